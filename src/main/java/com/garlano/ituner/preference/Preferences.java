package com.garlano.ituner.preference;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.tordato.countryradios.CountryRadiosApplication;

/**
 * Reads the app's default shared preferences by the string resource that names the key.
 */
public final class Preferences {
    private Preferences() {
    }

    public static String getStringSetting(int keyResId, String defaultValue) {
        Context context = CountryRadiosApplication.getInstance();
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(keyResId), defaultValue);
    }
}
