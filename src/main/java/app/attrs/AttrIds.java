package app.attrs;

import com.tordato.countryradios.R;

/** Styleable ids of the custom preferences' XML attributes. */
public final class AttrIds {
    private AttrIds() {
    }

    public static final int[] WEB_VIEW_PREFERENCE = R.styleable.WebViewPreference;
    public static final int WEB_VIEW_PREFERENCE_URL = R.styleable.WebViewPreference_url;
}
