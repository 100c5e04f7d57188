/*
 * Stores one int, persisted under the preference key, whose default comes from the XML integer
 * attribute or 0.
 */
package com.garlano.ituner.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

public class NumberPickerPreference extends DialogPreference {

    public int value;

    public NumberPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;

        persistInt(this.value);
        notifyChanged();
    }

    @Override
    public Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, 0);
    }

    @Override
    public void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // Goes through setValue, so the initial value is also persisted and listeners notified.
        // Without restore, the default is unboxed and must not be null.
        setValue(restoreValue ? getPersistedInt(0) : (Integer) defaultValue);
    }
}
