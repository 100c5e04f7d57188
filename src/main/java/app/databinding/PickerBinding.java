package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.tordato.countryradios.R;

/** View binding of res/layout/picker.xml. */
public final class PickerBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView message;
    @NonNull
    public final NumberPicker picker;

    private PickerBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.message = rootView.findViewById(R.id.message);
        this.picker = rootView.findViewById(R.id.picker);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PickerBinding bind(@NonNull View rootView) {
        return new PickerBinding(rootView);
    }

    @NonNull
    public static PickerBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.picker, null, false));
    }
}
