/*
 * Styles and places a small rounded overlay text button and decides whether it is shown. The
 * constructor styles the view, gives it a generated id, builds two sets of layout params and
 * applies the initial state. Every later change (show, reveal, configuration change) goes through
 * updateVisibility. That method either sets GONE or picks portrait or landscape params by the
 * current orientation and sets VISIBLE. The controller owns the view's layout params and
 * visibility, so values set elsewhere are replaced on the next update.
 */
package com.tappx.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

public class OverlayController {

    /**
     * Translucent colours sharing the 0x44 alpha prefix: white for the stroke, black for the
     * normal fill and gray for the disabled fill.
     */
    private static final int lightOverlay = Color.parseColor("#44" + "ffffff");
    private static final int darkOverlay = Color.parseColor("#44" + "000000");
    private static final int grayOverlay = Color.parseColor("#44" + "444444");

    private final OverlayTextView view;

    private final RelativeLayout.LayoutParams landscapeParams;

    private final RelativeLayout.LayoutParams portraitParams;

    /**
     * Set by both show and reveal. Until then the view stays GONE.
     */
    private boolean showRequested;

    /**
     * Set only by show. Together with hideOnSocial it hides the view while social actions are off.
     */
    private boolean shownFully;

    private boolean hideOnSocial;

    /**
     * Master switch taken from the constructor. While it is false the view is always GONE.
     */
    private boolean visibleEnabled;
    private boolean socialActionsEnabled;

    private void styleButton(OverlayTextView overlayButton) {
        overlayButton.setText("");
        overlayButton.setTextColor(Color.WHITE);

        Typeface tf = Typeface.create("Helvetica", Typeface.NORMAL);
        overlayButton.setTypeface(tf);
        overlayButton.setClickable(true);

        int overlayButtonPadding = DisplayUtils.dpToPixels(3.0f, overlayButton.getContext());
        overlayButton.setPadding(overlayButtonPadding, overlayButtonPadding, overlayButtonPadding,
                overlayButtonPadding);

        overlayButton.setGravity(Gravity.CENTER);
        overlayButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);

        // The pressed, focused and normal states share one dark background, so only the disabled
        // state looks different.
        GradientDrawable pressedDrawable = createCircleBackground(overlayButton, darkOverlay);
        GradientDrawable disabledDrawable =
                createCircleBackground(overlayButton, grayOverlay);

        BackgroundBuilder builder = new BackgroundBuilder()
                .pressed(pressedDrawable)
                .focused(pressedDrawable)
                .normal(pressedDrawable)
                .disabled(disabledDrawable);

        overlayButton.setBackground(builder.build());
    }

    private GradientDrawable createCircleBackground(OverlayTextView overlay,
                                                    int currentColor) {
        // A 10dp radius goes on all four corners, as eight values giving an x and y radius per
        // corner, with a 2dp light stroke around the edge.
        int relativeStrokeWidth = DisplayUtils.dpToPixels(2.0f, overlay.getContext());
        int relativeCornerRadius = DisplayUtils.dpToPixels(10.0f, overlay.getContext());
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        float relativeCornerRadiusFloat = (float) relativeCornerRadius;
        background.setCornerRadii(new float[]{relativeCornerRadiusFloat, relativeCornerRadiusFloat,
                relativeCornerRadiusFloat, relativeCornerRadiusFloat,
                relativeCornerRadiusFloat, relativeCornerRadiusFloat,
                relativeCornerRadiusFloat, relativeCornerRadiusFloat});
        background.setColor(currentColor);
        background.setStroke(relativeStrokeWidth, lightOverlay);
        return background;
    }

    public void onConfigurationChanged(Configuration config) {
        updateVisibility();
    }

    public void show() {
        showRequested = true;
        shownFully = true;
        updateVisibility();
    }

    public void setSocialActions(boolean socialActions) {
        socialActionsEnabled = socialActions;
    }

    public OverlayController(Context context, OverlayTextView overlay, int anchorId,
                             boolean hideOnSocialAction, boolean visibleEnabled) {
        view = overlay;

        styleButton(view);

        view.setId((int) ViewIds.generateId());

        hideOnSocial = hideOnSocialAction;
        this.visibleEnabled = visibleEnabled;
        // Social actions start off. With hideOnSocial set, a later show() hides the view until
        // setSocialActions(true) is followed by another update.
        socialActionsEnabled = false;

        // Both param sets are 150x40dp with 15dp margins. Landscape aligns bottom-right to
        // anchorId when it is non-zero and otherwise to the parent; portrait always uses the
        // parent's bottom-right.
        int width = DisplayUtils.dpToPixels(150.0f, context);
        int height = DisplayUtils.dpToPixels(40.0f, context);
        int margin = DisplayUtils.dpToPixels(15.0f, context);

        landscapeParams =
                new RelativeLayout.LayoutParams(width, height);
        landscapeParams.setMargins(margin, margin, margin, margin);
        if (anchorId != 0) {
            landscapeParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorId);
            landscapeParams.addRule(RelativeLayout.ALIGN_RIGHT, anchorId);
        } else {
            landscapeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            landscapeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

        portraitParams = new RelativeLayout.LayoutParams(width, height);
        portraitParams.setMargins(margin, margin, margin, margin);
        portraitParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        portraitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // Applied at once, so the view starts GONE because showRequested is still false.
        updateVisibility();
    }

    /**
     * Checks run in order: visibleEnabled, then showRequested, then the social rule. Example:
     * enabled, show() called, hideOnSocial true and social actions off gives GONE; with reveal()
     * alone it gives VISIBLE, because shownFully stays false. Any orientation other than landscape
     * uses the portrait params.
     */
    private void updateVisibility() {
        if (!visibleEnabled) {
            view.setVisibility(View.GONE);
        } else if (!showRequested) {
            view.setVisibility(View.GONE);
        } else if (shownFully && hideOnSocial && !socialActionsEnabled) {
            view.setVisibility(View.GONE);
        } else {
            if (view.getResources().getConfiguration().orientation !=
                    Configuration.ORIENTATION_LANDSCAPE) {
                view.setLayoutParams(portraitParams);
            } else {
                view.setLayoutParams(landscapeParams);
            }
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike show, this leaves shownFully unchanged, so the social rule hides the view only if
     * show ran earlier.
     */
    public void reveal() {
        showRequested = true;
        updateVisibility();
    }
}
