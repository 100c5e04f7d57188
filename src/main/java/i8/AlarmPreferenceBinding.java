package i8;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.tordato.countryradios.R;

/** View binding of res/layout/alarm_preference.xml. */
public final class AlarmPreferenceBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final CompoundButton power;
    @NonNull
    public final TextView alarmTime;
    @NonNull
    public final LinearLayout allDaysContainer;
    @NonNull
    public final ToggleButton mondayButton;
    @NonNull
    public final ToggleButton tuesdayButton;
    @NonNull
    public final ToggleButton wednesdayButton;
    @NonNull
    public final ToggleButton thursdayButton;
    @NonNull
    public final ToggleButton fridayButton;
    @NonNull
    public final ToggleButton saturdayButton;
    @NonNull
    public final ToggleButton sundayButton;

    private AlarmPreferenceBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.power = rootView.findViewById(R.id.power);
        this.alarmTime = rootView.findViewById(R.id.alarm_time);
        this.allDaysContainer = rootView.findViewById(R.id.all_days_container);
        this.mondayButton = rootView.findViewById(R.id.monday_button);
        this.tuesdayButton = rootView.findViewById(R.id.tuesday_button);
        this.wednesdayButton = rootView.findViewById(R.id.wednesday_button);
        this.thursdayButton = rootView.findViewById(R.id.thursday_button);
        this.fridayButton = rootView.findViewById(R.id.friday_button);
        this.saturdayButton = rootView.findViewById(R.id.saturday_button);
        this.sundayButton = rootView.findViewById(R.id.sunday_button);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AlarmPreferenceBinding bind(@NonNull View rootView) {
        return new AlarmPreferenceBinding(rootView);
    }
}
