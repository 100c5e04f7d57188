/*
 * Adapts search results (Playable items) into a RecyclerView, either as a compact grid with
 * title-only tiles or as a list whose rows add a subtitle and a favorite toggle. buildContent
 * turns the data list into Content entries mixed with native ad slots, sized from the width and
 * spacing specs. View holders keep only a weak reference to the adapter and send clicks back
 * through it to the registered listener. Selection of the now-playing item and favorite state are
 * refreshed through payload notifications, which bindPayloads applies to the bound views without a
 * full rebind.
 */
package com.tordato.countryradios.screens.search

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.app.Application
import androidx.core.content.ContextCompat
import app.analytics.AnalyticsEvents
import app.home.HomeTabDataSource
import app.ads.NativeAdObject
import app.content.Content
import app.content.ContentFactory
import app.layout.ListingConfig
import history.StoreExtraAdapter
import history.SubtitleContext
import history.Playable
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.R
import com.garlano.ituner.ui.view.SquareRelativeLayout
import com.squareup.picasso.Picasso
import app.layout.ItemSpec
import app.layout.PaddingSpec
import userselected.UserSelectedRepository
import nowplaying.NowPlayingState
import com.garlano.android.getWeak
import resources.DrawableIds
import resources.LayoutIds
import resources.ResourceIds
import app.provider.SizeProvider
import com.garlano.android.getInflater
import java.lang.ref.WeakReference

