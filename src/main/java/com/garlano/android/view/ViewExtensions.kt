/*
 * Shows, hides and fades views, and applies the same fades to every view a ConstraintLayout Group
 * references. The Group helpers resolve ids through the given layout, then call the single-view
 * fades, passing the caller's end action only to the last view. Fade-outs finish by setting the
 * view to GONE.
 */
package com.garlano.android.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

private const val DEFAULT_FADE_MS = 300L

val ViewGroup.inflater: LayoutInflater
    get() = LayoutInflater.from(context)

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * Alpha is set to 0 before the view is made visible, so the fade always starts from fully
 * transparent, even if the view was already showing.
 */
fun View.fadeIn(fadeMsDuration: Long = DEFAULT_FADE_MS, endAction: Runnable? = null) {
    alpha = 0.0f
    visible()
    animate().alpha(1.0f)
        .setDuration(fadeMsDuration)
        .withEndAction(endAction)
}

fun View.fadeOut(
    fadeMsDuration: Long = DEFAULT_FADE_MS,
    fadeMsDelay: Long = 0,
    endAction: Runnable? = null
) {
    // Alpha is reset to 1 first, so a partly faded view jumps back to opaque; after the delay plus
    // duration it becomes GONE, then endAction runs.
    alpha = 1f
    animate().alpha(0f)
        .setDuration(fadeMsDuration)
        .setStartDelay(fadeMsDelay)
        .withEndAction {
            gone()
            endAction?.run()
        }
}

fun View.crossfadeWith(
    otherView: View,
    fadeMsDuration: Long = DEFAULT_FADE_MS,
    endAction: Runnable? = null
) {
    this.animate().alpha(0f)
        .setDuration(fadeMsDuration)
        .withEndAction {
            this.gone()
        }

    // Both fades start together with the same duration; the update listener keeps the incoming
    // view VISIBLE on every frame.
    otherView.alpha = 0f
    otherView.visible()
    otherView.animate().alpha(1f)
        .setDuration(fadeMsDuration)
        .setUpdateListener {
            otherView.visible()
        }
        .withEndAction(endAction)
}

fun Group.clearAnimation(layout: ConstraintLayout) {
    this.referencedIds.map(layout::getViewById).also { list ->
        if (list.isEmpty()) return

        for ((_, v) in list.withIndex()) {
            v.clearAnimation()
        }
    }
}

fun Group.fadeIn(
    layout: ConstraintLayout,
    fadeMsDuration: Long = DEFAULT_FADE_MS,
    endAction: Runnable? = null
) {
    this.referencedIds.map(layout::getViewById).also { list ->
        if (list.isEmpty()) return

        // With three views, only index 2 (lastIndex) gets endAction; all three fades start
        // together with equal duration.
        for ((i, v) in list.withIndex()) {
            v.fadeIn(
                fadeMsDuration,
                endAction = if (i == list.lastIndex) endAction else null,
            )
        }
    }
}

fun Group.fadeOut(
    layout: ConstraintLayout,
    fadeMsDuration: Long = DEFAULT_FADE_MS,
    fadeMsDelay: Long = 0,
    endAction: Runnable? = null
) {
    this.referencedIds.map(layout::getViewById).also { list ->
        if (list.isEmpty()) return

        for ((i, v) in list.withIndex()) {
            v.fadeOut(
                fadeMsDuration = fadeMsDuration,
                fadeMsDelay = fadeMsDelay,
                endAction = if (i == list.lastIndex) endAction else null,
            )
        }
    }
}

fun Group.crossfadeWithGroup(
    layout: ConstraintLayout,
    otherGroup: Group,
    fadeMsDuration: Long = DEFAULT_FADE_MS,
    endAction: Runnable? = null
) {
    // endAction goes only to the last view of otherGroup, so it is never run when otherGroup
    // references no views.
    this.referencedIds.map(layout::getViewById).also {
        val otherGroupReferencedViews = otherGroup.referencedIds.map(layout::getViewById)
        for (currentView in it) {
            //fadeOut this group
            currentView.fadeOut(fadeMsDuration = fadeMsDuration)
        }

        for ((i, v) in otherGroupReferencedViews.withIndex()) {
            //fadeIn next group
            v.fadeIn(
                fadeMsDuration = fadeMsDuration,
                endAction = if (i == otherGroupReferencedViews.lastIndex) endAction else null,
            )
        }
    }
}
