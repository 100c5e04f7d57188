/*
 * Keeps StoredEntry records as JSON strings in SharedPreferences, one per key, with the entry id
 * as decimal text for the key. writeEntry serializes an entry and commits it at once, and
 * parseEntry reads the same field names back. The get-or-save methods write an entry only when its
 * id key holds nothing yet. Listing scans the keys from 1 up to the limit.
 */
package app.storage;

import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import entities.BaseEntity;

import records.StoredEntry;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

public final class PreferenceStore implements dao.Companion {
    public SharedPreferences prefs;

    /**
     * The field names must match those writeEntry writes. A missing field makes get return null,
     * and reading it then throws, as does malformed JSON.
     */
    public static StoredEntry parseEntry(String data) {
        JsonObject object = JsonParser.parseString(data).getAsJsonObject();
        long lastFetchedAt = object.get("action_alarm_notification_dismiss").getAsLong();
        long createdAt = object.get("burst").getAsLong();
        int fetchStartedAt = object.get("opened").getAsInt();
        int fetchEndedAt = object.get("local").getAsInt();
        long totalFetched = object.get("purchase").getAsLong();
        String subtitle = object.get("artists").getAsString();
        String title = object.get("artist").getAsString();
        // The first field holds the id written by writeEntry. An id of 0 or less is replaced by
        // the "opened" value, so for example id -1 with opened 5 parses with id 5.
        if (lastFetchedAt <= 0) {
            lastFetchedAt = fetchStartedAt;
        }
        return new StoredEntry(lastFetchedAt, createdAt, totalFetched, fetchStartedAt, fetchEndedAt, subtitle, title);
    }

    @Override
    public final List getOrSaveEntries(List entries) {
        ArrayList result = new ArrayList();

        for (Object entryObject : entries) {
            StoredEntry entry = (StoredEntry) entryObject;
            long id = entry.id;
            String key = String.valueOf(id);
            StoredEntry existing = null;
            String stored = this.prefs.getString(key, null);
            if (stored != null) {
                existing = parseEntry(stored);
            }
            if (existing == null) {
                id = writeEntry(entry);
            }
            result.add(id);
        }

        return result;
    }

    @Override
    public final long getOrSaveEntry(BaseEntity entry) {
        StoredEntry input = (StoredEntry) entry;
        long id = input.id;
        String key = String.valueOf(id);
        String stored = this.prefs.getString(key, null);
        StoredEntry existing = stored != null ? parseEntry(stored) : null;
        if (existing == null) {
            id = writeEntry(input);
        }
        return id;
    }

    @Override
    public final BaseEntity findEntry(long key) {
        return null;
    }

    @Override
    public final BaseEntity findEntryByKey(String attribute, long value) {
        return null;
    }

    @Override
    public final BaseEntity findFirstEntry(String attribute, int type) {
        // Ignores both arguments and returns the entry stored under key "1", or null when that key
        // is absent.
        return (BaseEntity) CollectionsKt.firstOrNull(loadEntries(1));
    }

    @Override
    public final int getEntryCount(long count) {
        return 0;
    }

    @Override
    public final int countEntries(ArrayList list) {
        return 0;
    }

    @Override
    public final int getPosition(long position) {
        return -1;
    }

    @Override
    public final List listEntries(int limit) {
        return loadEntries(limit);
    }

    @Override
    public final List listEntriesByKey(int limit, String attribute) {
        // Ignores both limit and attribute. It loads only key "1", so the list holds zero or one
        // entry.
        return loadEntries(1);
    }

    @Override
    public final long saveEntry(BaseEntity entry) {
        return writeEntry((StoredEntry) entry);
    }

    @Override
    public final List loadEntries(int limit) {
        ArrayList entries = new ArrayList();
        // Only keys from the ints that IntRange(1, limit) yields are read. Absent keys are skipped.
        Iterator iterator = new IntRange(1, limit).iterator();

        while (iterator.hasNext()) {
            int id = ((IntIterator) iterator).nextInt();
            // Widening to long gives the same decimal text that writeEntry uses for its keys.
            String key = String.valueOf((long) id);
            String stored = this.prefs.getString(key, null);
            if (stored != null) {
                entries.add(parseEntry(stored));
            }
        }

        return entries;
    }

    /**
     * Replaces any value already stored under the same id. commit blocks until the write finishes,
     * and the id is returned whatever commit's boolean result is.
     */
    public final long writeEntry(StoredEntry entry) {
        JsonObject json = new JsonObject();
        json.addProperty("action_alarm_notification_dismiss", entry.id);
        json.addProperty("burst", entry.createdAt);
        json.addProperty("opened", entry.fetchStartedAt);
        json.addProperty("local", entry.fetchEndedAt);
        json.addProperty("purchase", entry.totalFetched);
        json.addProperty("artists", entry.subtitle);
        json.addProperty("artist", entry.title);
        String data = json.toString();
        this.prefs.edit().putString(String.valueOf(entry.id), data).commit();
        return entry.id;
    }
}
