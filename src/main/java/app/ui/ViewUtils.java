/*
 * Static view helpers for screen position, visibility and a circular reveal animation.
 * hideThenReveal hides the view and posts revealCircular, so the animation starts on a later pass
 * of the view's message queue.
 */
package app.ui;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;

public abstract class ViewUtils
{
    public static final Point getScreenLocation(View view) {
        int[] location = new int[]{0, 0};
        view.getLocationOnScreen(location);
        return new Point(location[0], location[1]);
    }

    public static final void setVisibleOrGone(View view, boolean reveal) {
        view.setVisibility(reveal ? View.VISIBLE : View.GONE);
    }

    public static final void revealCircular(final View view, final long duration) {
        // The reveal runs only on an attached view, since the animator cannot start otherwise; a
        // detached view keeps its visibility.
        if (view.isAttachedToWindow()) {
            view.setVisibility(View.VISIBLE);
            // The circle grows from the center out to the longer side. For a 200 by 100 view, the
            // center is (100, 50) and the radius is 200, which is beyond the corner distance of
            // about 112.
            Animator circularReveal = ViewAnimationUtils.createCircularReveal(
                view,
                view.getWidth() / 2,
                view.getHeight() / 2,
                0.0f,
                (float) Math.max(view.getWidth(), view.getHeight())
            );
            circularReveal.setDuration(duration);
            circularReveal.start();
        }

    }

    public static final void hideThenReveal(final View view, final long duration) {
        // INVISIBLE rather than GONE keeps the view's layout size.
        view.setVisibility(View.INVISIBLE);
        view.post((Runnable) (new Runnable() {
            public final void run() {
                ViewUtils.revealCircular(view, duration);
            }
        }));
    }

    public static final int getVisibleTopInset(View view, boolean useWindow) {
        int topInset = 0;
        Rect insets = new Rect();
        Context context = view.getContext();
        // Only an Activity context with useWindow set gives a nonzero inset; a wrapped context
        // returns 0.
        if (context instanceof Activity && useWindow) {
            Window window = ((Activity) context).getWindow();
            View decorView = window.getDecorView();

            decorView.getWindowVisibleDisplayFrame(insets);
            topInset = insets.top;
        }

        return topInset;
    }
}
