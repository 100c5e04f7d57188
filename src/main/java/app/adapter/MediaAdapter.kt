/*
 * Adapts a list of Playable entries into a RecyclerView, shown either as square grid tiles or as
 * list rows with a favorite button. buildContent turns the playables into Content entries, with
 * native ads mixed in through ContentFactory. squareLayout picks both that grid or list content
 * and the view type used to inflate each holder. The holders keep only weak references to the
 * adapter and forward taps and long presses back through the notify methods to the Listener.
 * updateSelection tracks which row is now playing, and calls that carry the payload true are
 * handled by bindPayloads, which refreshes only the favorite icon and the selected state. Changing
 * squareLayout changes view types at once, but the content only changes at the next buildContent.
 */
package app.adapter

import app.res.DrawableIds
import app.res.LayoutIds
import app.res.ViewIds
import com.garlano.android.weak
import app.home.HomeTabDataSource
import nowplaying.NowPlayingState
import app.provider.SizeProvider
import app.content.Content
import app.content.ContentFactory
import history.SubtitleContext
import history.StoreExtraAdapter
import history.Playable
import com.tordato.countryradios.CountryRadiosApplication
import app.ads.NativeAdObject
import userselected.UserSelectedRepository
import app.layout.ItemSpec
import app.layout.PaddingSpec

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garlano.ituner.ui.view.SquareRelativeLayout
import com.squareup.picasso.Picasso

import java.lang.ref.WeakReference

