/*
 * An image view that shows a white close icon with 8dp padding and reports a finger lift to a
 * registered CloseListener. setup runs in the constructor and must assign icon before calling
 * setColor, because setColor tints that drawable.
 */
package com.tappx.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

public class CloseButton extends TintableImageView {

    public interface CloseListener {

        void onClose();
    }
    private Drawable icon;

    private CloseListener listener;

    /**
     * Returns true for every event, so the view consumes the whole gesture. onClose fires only on
     * ACTION_UP, and nothing fires while no listener is set.
     */
    private boolean handleTouch(View v, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onClose();
        }

        return true;
    }

    private void setup() {
        // mutate() gives this button its own drawable state, so the colour filter does not tint
        // other users of the same icon.
        icon = Base64Drawables.PrimaryIcons.getIconFour(getContext()).mutate();
        setColor(Color.WHITE);
        setImageDrawable(icon);
        int relativePadding = DisplayUtils.dipsToIntPixels(8.0f, getContext());
        setPadding(relativePadding, relativePadding, relativePadding,
                relativePadding);

        setOnTouchListener((view1, motionEvent) -> handleTouch(view1, motionEvent));
    }

    public CloseButton(Context context) {
        super(context);
        setup();
    }

    @Override
    public void setColor(int color) {
        icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void setListener(final CloseListener listener) {
        this.listener = listener;
    }
}
