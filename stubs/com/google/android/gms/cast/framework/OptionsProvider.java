// Stand-in for com.google.android.gms.cast.framework.OptionsProvider (play-services-cast-framework, not served): only the members the app calls.
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.List;

public interface OptionsProvider {
    CastOptions getCastOptions(Context context);

    List<SessionProvider> getAdditionalSessionProviders(Context context);
}