class MediaAdapter(
    private val placeholder: Drawable,
    columns: Int,
    private val gridSpec: ItemSpec,
    private val listSpec: ItemSpec,
    private val paddingSpec: PaddingSpec,
    private val sizeProvider: SizeProvider = SizeProvider.DEFAULT
) : HomeTabDataSource() {
    /**
     * Only buildContent reads this, as the column count for grid content.
     */
    private val columns: Int
    private var listener: Listener? = null
    /**
     * -1 means no row is highlighted; updateSelection sets it and reset clears it.
     */
    private var selectedPosition = -1
    /**
     * Set from sizeProvider in init and reset; ActionHolder passes it to getSubTitle when building
     * each subtitle.
     */
    private lateinit var selectedItem: SubtitleContext
    /**
     * Picks view type 1 or 2, grid or list content, and the flag passed to the ItemSpec counts.
     */
    private var squareLayout = false

    /**
     * onClick2 and onSelect receive the tapped item, while onLongPress receives nothing.
     */
    interface Listener {
        fun onClick2(item: Any?)
        fun onLongPress()
        fun onSelect(item: Any?)
    }

    init {
        this.columns = columns
        selectedItem = sizeProvider.current()
    }

    /**
     * Reached from the action button; nothing happens if the position holds no item, and the
     * payload true asks for a partial rebind rather than a full one.
     */
    private fun notifySelect(position: Int) {
        val item = getItem(position) as Playable? ?: return
        listener?.onSelect(item)
        notifyItemChanged(position, true)
    }

    private fun notifyClick(position: Int) {
        val item = getItem(position) as Playable? ?: return
        listener?.onClick2(item)
    }

    private fun notifyLongPress() {
        listener?.onLongPress()
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setSquareLayout(squareLayout: Boolean) {
        this.squareLayout = squareLayout
    }

    /**
     * Sends the payload true to every position, so each row refreshes only its favorite and
     * selected state.
     */
    fun refreshAll() {
        notifyItemRangeChanged(0, itemCount, true)
    }

    /**
     * The search runs only when forceUpdate is true, nowPlaying is non-null and there are items;
     * otherwise the selection is cleared. Example: with the old selection at 3 and the playing
     * item at 5, row 3 gets a full rebind and row 5 a payload rebind.
     */
    fun updateSelection(forceUpdate: Boolean, nowPlaying: NowPlayingState?) {
        val formerSelectedPosition = selectedPosition
        var newSelectedPosition = -1
        val items = getItems()
        if (nowPlaying != null && items.isNotEmpty() && forceUpdate) {
            for (i in items.indices) {
                val contentItem = items[i]
                // Only Content.Item entries are checked, so ads and other entries are skipped; the
                // first match wins.
                if (contentItem is Content.Item<*>) {
                    if (nowPlaying.isPlaying((contentItem.rawValue as Playable).mediaID)) {
                        newSelectedPosition = i
                        break
                    }
                }
            }
        }
        selectedPosition = newSelectedPosition
        // A full rebind of the old row clears its highlight in onBindViewHolder.
        if (formerSelectedPosition != -1) {
            notifyItemChanged(formerSelectedPosition)
        }
        if (selectedPosition != -1) {
            notifyItemChanged(selectedPosition, true)
        }
    }

    override fun gridCountFor(resources: Resources): Int {
        return this.gridSpec.count(resources, squareLayout)
    }

    override fun listCountFor(resources: Resources): Int {
        return this.listSpec.count(resources, squareLayout)
    }

    /**
     * Type 1 inflates the square tile and type 2 the list row; any other type throws.
     */
    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> // ---------- SQUARE ITEM LAYOUT -------------
                SimpleHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(LayoutIds.squareItem, parent, false), weak(this)
                )

            2 -> // ------------ LIST ITEM LAYOUT  ---------------
                ActionHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(LayoutIds.listItem, parent, false), weak(this)
                )

            else -> throw IllegalArgumentException("Unrecognized viewType=$viewType")
        }
    }

    /**
     * Every position gets the same view type, decided only by squareLayout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (squareLayout) {
            1
        } else {
            2
        }
    }

    /**
     * Each ad slot gets a new NativeAdObject from the lambda; both branches take their item count
     * from gridSpec.
     */
    override fun buildContent(
        context: Context,
        items: List<Playable>
    ): List<Content> {
        val padding = paddingSpec.paddingFor(context.resources)
        return if (squareLayout) {
            ContentFactory.gridContent(
                { NativeAdObject(context).apply { setLayoutResource(LayoutIds.nativeAd) } },
                items, columns, gridSpec.count(context.resources, true), padding
            )
        } else {
            ContentFactory.listContent(
                { NativeAdObject(context).apply { setLayoutResource(LayoutIds.nativeAd) } },
                items, gridSpec.count(context.resources, false), padding
            )
        }
    }

    /**
     * A null item skips the text and image binding, but the ratio and selection below still apply.
     */
    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) as Playable?
        if (item != null) {
            when (holder) {
                is SimpleHolder -> holder.bind(item, placeholder)
                is ActionHolder -> holder.bind(item, placeholder)
            }
        }

        val itemView = holder.itemView
        if (itemView is SquareRelativeLayout) {
            // For example, a list count of 3 gives the square layout a ratio of 1/3.
            itemView.setRatio(1.0f / listCountFor(itemView.getResources()))
        }

        itemView.isSelected = position == this.selectedPosition
    }

    /**
     * An empty payload list returns false, so no partial bind takes place.
     */
    public override fun bindPayloads(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>): Boolean {
        if (payloads.isEmpty()) return false
        if (holder is ActionHolder) {
            // The favorite state is read again from the repository, so a change made through the
            // action button shows up.
            val isFavorite = UserSelectedRepository.isFavorite(
                CountryRadiosApplication.getInstance().getDaoSession(),
                getItem(position) as StoreExtraAdapter?
            )
            holder.updateFavoriteIcon(isFavorite)
        }
        // Both holder types pick up the current highlight here.
        holder.itemView.isSelected = position == selectedPosition
        return true
    }

    class SimpleHolder(
        v: View,
        ref: WeakReference<MediaAdapter>
    ) :
        RecyclerView.ViewHolder(v), View.OnClickListener {
        /**
         * A weak reference, so the holder does not keep the adapter reachable.
         */
        private val holderRef: WeakReference<MediaAdapter>
        private val image: ImageView = v.findViewById(ViewIds.image)
        private val title: TextView = v.findViewById(ViewIds.title)

        init {
            holderRef = ref
            v.setOnClickListener(this)
            // The long press is always consumed, even when the position or the adapter is gone.
            v.setOnLongClickListener { view: View? ->
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    holderRef.get()?.notifyLongPress()
                }
                true
            }
        }

        fun bind(e: Playable, placeholder: Drawable) {
            val picasso = Picasso.get()
            // Cancelling first stops a recycled view from showing an image still loading for an
            // earlier item.
            picasso.cancelRequest(image)
            title.setText(e.title)
            image.setImageDrawable(placeholder)
            val imageUrl = e.imageURL
            // With an empty URL the tile keeps the placeholder.
            if (imageUrl.isNotEmpty()) {
                picasso.load(imageUrl).placeholder(placeholder).error(placeholder).into(image)
            }
        }

        override fun onClick(v: View) {
            val adapterRef = holderRef.get() ?: return
            val pos = bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                adapterRef.notifyClick(pos)
            }
        }
    }

    class ActionHolder(
        v: View,
        ref: WeakReference<MediaAdapter>
    ) :
        RecyclerView.ViewHolder(v), View.OnClickListener {
        private val holderRef: WeakReference<MediaAdapter>
        /**
         * The action button and the image are optional in the layout, while the title and subtitle
         * must be present.
         */
        private val actionButton: ImageButton? = v.findViewById<View>(ViewIds.actionButton) as ImageButton?
        private val image: ImageView? = v.findViewById<View>(ViewIds.image) as ImageView?
        private val title: TextView = v.findViewById<View>(ViewIds.title) as TextView
        private val subtitle: TextView = v.findViewById<View>(ViewIds.subtitle) as TextView

        init {
            holderRef = ref
            actionButton?.setOnClickListener(this)
            v.setOnClickListener(this)
            v.setOnLongClickListener { view: View? ->
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    holderRef.get()?.notifyLongPress()
                }
                true
            }
        }

        fun bind(e: Playable, placeholder: Drawable) {
            val titleStr = e.title
            // If the adapter has been collected, getSubTitle gets null.
            val subtitleStr = e.getSubTitle(holderRef.get()?.selectedItem)
            title.setText(titleStr)
            subtitle.setText(subtitleStr)
            loadImage(e.imageURL, placeholder)
            updateFavoriteIcon(
                UserSelectedRepository.isFavorite(
                    CountryRadiosApplication.getInstance().getDaoSession(),
                    e as? StoreExtraAdapter
                )
            )
        }

        fun updateFavoriteIcon(isFavorite: Boolean) {
            val drawableId = if (isFavorite) DrawableIds.favoriteOn else DrawableIds.favoriteOff
            // Requires the row layout to contain the action button.
            actionButton!!.setImageResource(drawableId)
            actionButton.visibility = View.VISIBLE
        }

        /**
         * Returns early when the layout has no image view; the request is tagged with the item
         * view's context.
         */
        fun loadImage(imageUrl: String, placeholder: Drawable) {
            if (image == null) return
            val picasso = Picasso.get()
            picasso.cancelRequest(image)
            image.setImageDrawable(placeholder)
            if (imageUrl.isNotEmpty()) {
                picasso.load(imageUrl).tag(itemView.context).placeholder(placeholder)
                    .error(placeholder).into(image)
            }
        }

        /**
         * Taps are told apart by view id: the action button leads to notifySelect and the row
         * itself to notifyClick.
         */
        override fun onClick(v: View) {
            val adapterRef = holderRef.get() ?: return
            val pos = bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                if (actionButton != null && v.id == actionButton.id) {
                    adapterRef.notifySelect(pos)
                } else if (v.id == itemView.id) {
                    adapterRef.notifyClick(pos)
                }
            }
        }
    }

    /**
     * Only the state is reset; no change is sent to the RecyclerView.
     */
    override fun reset() {
        selectedPosition = -1
        selectedItem = sizeProvider.current()
    }
}
