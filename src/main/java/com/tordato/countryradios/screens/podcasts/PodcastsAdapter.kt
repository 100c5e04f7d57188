package com.tordato.countryradios.screens.podcasts

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.tordato.countryradios.R
import history.Playable
import nowplaying.NowPlayingState

/** A podcast's episodes, one a row; the playing one is shown selected, a tapped one goes to the listener. */
class PodcastsAdapter(context: Context) : RecyclerView.Adapter<PodcastsAdapter.EpisodeHolder>() {
    interface OnItemClickListener {
        fun onItemClick(item: Playable)
    }

    private val placeholder: Drawable? = ContextCompat.getDrawable(context, R.drawable.placeholder)
    private var items: List<Playable> = emptyList()
    private var listener: OnItemClickListener? = null
    private var playing = false
    private var current: NowPlayingState? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun setItems(context: Context, items: List<Playable>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun clear() {
        items = emptyList()
        notifyDataSetChanged()
    }

    /** Marks the item [current] names while [playing]. */
    fun updateState(playing: Boolean, current: NowPlayingState?) {
        this.playing = playing
        this.current = current
        notifyDataSetChanged()
    }

    /** Each episode takes a whole row of the grid. */
    fun getSpanSize(resources: Resources, position: Int): Int = resources.getInteger(R.integer.grid_columns)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeHolder =
        EpisodeHolder(LayoutInflater.from(parent.context).inflate(R.layout.podcast_episode_item, parent, false))

    override fun onBindViewHolder(holder: EpisodeHolder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        holder.subtitle.text = item.getSubTitle(null)
        holder.image.setImageDrawable(placeholder)
        if (item.imageURL.isNotEmpty()) {
            Picasso.get().load(item.imageURL).apply { placeholder?.let { placeholder(it).error(it) } }.into(holder.image)
        }
        holder.itemView.isSelected = playing && current?.isPlaying(item.mediaID) == true
        holder.itemView.setOnClickListener { listener?.onItemClick(item) }
    }

    class EpisodeHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.image)
        val title: TextView = view.findViewById(R.id.title)
        val subtitle: TextView = view.findViewById(R.id.subtitle)
    }
}
