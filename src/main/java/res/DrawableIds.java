package res;

import com.tordato.countryradios.R;

/** Drawable ids the settings and alarm screens use. */
public final class DrawableIds {
    private DrawableIds() {
    }

    public static final int station_placeholder = R.drawable.station_placeholder;
    public static final int PLACEHOLDER_ART = R.drawable.placeholder_art;
}
