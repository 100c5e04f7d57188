package com.tordato.countryradios.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.tordato.countryradios.R;
import com.tordato.countryradios.base.customviews.MainActivityDynamicHeader;

/** View binding of res/layout/search_toolbar.xml: back, the query, the list/grid toggle and settings. */
public final class SearchToolbarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final EditText editText;
    @NonNull
    public final MainActivityDynamicHeader.ListingTypeToggle listingType;
    @NonNull
    public final ImageButton btnSettings;

    private SearchToolbarBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.backButton = rootView.findViewById(R.id.back_button);
        this.editText = rootView.findViewById(R.id.edit_text);
        this.listingType = rootView.findViewById(R.id.listing_type);
        this.btnSettings = rootView.findViewById(R.id.btn_settings);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchToolbarBinding bind(@NonNull View root) {
        return new SearchToolbarBinding((LinearLayout) root);
    }
}
