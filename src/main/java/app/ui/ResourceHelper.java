package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import app.resources.ColorResources;
import app.resources.DrawableResources;

public abstract class ResourceHelper
{
    public static final int getColor(Context context, int colorRes) {
        return ColorResources.getColor(context, colorRes);
    }

    /**
     * Returns pixels as an unrounded float, unlike getDimensionPixelSize, which rounds to an int
     * and keeps nonzero values at least 1.
     */
    public static final float getDimension(Context context, int dimenRes) {
        Resources r = context.getResources();
        return r.getDimension(dimenRes);
    }

    public static final Drawable getDrawable(Context context, int drawableRes) {
        return DrawableResources.getDrawable(context, drawableRes);
    }
}
