/*
 * An episode data class holding id, name, timing, description, explicit flag and image source. The
 * secondary constructor sets id to 0, explicit to false and description to the formatted duration.
 * kind and serializer both return one shared companion MediaItemFactory.
 */
package app.model2

import catalog.ItemKind
import content.ImageRef
import content.Serializer
import episode.Episode
import util.DateUtils

internal data class MediaItem(
    override val id: Long,
    override val name: String,
    override val startTime: Long,
    override val duration: Long,
    val description: String,
    val explicit: Boolean,
    override val source: ImageRef
) : Episode(0) {

    constructor(
        name: String,
        startTime: Long,
        duration: Long,
        source: ImageRef
    ) : this(
        id = 0,
        name = name,
        startTime = startTime,
        duration = duration,
        description = DateUtils.formatDuration(duration),
        explicit = false,
        source = source
    )

    override val kind: ItemKind
        get() = factory

    override val serializer: Serializer
        get() = factory

    /**
     * Uses Episode's toString instead of the one a data class would generate.
     */
    override fun toString(): String = super.toString()

    companion object {
        private val factory = MediaItemFactory()
    }
}
