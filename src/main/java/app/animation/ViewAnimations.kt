package app.animation

import android.transition.Fade
import android.transition.Transition
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup

private const val DEFAULT_HIDE_DELAY = 1500L

/** Fades this view in within [controls], then runs [then] once the fade has ended. */
fun View.animateFadeIn(controls: ViewGroup, then: () -> Unit) {
    val fade = Fade(Fade.IN).addTarget(this)
    fade.addListener(object : Transition.TransitionListener {
        override fun onTransitionEnd(transition: Transition) = then()
        override fun onTransitionStart(transition: Transition) = Unit
        override fun onTransitionCancel(transition: Transition) = Unit
        override fun onTransitionPause(transition: Transition) = Unit
        override fun onTransitionResume(transition: Transition) = Unit
    })
    TransitionManager.beginDelayedTransition(controls, fade)
    visibility = View.VISIBLE
}

/** Fades this view out within [controls] once [delayed] ms have passed. */
fun View.hideOnDelay(controls: ViewGroup, delayed: Long = DEFAULT_HIDE_DELAY) {
    controls.postDelayed({
        TransitionManager.beginDelayedTransition(controls, Fade(Fade.OUT).addTarget(this))
        visibility = View.GONE
    }, delayed)
}
