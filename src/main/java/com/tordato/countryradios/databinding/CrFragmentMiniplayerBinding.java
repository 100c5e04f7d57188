package com.tordato.countryradios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.tordato.countryradios.R;

/** View binding of res/layout/cr_fragment_miniplayer.xml. */
public final class CrFragmentMiniplayerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final LinearLayout crPlayer;
    @NonNull
    public final FrameLayout ibIconPlayWrapper;
    @NonNull
    public final ImageButton ibIconPlay;
    @NonNull
    public final ImageButton ibIconFav;
    @NonNull
    public final ImageButton ibIconPro;
    @NonNull
    public final ImageButton ibIconMore;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvSubtitle;

    private CrFragmentMiniplayerBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        this.crPlayer = rootView.findViewById(R.id.cr_player);
        this.ibIconPlayWrapper = rootView.findViewById(R.id.ib_icon_play_wrapper);
        this.ibIconPlay = rootView.findViewById(R.id.ib_icon_play);
        this.ibIconFav = rootView.findViewById(R.id.ib_icon_fav);
        this.ibIconPro = rootView.findViewById(R.id.ib_icon_pro);
        this.ibIconMore = rootView.findViewById(R.id.ib_icon_more);
        this.tvTitle = rootView.findViewById(R.id.tv_title);
        this.tvSubtitle = rootView.findViewById(R.id.tv_subtitle);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CrFragmentMiniplayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.cr_fragment_miniplayer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new CrFragmentMiniplayerBinding((FrameLayout) root);
    }
}
