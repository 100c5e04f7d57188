/*
 * Persists one boolean privacy-limit flag in the given SharedPreferences. It reads false until
 * set, and writes use apply(), which saves asynchronously.
 */
package com.tappx.ads;

import android.content.SharedPreferences;

public class PrivacyPrefs {

    private final SharedPreferences prefs;

    public boolean isPrivacyLimited() {
        return prefs.getBoolean("lpm_CqTMzoSbpAZNwvelQJVh", false);
    }

    public void setPrivacyLimited(boolean limited) {
        prefs.edit().putBoolean("lpm_CqTMzoSbpAZNwvelQJVh", limited).apply();
    }

    public PrivacyPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }
}
