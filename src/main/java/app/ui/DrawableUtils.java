/*
 * Static helpers that resize, tint and measure drawables for the text view code. The array-based
 * methods read only entries 0 and 2, and treat a null entry as zero size or as absent.
 */
package app.ui;

import androidx.core.graphics.drawable.DrawableCompat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public abstract class DrawableUtils
{
    // Renders the drawable into a bitmap of the given size when both dimensions are set.
    public static final Drawable createSizedDrawable(Drawable image, Context context, Integer width, Integer height) {
        Drawable result = image;
        if (width != null && height != null) {
            // For example, width 24 and height 24 give a 24 by 24 ARGB bitmap. A zero or negative
            // size makes createBitmap throw. setBounds also changes the bounds of the caller's
            // drawable.
            Bitmap scaleBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(scaleBitmap);
            image.setBounds(0, 0, width, height);
            image.draw(canvas);
            result = new BitmapDrawable(context.getResources(), scaleBitmap);
        }

        return result;
    }

    /**
     * A null tint returns the drawable untouched; otherwise a single-color tint list applies the
     * color to every state.
     */
    public static final Drawable applyTint(Drawable drawable, Integer tintColor) {
        if (tintColor != null) {
            int color = tintColor.intValue();
            DrawableCompat.setTintList(DrawableCompat.wrap(drawable), ColorStateList.valueOf(color));
        }

        return drawable;
    }

    /**
     * The array needs at least three entries, and every entry other than 0 and 2 is ignored.
     */
    public static final int sumIntrinsicWidth(Drawable[] drawables) {
        return getIntrinsicWidth(drawables[0]) + getIntrinsicWidth(drawables[2]);
    }

    public static final int maxIntrinsicHeight(Drawable[] drawables) {
        return Math.max(getIntrinsicHeight(drawables[0]), getIntrinsicHeight(drawables[2]));
    }

    public static final int getIntrinsicWidth(Drawable drawable) {
        int width;
        if (drawable != null) {
            // A drawable with no intrinsic width reports -1, and that value flows into the sum.
            width = drawable.getIntrinsicWidth();
        } else {
            width = 0;
        }

        return width;
    }

    public static final int getIntrinsicHeight(Drawable drawable) {
        int height;
        if (drawable != null) {
            height = drawable.getIntrinsicHeight();
        } else {
            height = 0;
        }

        return height;
    }

    /**
     * Returns true unless entries 0 and 2 are both null.
     */
    public static final boolean hasAnyDrawable(Drawable[] drawables) {
        if (drawables[0] == null) {
            Drawable end = drawables[2];
            if (end == null) {
                return false;
            }
        }

        return true;
    }
}
