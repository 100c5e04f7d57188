// Stand-in for play-services-cast-framework's CastButtonFactory (not served by Maven): there are no
// cast routes here, so the button is only made visible, as the real factory leaves it when set up.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.View;

import androidx.mediarouter.app.MediaRouteButton;

public final class CastButtonFactory {
    private CastButtonFactory() {
    }

    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
        button.setVisibility(View.VISIBLE);
    }
}
