/*
 * Persists a time as an "hour:minute" string and caches the parsed hour and minute, each of which
 * is -1 when missing. setTime parses, persists and notifies.
 */
package com.garlano.ituner.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

public class TimePreference extends DialogPreference {

	public int hour=0;
	public int minute=0;

	public TimePreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		setPositiveButtonText(context.getString(android.R.string.ok));
		setNegativeButtonText(context.getString(android.R.string.cancel));
	}

	public static int parseHour(String time) {
		int hour = -1;
		if (time != null && !time.isEmpty()) {
			// For example, "7:05" yields 7 and 5, while "7" yields hour 7 and minute -1. A
			// non-numeric piece makes Integer.parseInt throw NumberFormatException.
			String[] pieces = time.split(":");
			if (pieces.length > 0)
				hour = Integer.parseInt(pieces[0]);
		}
		return hour;
	}

	public static int parseMinute(String time) {
		int minute = -1;
		if (time != null && !time.isEmpty()) {
			String[] pieces = time.split(":");
			if (pieces.length > 1)
				minute = Integer.parseInt(pieces[1]);
		}
		return minute;
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}

	@Override
	public Object onGetDefaultValue(TypedArray a, int index) {
		return a.getString(index);
	}

	public void setTime(String time) {
		hour = parseHour(time);
		minute = parseMinute(time);

		persistString(time);
		notifyChanged();
	}

	@Override
	public void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		String time;
		// When restoring, the persisted string wins, falling back to the XML default or to
		// "12:00"; otherwise defaultValue must be non-null. Unlike setTime, the fields are set
		// here without persisting.
		if (restoreValue)
			if (defaultValue == null)
				time = getPersistedString("12:00");
			else
				time = getPersistedString(defaultValue.toString());
		else
			time = defaultValue.toString();

		hour = parseHour(time);
		minute = parseMinute(time);
	}
}
