/*
 * Shows a dialog with a web view layout for the URL read from the preference's url attribute, with
 * no dialog title and no negative button.
 */
package com.garlano.ituner.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import app.attrs.AttrIds;
import res.LayoutIds;

public class WebViewPreference extends DialogPreference {

    public String url;

    public WebViewPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray t = getContext().obtainStyledAttributes(attrs, AttrIds.WEB_VIEW_PREFERENCE);
        url = t.getString(AttrIds.WEB_VIEW_PREFERENCE_URL);
        // The TypedArray is recycled right after reading; url is null when the attribute is
        // absent.
        t.recycle();

        setDialogLayoutResource(LayoutIds.WEB_VIEW);

        setDialogTitle((CharSequence) null);
        setNegativeButtonText(null);
    }

    public String getUrl() {
        return url;
    }
}
