package app.factory

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.MediaAdapter
import app.layout.ListingConfig
import com.tordato.countryradios.R

/** Makes a station list's adapter and lays [recyclerView] out as its grid (list rows take the whole width). */
object MediaAdapterFactory {
    fun create(context: Context, recyclerView: RecyclerView): MediaAdapter {
        val config = ListingConfig(context)
        val adapter = MediaAdapter(
            ContextCompat.getDrawable(context, R.drawable.placeholder)!!,
            config.spanCount(),
            config.gridSettings(),
            config.listSettings(),
            config.extraSettings()
        )
        val layoutManager = GridLayoutManager(context, config.spanCount())
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int = adapter.getSpanSize(context.resources, position)
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }
}
