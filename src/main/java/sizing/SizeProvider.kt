package sizing

import android.content.Context
import com.google.android.gms.ads.AdSize

/** The size kept free for the main screen's banner. */
class SizeProvider private constructor(private val adSize: AdSize) {
    fun heightPx(context: Context): Int = (adSize.height * context.resources.displayMetrics.density).toInt()

    companion object {
        fun of(context: Context) = SizeProvider(AdSize.BANNER)
    }
}
