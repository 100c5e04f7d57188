package app.home

import android.content.Context
import android.content.res.Resources
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.content.Content
import history.Playable

/**
 * A list of playable items laid out as [Content] places (items and ads). Subclasses make the places
 * ([buildContent]), the views, and bind changes given as payloads ([bindPayloads]).
 */
abstract class HomeTabDataSource : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var rawItems: List<Playable> = emptyList()
    private var content: List<Content> = emptyList()

    abstract fun gridCountFor(resources: Resources): Int

    abstract fun listCountFor(resources: Resources): Int

    abstract fun buildContent(context: Context, items: List<Playable>): List<Content>

    /** Binds a partial change; false when there is none to bind, so the whole row is bound. */
    abstract fun bindPayloads(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>): Boolean

    /** Forgets the state kept about the shown rows. */
    abstract fun reset()

    abstract override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    /** Shows [items] (anything that is not a playable is left out). */
    fun setItems(context: Context, items: List<Any?>) {
        rawItems = items.filterIsInstance<Playable>()
        configure(context)
    }

    /** Lays the items out again for the current layout. */
    fun configure(context: Context) {
        content = buildContent(context, rawItems)
        notifyDataSetChanged()
    }

    fun items(): List<Playable> = rawItems

    fun getItems(): List<Content> = content

    /** The item at [position]; null for an ad place or a position out of the list. */
    fun getItem(position: Int): Any? = (content.getOrNull(position) as? Content.Item<*>)?.rawValue

    /** The cells of the grid row the place at [position] takes. */
    fun getSpanSize(resources: Resources, position: Int): Int = content.getOrNull(position)?.span ?: gridCountFor(resources)

    /** Empties the list and forgets its state. */
    fun release() {
        rawItems = emptyList()
        content = emptyList()
        reset()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = content.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        val place = content[position]
        if (place is Content.Item<*>) holder.itemView.setPadding(place.padding, place.padding, place.padding, place.padding)
        if (!bindPayloads(holder, position, payloads)) onBindViewHolder(holder, position)
    }
}
