// Stand-in for the AppLovin SDK entry point (not served by Maven): initialisation loads nothing and
// reports no configuration to the listener.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
    private static AppLovinSdk instance;
    private AppLovinSdkInitializationConfiguration configuration;

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public void initialize(AppLovinSdkInitializationConfiguration configuration, Object listener) {
        this.configuration = configuration;
    }

    public boolean isInitialized() {
        return configuration != null;
    }
}
