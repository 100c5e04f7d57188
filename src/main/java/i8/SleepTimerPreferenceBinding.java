package i8;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.tordato.countryradios.R;

/** View binding of res/layout/sleeptimer_preference.xml. */
public final class SleepTimerPreferenceBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView duration;
    @NonNull
    public final ImageButton play;
    @NonNull
    public final TextView endTime;

    private SleepTimerPreferenceBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.duration = rootView.findViewById(R.id.duration);
        this.play = rootView.findViewById(R.id.play);
        this.endTime = rootView.findViewById(R.id.end_time);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SleepTimerPreferenceBinding bind(@NonNull View rootView) {
        return new SleepTimerPreferenceBinding(rootView);
    }
}
