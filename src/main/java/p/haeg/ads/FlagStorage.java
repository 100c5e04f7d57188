/*
 * Keeps named boolean flags in memory and saves them under the storage key cls_e. The constructor
 * either loads the saved map or wipes the stored copy and starts empty. putFlag updates memory at
 * once and schedules a single delayed save. The saveScheduled flag is reset through
 * onSaveComplete, the completion callback passed with that save.
 */
package p.haeg.ads;

import com.mibefen.sdk.storage.AHStorage;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class FlagStorage {

    public AtomicBoolean saveScheduled;
    public Map<String, Boolean> flags;

    public FlagStorage(boolean clearFlags) {
        saveScheduled = new AtomicBoolean(false);
        flags = Collections.synchronizedMap(new HashMap<>());
        if (clearFlags) {
            clearStorage();
        } else {
            loadFromStorage();
        }
    }

    public final void loadFromStorage() {
        if (AHStorage.get().contains("cls_e")) {
            // Replaces the in-memory map with the stored one, wrapped so it stays synchronized
            // like the default map.
            flags = Collections.synchronizedMap(AHStorage.get().getMap("cls_e", String.class, Boolean.class));
        }
    }

    public void putFlagIfAbsent(String key, boolean value) {
        if (!flags.containsKey(key)) {
            putFlag(key, value);
        }
    }

    public boolean hasFlag(String key) {
        return flags.containsKey(key);
    }

    // Saves are batched: at most one pending save, written a minute after the first change
    public final void putFlag(String key, boolean value) {
        flags.put(key, value);
        // For example, putFlag("a") followed by putFlag("b") within the minute schedules only one
        // save, and that save writes both.
        if (!saveScheduled.compareAndSet(false, true)) return;
        AdExecutor.getInstance().schedule(new RunnableTask(this::saveToStorage), this::onSaveComplete, 1, TimeUnit.MINUTES);
    }

    public boolean getFlag(String key) {
        // Callers must check hasFlag first, because an absent key yields null, which cannot be
        // unboxed.
        return flags.get(key).booleanValue();
    }

    public final void clearStorage() {
        AHStorage.get().remove("cls_e");
    }

    private void onSaveComplete(Object o) {
        saveScheduled.set(false);
    }

    private void saveToStorage() {
        // Locks the captured map while it is written, so concurrent puts cannot change it
        // mid-save.
        Map<String, Boolean> current = flags;
        synchronized (current) {
            AHStorage.get().putMap("cls_e", current, String.class, Boolean.class);
        }
    }

}
