/*
 * Base for motion specs that read Material theme motion values once, at construction, from the
 * root view's context, and store them in final fields. Each duration falls back to a fixed
 * millisecond value (300, 150 or 100) when the theme does not define the attribute. The easing
 * falls back to a cubic curve. Subclasses add dimension values from the same view's resources
 * after this constructor has run.
 */
package app.motion;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;

import androidx.core.view.animation.PathInterpolatorCompat;
import com.google.android.material.R;
import com.google.android.material.motion.MotionUtils;

public abstract class MotionSpec
{
    public final View rootView;
    public final int m3_sys_motion_duration_medium2;
    public final int m3_sys_motion_duration_short3;
    public final int m3_sys_motion_duration_short2;
    public final TimeInterpolator m3_sys_motion_easing_standard_decelerate;

    public MotionSpec(View rootView) {
        this.rootView = rootView;
        Context context = rootView.getContext();
        // The fallback curve has control points (0, 0) and (0, 1), so it decelerates toward the
        // end.
        this.m3_sys_motion_easing_standard_decelerate =
            MotionUtils.resolveThemeInterpolator(
                context,
                R.attr.motionEasingStandardDecelerateInterpolator,
                PathInterpolatorCompat.create(0.0f, 0.0f, 0.0f, 1f));
        this.m3_sys_motion_duration_medium2 =
            MotionUtils.resolveThemeDuration(context, R.attr.motionDurationMedium2, 300);
        this.m3_sys_motion_duration_short3 =
            MotionUtils.resolveThemeDuration(context, R.attr.motionDurationShort3, 150);
        this.m3_sys_motion_duration_short2 =
            MotionUtils.resolveThemeDuration(context, R.attr.motionDurationShort2, 100);
    }
}
