package dao;

import java.util.ArrayList;
import java.util.List;

import entities.BaseEntity;

/**
 * The entry-store contract PreferenceStore fulfils: save, look up, list and count stored entries.
 */
public interface Companion {
    List getOrSaveEntries(List entries);

    long getOrSaveEntry(BaseEntity entry);

    BaseEntity findEntry(long key);

    BaseEntity findEntryByKey(String attribute, long value);

    BaseEntity findFirstEntry(String attribute, int type);

    int getEntryCount(long count);

    int countEntries(ArrayList list);

    int getPosition(long position);

    List listEntries(int limit);

    List listEntriesByKey(int limit, String attribute);

    long saveEntry(BaseEntity entry);

    List loadEntries(int limit);
}
