package com.tordato.countryradios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.tordato.countryradios.R;

/** View binding of res/layout/cr_fragment_podcast_detail.xml. */
public final class CrFragmentPodcastDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final LinearLayout headerContainer;
    @NonNull
    public final ImageView podcastImage;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView emptyText;

    private CrFragmentPodcastDetailBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.headerContainer = rootView.findViewById(R.id.header_container);
        this.podcastImage = rootView.findViewById(R.id.podcast_image);
        this.descriptionText = rootView.findViewById(R.id.description_text);
        this.recyclerView = rootView.findViewById(R.id.recycler_view);
        this.progressBar = rootView.findViewById(R.id.progress_bar);
        this.emptyText = rootView.findViewById(R.id.empty_text);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CrFragmentPodcastDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.cr_fragment_podcast_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new CrFragmentPodcastDetailBinding((LinearLayout) root);
    }
}
