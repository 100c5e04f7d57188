package com.tordato.countryradios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.tordato.countryradios.R;

/** View binding of res/layout/cr_fragment_search.xml; its toolbar is the included search_toolbar. */
public final class CrFragmentSearchBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final SearchToolbarBinding toolbar;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final FrameLayout topContainer;
    @NonNull
    public final FrameLayout listContainer;

    private CrFragmentSearchBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.toolbar = SearchToolbarBinding.bind(rootView.findViewById(R.id.toolbar));
        this.progress = rootView.findViewById(R.id.progress);
        this.topContainer = rootView.findViewById(R.id.top_container);
        this.listContainer = rootView.findViewById(R.id.list_container);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CrFragmentSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.cr_fragment_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new CrFragmentSearchBinding((LinearLayout) root);
    }
}
