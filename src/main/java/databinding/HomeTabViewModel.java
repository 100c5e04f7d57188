package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.tordato.countryradios.R;
import com.tordato.countryradios.base.customviews.MainActivityDynamicHeader;

/** View binding of res/layout/fragment_favorites_recents.xml: the header over the favourites, recents and recommended. */
public final class HomeTabViewModel implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final MainActivityDynamicHeader header;

    private HomeTabViewModel(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.header = rootView.findViewById(R.id.header);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeTabViewModel inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_favorites_recents, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new HomeTabViewModel((LinearLayout) root);
    }
}
