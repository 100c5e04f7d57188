package res;

import com.tordato.countryradios.R;

/** Colour ids the settings screen uses. */
public final class ColorIds {
    private ColorIds() {
    }

    public static final int preferences_background = R.color.preferences_background;
}
