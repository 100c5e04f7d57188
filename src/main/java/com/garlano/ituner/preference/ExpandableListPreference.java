package com.garlano.ituner.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import res.LayoutIds;

/**
 * A {@link DialogPreference} that holds a list of entries, each with its own value and detail entries.
 */
public class ExpandableListPreference extends DialogPreference {

    /**
     * Four parallel arrays. Nothing checks that they have matching lengths or are non-null, and
     * the getters return the stored arrays themselves.
     */
    public CharSequence[] entries;
    public CharSequence[] entryValues;
    public CharSequence[] detailEntries;
    public CharSequence[] detailValues;

    public ExpandableListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With no positive button, a choice cannot be confirmed with OK and has to be committed
        // through setSelectedValue.
        setDialogLayoutResource(LayoutIds.EXPANDABLE_LIST);
        setPositiveButtonText(null);
    }

    /**
     * Gets the array of entries.
     *
     * @return The array of entries.
     */
    public CharSequence[] getEntries() {
        return entries;
    }

    /**
     * Gets the array of detail values.
     *
     * @return The array of detail values.
     */
    public CharSequence[] getDetailValues() {
        return detailValues;
    }

    /**
     * Gets the array of detail entries.
     *
     * @return The array of detail entries.
     */
    public CharSequence[] getDetailEntries() {
        return detailEntries;
    }

    /**
     * Gets the array of <i>CharSequence</i>s that serve as values for the list.
     *
     * @return The array of values of the list.
     */
    public CharSequence[] getEntryValues() {
        return entryValues;
    }

    /**
     * Gets the persisted selected value.
     *
     * @return The selected value, or "0" if none has been stored.
     */
    public CharSequence getSelectedValue() {
        // Returns "0" when nothing has been stored under this key.
        return getSharedPreferences().getString(getKey(), "0");
    }

    /**
     * Sets the array of entries.
     *
     * @param entries The array of entries.
     */
    public void setEntries(CharSequence[] entries) {
        this.entries = entries;
    }

    /**
     * Sets the array of detail values.
     *
     * @param detailValues The array of detail values.
     */
    public void setDetailValues(CharSequence[] detailValues) {
        this.detailValues = detailValues;
    }

    /**
     * Sets the array of detail entries.
     *
     * @param detailEntries The array of detail entries.
     */
    public void setDetailEntries(CharSequence[] detailEntries) {
        this.detailEntries = detailEntries;
    }

    /**
     * Sets the array of <i>CharSequence</i>s that serve as values for the list.
     *
     * @param entryValues The array of values.
     */
    public void setEntryValues(CharSequence[] entryValues) {
        this.entryValues = entryValues;
    }

    /**
     * Persists the given value and notifies about the change.
     *
     * @param value The value to set for the key.
     */
    public void setSelectedValue(String value) {
        // Persists before notifyChanged so anything refreshed by the notification reads the new
        // value.
        persistString(value);
        notifyChanged();
    }
}
