package castresources;

import com.tordato.countryradios.R;

/** String resource ids the cast code reads. */
public final class StringIds {
    public static final int RECEIVER_APP_ID = R.string.cast_receiver_app_id;

    private StringIds() {
    }
}
