/*
 * Supplies a fixed list of eight modules in a set order each time it is invoked, holding no state,
 * so every call builds a new list.
 */
package app.alarms

import app.analytics.AnalyticsModule
import app.content.Episode
import app.priority.Station
import app.errors.ExceptionEntity
import app.model2.MediaItem
import app.modules.Module
import app.modules.ServiceModule
import app.search.SearchModule
import app.sequence.SequenceEntity

internal object DefaultModulesProvider : Function0<List<Module>> {
    override fun invoke(): List<Module> = listOf(
        ExceptionEntity,
        ServiceModule,
        SequenceEntity,
        Station,
        MediaItem,
        SearchModule,
        Episode,
        AnalyticsModule
    )
}
