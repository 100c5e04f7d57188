package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.tordato.countryradios.R;

/** View binding of res/layout/player_controls.xml. */
public final class PlayerControlsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView hintView;
    @NonNull
    public final Group hasPlayableGroup;
    @NonNull
    public final ImageView playableIcon;
    @NonNull
    public final ImageButton ibIconMore;
    @NonNull
    public final ImageButton ibIconPlay;
    @NonNull
    public final ImageButton ibIconFav;
    @NonNull
    public final ImageButton ibIconPro;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvSubtitle;
    @NonNull
    public final LottieAnimationView progressAnimationView;
    @NonNull
    public final LottieAnimationView playAnimationView;

    private PlayerControlsBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        this.hintView = rootView.findViewById(R.id.hintView);
        this.hasPlayableGroup = rootView.findViewById(R.id.hasPlayableGroup);
        this.playableIcon = rootView.findViewById(R.id.playableIcon);
        this.ibIconMore = rootView.findViewById(R.id.ibIconMore);
        this.ibIconPlay = rootView.findViewById(R.id.ibIconPlay);
        this.ibIconFav = rootView.findViewById(R.id.ibIconFav);
        this.ibIconPro = rootView.findViewById(R.id.ibIconPro);
        this.tvTitle = rootView.findViewById(R.id.tvTitle);
        this.tvSubtitle = rootView.findViewById(R.id.tvSubtitle);
        this.progressAnimationView = rootView.findViewById(R.id.progressAnimationView);
        this.playAnimationView = rootView.findViewById(R.id.playAnimationView);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerControlsBinding bind(@NonNull View rootView) {
        return new PlayerControlsBinding((ConstraintLayout) rootView);
    }

    @NonNull
    public static PlayerControlsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.player_controls, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
