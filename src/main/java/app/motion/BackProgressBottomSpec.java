/*
 * Motion spec that also reads two Material dimension resources, the maximum X and Y scale
 * distances for a bottom container, as float pixels from getDimension on the root view's
 * resources.
 */
package app.motion;

import android.content.res.Resources;
import android.view.View;

import com.google.android.material.R;

public class BackProgressBottomSpec extends MotionSpec
{
    public final float maxScaleXDistance;
    public final float maxScaleYDistance;

    public BackProgressBottomSpec(View rootView) {
        super(rootView);
        Resources resources = rootView.getResources();
        this.maxScaleXDistance =
            resources.getDimension(R.dimen.m3_back_progress_bottom_container_max_scale_x_distance);
        this.maxScaleYDistance =
            resources.getDimension(R.dimen.m3_back_progress_bottom_container_max_scale_y_distance);
    }
}
