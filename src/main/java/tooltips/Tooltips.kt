package tooltips

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.tordato.countryradios.R
import com.tordato.countryradios.screens.main.MainActivity
import preferences.AppPreferences
import remotesettings.RemoteSettings

/** A one-off tip anchored to a view: icon, title and message; a tap on it runs the action and closes it. */
object TooltipPresenter {
    fun show(activity: Activity, title: String, icon: Int, anchor: View, message: String, onClick: (View) -> Unit): PopupWindow {
        val text = TextView(activity).apply {
            this.text = "$title\n$message"
            setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(activity, icon), null, null, null)
            compoundDrawablePadding = 16
            setPadding(24, 16, 24, 16)
            setBackgroundResource(R.color.tooltip_background)
            setTextColor(ContextCompat.getColor(activity, R.color.tooltip_text))
        }
        val popup = PopupWindow(text, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true)
        text.setOnClickListener {
            popup.dismiss()
            onClick(it)
        }
        popup.showAsDropDown(anchor, 0, 0, Gravity.TOP)
        // The tip goes with its screen: a popup left behind a destroyed activity would leak its window.
        anchor.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                popup.dismiss()
            }
        })
        return popup
    }
}

/** Shows each of the main screen's tips once, in order, when the remote settings allow tips. */
object TooltipScheduler {
    private const val KEY_FAVORITES = "tooltip_favorites_shown"
    private const val KEY_PODCASTS = "tooltip_podcasts_shown"
    private const val KEY_SETTINGS = "tooltip_settings_shown"

    fun showPending(activity: MainActivity, settings: RemoteSettings) {
        if (!settings.areTooltipsEnabled()) return
        val prefs = AppPreferences(activity)
        when {
            !prefs.isFlagSet(KEY_FAVORITES) -> {
                prefs.setFlag(KEY_FAVORITES, true)
                activity.showFavoritesTooltip(activity.getString(R.string.tooltip_favorites_title), activity.getString(R.string.tooltip_favorites_message))
            }
            !prefs.isFlagSet(KEY_PODCASTS) -> {
                prefs.setFlag(KEY_PODCASTS, true)
                activity.showPodcastsTooltip(activity.getString(R.string.tooltip_podcasts_title), activity.getString(R.string.tooltip_podcasts_message))
            }
            !prefs.isFlagSet(KEY_SETTINGS) -> {
                prefs.setFlag(KEY_SETTINGS, true)
                activity.showSettingsTooltip(activity.getString(R.string.tooltip_settings_title), activity.getString(R.string.tooltip_settings_message))
            }
        }
    }
}
