package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.tordato.countryradios.R;

/** View binding of res/layout/alarm.xml. */
public final class AlarmBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final Button stopButton;
    @NonNull
    public final Button dismissButton;
    @NonNull
    public final Button openAppButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final ImageView artwork;
    @NonNull
    public final ImageView blurredArt;

    private AlarmBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.stopButton = rootView.findViewById(R.id.stop_button);
        this.dismissButton = rootView.findViewById(R.id.dismiss_button);
        this.openAppButton = rootView.findViewById(R.id.open_app_button);
        this.titleText = rootView.findViewById(R.id.title_text);
        this.subtitleText = rootView.findViewById(R.id.subtitle_text);
        this.artwork = rootView.findViewById(R.id.artwork);
        this.blurredArt = rootView.findViewById(R.id.blurred_art);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AlarmBinding inflate(@NonNull LayoutInflater inflater) {
        return new AlarmBinding(inflater.inflate(R.layout.alarm, null, false));
    }
}