class SearchResultsAdapter(
        private val placeholder: Drawable,
        private val spanCount: Int,
        private val widthProvider: ItemSpec,
        private val heightProvider: ItemSpec,
        private val spacingProvider: PaddingSpec,
        private val stateProvider: SizeProvider = SizeProvider.DEFAULT
) : HomeTabDataSource() {

    /** With the station lists' layout (ListingConfig) and placeholder. */
    constructor(application: Application, repository: AnalyticsEvents) : this(
            ContextCompat.getDrawable(application, R.drawable.placeholder)!!, ListingConfig(application).spanCount(),
            ListingConfig(application).gridSettings(), ListingConfig(application).listSettings(), ListingConfig(application).extraSettings())

    interface SearchResultsListener {
        fun onFavoriteToggled(item: Playable)
        fun onItemAction(adapterPosition: Int, dataPosition: Int, item: Playable)
    }

    /**
     * Null until setListener is called; clicks made before then are dropped.
     */
    private var listener: SearchResultsListener? = null
    /**
     * Read once here and again in reset; FavoriteStationViewHolder passes it to getSubTitle when
     * building a row's subtitle.
     */
    private var state: SubtitleContext = stateProvider.current()
    /**
     * Chooses the view type in getItemViewType and the grid or list layout in buildContent;
     * setting it sends no change notification of its own.
     */
    private var compact = false

    fun setCompact(compact: Boolean) {
        this.compact = compact
    }

    fun setListener(listener: SearchResultsListener) {
        this.listener = listener
    }

    fun refreshItems() {
        // Uses a payload so every row goes through bindPayloads, which updates the favorite icon
        // and selection flag without reloading titles or images.
        notifyItemRangeChanged(0, itemCount, true)
    }

    /**
     * -1 matches RecyclerView.NO_POSITION and means no row is highlighted.
     */
    private var selectedPosition = -1

    fun updateSelection(highlight: Boolean, nowPlaying: NowPlayingState?) {

        // Position of the first content item whose media id matches what is playing now
        val newPosition = nowPlaying?.let { nowState ->
            if (getItems().isNotEmpty() && highlight)
                // Only Content.Item entries are checked, so ad slots are skipped; indexOfFirst
                // gives -1 when nothing matches, the same as the null branch.
                getItems().indexOfFirst { it is Content.Item<*> && nowState.matches((it.rawValue as Playable).mediaID) }
            else null
        } ?: -1

        val curPosition = selectedPosition
        selectedPosition = newPosition

        // The old row gets a full rebind so its selected flag is cleared. Example: moving from row
        // 3 to row 5 notifies 3 without a payload and then 5 with one; when both are the same row,
        // it is notified twice.
        if (curPosition != RecyclerView.NO_POSITION) {
            notifyItemChanged(curPosition)
        }

        if (selectedPosition != RecyclerView.NO_POSITION) {
            notifyItemChanged(selectedPosition, true)
        }
    }

    override fun gridCountFor(resources: Resources) = widthProvider.count(resources, compact)

    override fun listCountFor(resources: Resources) = heightProvider.count(resources, compact)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_TYPE_STANDARD -> {
                StationViewHolder(getInflater(parent.context).inflate(LayoutIds.stationItem, parent, false), getWeak())
            }

            ITEM_TYPE_STATION_WITH_LIKE -> {
                FavoriteStationViewHolder(getInflater(parent.context).inflate(LayoutIds.stationItemWithLike, parent, false), getWeak())
            }

            else -> throw IllegalArgumentException("Unrecognized viewType=$viewType")
        }
    }

    private fun onItemMenuClicked(position: Int) {
        (getItem(position) as Playable?)?.let { item ->
            val dataPosition = items().indexOf(item)
            listener?.onItemAction(position, dataPosition, item)
        }
    }

    private fun onFavoriteClicked(position: Int) {
        (getItem(position) as Playable?)?.let {
            listener?.onFavoriteToggled(it)
            // The listener is told first, so the payload rebind that follows reads the favorite
            // state it has just changed.
            notifyItemChanged(position, true)
        }
    }

    override fun getItemViewType(position: Int) =
            if (compact)
                ITEM_TYPE_STANDARD
            else
                ITEM_TYPE_STATION_WITH_LIKE

    override fun buildContent(context: Context, list: List<Playable>): List<Content> {
        // A lambda rather than one object, so the content factory can build a new native ad, with
        // its own layout, for each ad slot it places.
        val nativeAdProvider = {
            NativeAdObject(context).apply {
                setLayoutResource(LayoutIds.nativeAdItem)
            }
        }
        val spacing = spacingProvider.paddingFor(context.resources)
        return if (compact) {
            // Both branches take the item count from widthProvider, passing the compact flag; only
            // the grid branch also uses spanCount.
            val width = widthProvider.count(context.resources, true)
            ContentFactory.gridContent(nativeAdProvider, list, spanCount, width, spacing)
        } else {
            val width = widthProvider.count(context.resources, false)
            ContentFactory.listContent(nativeAdProvider, list, width, spacing)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (getItem(position) as Playable?)?.let { item ->
            when (holder) {
                is StationViewHolder -> holder.bind(item, placeholder)

                is FavoriteStationViewHolder -> holder.bind(item, placeholder)
            }
        }

        holder.itemView.let { itemView ->
            if (itemView is SquareRelativeLayout) {
                // A square layout gets a ratio of one over the list count. For example, a list
                // count of 4 gives a ratio of 0.25.
                itemView.setRatio(1f / listCountFor(itemView.resources))
            }
            // This runs even when the position holds no Playable, so the selection flag is always
            // reset on a recycled view.
            itemView.isSelected = position == selectedPosition
        }
    }

    override fun bindPayloads(holder: RecyclerView.ViewHolder,
                      position: Int,
                      payloads: List<Any>): Boolean {
        // Returning false signals that nothing was handled here.
        if (payloads.isEmpty()) {
            return false
        }
        when (holder) {
            is FavoriteStationViewHolder -> {
                // Favorite state is read again from the data source rather than cached; an item
                // that is not a StoreExtraAdapter is passed as null.
                val isFavorite = UserSelectedRepository.isFavorite(
                        CountryRadiosApplication.getInstance().getDataSource(),
                        getItem(position) as? StoreExtraAdapter)
                holder.setFavorite(isFavorite)
            }

            else -> { /* do nothing. */
            }
        }
        holder.itemView.isSelected = position == selectedPosition
        return true
    }

    override fun reset() {
        // clear out
        selectedPosition = RecyclerView.NO_POSITION
        // The selection is cleared without notifying any row, and the subtitle context is re-read,
        // so rows bound later use the current state.
        state = stateProvider.current()
    }

    class FavoriteStationViewHolder(
            view: View,
            private val adapterRef: WeakReference<SearchResultsAdapter>
    ) : RecyclerView.ViewHolder(view), View.OnClickListener {
        /**
         * The image and button may be missing from the inflated layout, so both are nullable; the
         * title and subtitle views are required.
         */
        private val favoriteButton: ImageButton? = view.findViewById(ResourceIds.favoriteButton)
        private val imageView: ImageView? = view.findViewById(ResourceIds.image)
        private val titleView: TextView = view.findViewById(ResourceIds.title)
        private val subtitleView: TextView = view.findViewById(ResourceIds.subtitle)

        init {
            favoriteButton?.setOnClickListener(this)
            view.setOnClickListener(this)
        }

        /**
         * Cancels any pending Picasso load on this recycled view before setting the placeholder,
         * so a late image for an earlier item cannot replace it. An empty URL leaves just the
         * placeholder. Tagging by context groups these requests under the row's context.
         */
        private fun loadImage(imageURL: String, placeholder: Drawable) {
            if (imageView == null) {
                return
            }
            with(Picasso.get()) {
                cancelRequest(imageView)

                imageView.setImageDrawable(placeholder)
                if (imageURL.isNotEmpty()) {
                    load(imageURL)
                            .tag(itemView.context)
                            .placeholder(placeholder)
                            .error(placeholder)
                            .into(imageView)
                }
            }
        }

        fun bind(item: Playable, placeholder: Drawable) {
            val name = item.title
            // If the adapter has already been collected, a null state is passed to getSubTitle.
            val subtitle = item.getSubTitle(adapterRef.get()?.state)
            titleView.text = name
            subtitleView.text = subtitle
            loadImage(item.imageURL, placeholder)
            setFavorite(UserSelectedRepository.isFavorite(
                    CountryRadiosApplication.getInstance().getDataSource(),
                    item as? StoreExtraAdapter))
        }

        fun setFavorite(isFavorite: Boolean) {
            val resId = if (isFavorite) {
                DrawableIds.favoriteOn
            } else {
                DrawableIds.favoriteOff
            }
            // Expects the layout to contain the favorite button; the !! throws if it does not.
            favoriteButton!!.setImageResource(resId)
            favoriteButton.visibility = View.VISIBLE
        }

        override fun onClick(v: View) {
            val adapter = adapterRef.get() ?: return
            // NO_POSITION while the holder is being removed or is not bound, in which case the
            // click is ignored.
            val adapterPosition = bindingAdapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION) {
                when {
                    // A click on the favorite button toggles the favorite; a click anywhere else
                    // on the row, matched by the row's id, goes to the item action.
                    favoriteButton != null && v.id == favoriteButton.id -> {
                        adapter.onFavoriteClicked(adapterPosition)
                    }

                    v.id == itemView.id -> {
                        adapter.onItemMenuClicked(adapterPosition)
                    }
                }
            }
        }
    }

    class StationViewHolder(
            view: View,
            private val adapterRef: WeakReference<SearchResultsAdapter>
    ) : RecyclerView.ViewHolder(view), View.OnClickListener {
        private val imageView: ImageView = view.findViewById(ResourceIds.image)
        private val titleView: TextView = view.findViewById(ResourceIds.title)

        init {
            view.setOnClickListener(this)
        }

        fun bind(item: Playable,
                 placeholder: Drawable) {
            val name = item.title
            with(Picasso.get()) {
                // Cancels any earlier load for this recycled view before showing the placeholder;
                // unlike the list row, this request carries no tag.
                cancelRequest(imageView)
                titleView.text = name
                imageView.setImageDrawable(placeholder)
                val imageURL = item.imageURL
                if (imageURL.isNotEmpty()) {
                    load(imageURL)
                            .placeholder(placeholder)
                            .error(placeholder)
                            .into(imageView)
                }
            }
        }

        override fun onClick(v: View) {
            val adapter = adapterRef.get() ?: return
            val adapterPosition = bindingAdapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION) {
                // Every tap on a grid tile goes to the item action, since these tiles have no
                // favorite button.
                adapter.onItemMenuClicked(adapterPosition)
            }
        }
    }

    companion object {
        /**
         * The only two view types onCreateViewHolder accepts; any other value throws there.
         */
        private const val ITEM_TYPE_STANDARD = 1
        private const val ITEM_TYPE_STATION_WITH_LIKE = 2
    }
}
