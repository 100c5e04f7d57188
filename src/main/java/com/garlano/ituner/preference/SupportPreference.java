/*
 * Treats the URL configured on the parent as a format string and substitutes the device locale
 * code, URL-encoded, into it.
 */
package com.garlano.ituner.preference;

import android.content.Context;
import android.util.AttributeSet;

import com.garlano.mytuner.dataprovider.api.LocaleUtilsKt;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SupportPreference extends WebViewPreference {

    public SupportPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        String localeString;

        try {
            localeString = URLEncoder.encode(LocaleUtilsKt.localeCode(context.getResources().getConfiguration().locale), "utf-8");
        } catch (UnsupportedEncodingException ignored) {
            localeString = "en_US";
        }

        // Needs the url attribute set; a null url makes String.format throw NullPointerException.
        this.url = String.format(this.url, localeString);
    }
}
