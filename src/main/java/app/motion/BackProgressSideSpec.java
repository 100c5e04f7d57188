/*
 * Motion spec that also reads three Material dimension resources for a side container. These are
 * separate maximum X scale distances for shrinking and for growing, plus one Y distance. Each is
 * an unrounded float pixel value resolved from the root view's resources.
 */
package app.motion;

import android.content.res.Resources;
import android.view.View;

import com.google.android.material.R;

public class BackProgressSideSpec extends MotionSpec
{
    public final float maxScaleXDistanceShrink;
    public final float maxScaleXDistanceGrow;
    public final float maxScaleYDistance;

    public BackProgressSideSpec(View rootView) {
        super(rootView);
        Resources resources = rootView.getResources();
        this.maxScaleXDistanceShrink =
            resources.getDimension(
                R.dimen.m3_back_progress_side_container_max_scale_x_distance_shrink);
        this.maxScaleXDistanceGrow =
            resources.getDimension(
                R.dimen.m3_back_progress_side_container_max_scale_x_distance_grow);
        this.maxScaleYDistance =
            resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_y_distance);
    }
}
