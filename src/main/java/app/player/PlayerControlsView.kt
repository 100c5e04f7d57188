/*
 * Inflates the player controls layout into itself and exposes its title, subtitle, icon and button
 * views so callers can wire them up. State setters swap drawables on the favorite, play and pro
 * buttons. Two animation views are switched so that starting one resets the other to its first
 * frame. A hint view fades in and hides again after a delay. Most methods do nothing when the
 * binding is null, whereas the exposed properties and setMoreButtonState assert that it is
 * present.
 */
package app.player

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBinding
import app.animation.animateFadeIn
import app.animation.hideOnDelay
import app.databinding.PlayerControlsBinding
import com.tordato.countryradios.R
import app.views.layoutInflater

internal class PlayerControlsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    companion object {
        /**
         * Schedules the hint view to hide after 3000 ms, passing the root as the controls view
         * that hideOnDelay works with.
         */
        private fun hideAfterDelay(j: PlayerControlsBinding) {
            j.hintView.hideOnDelay(
                controls = j.root,
                delayed = 3000L
            )
        }
    }

    /**
     * Inflated during construction and attached to this FrameLayout because attachToParent is
     * true; it is declared before the view properties below because their initializers read it in
     * declaration order.
     */
    private val binding: PlayerControlsBinding? = createBinding() as? PlayerControlsBinding

    val root: ViewGroup = binding!!.root

    val hasPlayableGroup: Group = binding!!.hasPlayableGroup

    val playableIcon: ImageView = binding!!.playableIcon

    val ibIconMore: ImageButton = binding!!.ibIconMore

    val ibIconPlay: ImageButton = binding!!.ibIconPlay

    val ibIconFav: ImageButton = binding!!.ibIconFav

    val ibIconPro: ImageButton = binding!!.ibIconPro

    val tvTitle: TextView = binding!!.tvTitle

    val tvSubtitle: TextView = binding!!.tvSubtitle

    fun createBinding(): ViewBinding {
        return PlayerControlsBinding.inflate(
            context.layoutInflater,
            this,
            true
        )
    }

    /**
     * Clears any running hint animation first so that a repeated call restarts the fade-in, then
     * hides the hint 3000 ms after the fade-in finishes.
     */
    fun animateHintThen() {
        val j = binding ?: return
        j.hintView.clearAnimation()
        j.hintView.animateFadeIn(
            controls = j.root
        ) {
            PlayerControlsView.hideAfterDelay(j)
        }
    }

    fun setMoreButtonState(isShuffled: Boolean) {
        val context = binding!!.root.context
        val j = binding!!
        // True shows the pro button with its active icon and description; false only swaps the
        // icon and description and leaves the current visibility as it is.
        when (isShuffled) {
            true -> {
                j.ibIconPro.setImageResource(R.drawable.ic_pro_active)
                j.ibIconPro.contentDescription = context.getString(R.string.pro_active_description)
                j.ibIconPro.visibility = View.VISIBLE
            }

            false -> {
                j.ibIconPro.setImageResource(R.drawable.ic_pro_inactive)
                j.ibIconPro.contentDescription = context.getString(R.string.pro_inactive_description)
            }
        }

    }

    fun setFavoriteState(isFavorite: Boolean) {
        val j = binding
        if (j != null) {
            val activeFav = when (isFavorite) {
                true -> R.drawable.ic_fav_on
                false -> R.drawable.ic_fav_off
            }
            j.ibIconFav.setImageResource(activeFav)
        }
    }

    fun setPlayState(isPlaying: Boolean) {
        val j = binding
        if (j != null) {
            val isPlaying = when (isPlaying) {
                true -> R.drawable.ic_play_active
                false -> R.drawable.ic_play_inactive
            }
            j.ibIconPlay.setImageResource(isPlaying)
        }
    }

    /**
     * Starting the progress animation returns the play animation to its idle first frame, so the
     * two never run together; startPlayAnimation does the reverse.
     */
    fun startProgressAnimation() {
        val j = binding ?: return
        j.progressAnimationView.playAnimation()
        resetPlayAnimation()
    }

    fun startPlayAnimation() {
        val j = binding ?: return
        j.playAnimationView.setAnimation(R.raw.play_start)
        j.playAnimationView.playAnimation()
        resetProgressAnimation()
    }

    fun resetAnimations() {
        resetProgressAnimation()
        resetPlayAnimation()
    }

    fun resetProgressAnimation() {
        val j = binding ?: return
        j.progressAnimationView.cancelAnimation()
        j.progressAnimationView.setProgress(0f)
    }

    /**
     * Cancels first, rewinds to 0, then loads the idle animation, so the view shows that
     * animation's first frame until it is played again.
     */
    fun resetPlayAnimation() {
        val j = binding ?: return
        j.playAnimationView.cancelAnimation()
        j.playAnimationView.setProgress(0f)
        j.playAnimationView.setAnimation(R.raw.play_idle)
    }

    /**
     * Unlike animateHintThen, this passes no explicit delay, so the default delay of hideOnDelay
     * applies.
     */
    fun resetAnimation() {
        val j = binding ?: return
        j.hintView.clearAnimation()
        j.hintView.hideOnDelay(
            controls = j.root
        )
    }

}
