/*
 * Extends ListPreference with an extra images array held alongside its entries; this class only
 * stores and returns it and does not check it against the entries.
 */
package com.garlano.ituner.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

public class ImageListPreference extends ListPreference {

    public CharSequence[] images;

    public ImageListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CharSequence[] getImages() {
        return images;
    }

    public void setImages(CharSequence[] images) {
        this.images = images;
    }
}
