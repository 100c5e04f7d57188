/*
 * Looks up five keys through PrefKeys and joins the results, in the listed order, into one string
 * with commas between them.
 */
package analytics;

import app.lazy.PrefKeys;
import collections.ArrayUtils2;
import collections.CollectionUtils;

public abstract class AnalyticsEventNames {
    public static final String getEventNamesCsv() {
        return CollectionUtils.joinToString(ArrayUtils2.listOf(new String[]{PrefKeys.get("previous_radio"), PrefKeys.get("purchase_failed"), PrefKeys.get("saw_preferences_page"), PrefKeys.get("play_from_search"), PrefKeys.get("preference_changed")}), ",", null, null, 0, null, null, 62, null);
    }
}
