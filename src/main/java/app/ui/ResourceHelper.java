/*
 * Thin wrappers that load a color, dimension or drawable through the context. getDimension returns
 * unrounded float pixels, unlike the getDimensionPixelSize calls in the text view code.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public abstract class ResourceHelper
{
    public static final int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static final float getDimension(Context context, int dimenRes) {
        Resources r = context.getResources();
        return r.getDimension(dimenRes);
    }

    public static final Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }
}
