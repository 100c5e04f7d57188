/*
 * Holds the resource ids of the ad container, the banner container and the progress bar views, in
 * mutable static fields.
 */
package app.resids;

import com.garlano.mytunerlib.R;

public abstract class ViewIds {
    public static int rootId = R.id.ad_container;
    public static int containerId = R.id.banner_container;
    public static int progressId = R.id.adProgressBar;
}
