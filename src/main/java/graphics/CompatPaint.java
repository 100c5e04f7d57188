/*
 * Paint subclass whose constructors can set a PorterDuff transfer mode up front, whose setAlpha
 * clamps to 0 to 255 on every API level, and which ignores text locales.
 */
package graphics;

import androidx.core.math.MathUtils;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

public class CompatPaint extends Paint {
    public CompatPaint() {
    }

    public CompatPaint(int flags) {
        super(flags);
    }

    public CompatPaint(PorterDuff.Mode xferMode) {
        this.setXfermode(new PorterDuffXfermode(xferMode));
    }

    public CompatPaint(int flags, PorterDuff.Mode xferMode) {
        super(flags);
        this.setXfermode(new PorterDuffXfermode(xferMode));
    }

    @Override
    public void setAlpha(int a) {
        if (Build.VERSION.SDK_INT < 30) {
            // Below API 30 the alpha byte is written into the color, keeping its RGB bits.
            int color = this.getColor();
            // Example: a = 300 clamps to 255, so color 0x80FF0000 becomes 0xFFFF0000; a = -5 gives
            // alpha 0 with the RGB kept.
            this.setColor(MathUtils.clamp(a, 0, 255) << 24 | color & 16777215);
        } else {
            super.setAlpha(MathUtils.clamp(a, 0, 255));
        }
    }

    // Text locales are deliberately ignored.
    @Override
    public void setTextLocales(LocaleList localeList) {
    }
}
