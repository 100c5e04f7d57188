/*
 * Gives lazy, once-per-process access to a single Room-built GtDatabase file named "gt-db". It
 * uses double-checked locking: a volatile static field holds the instance, and a shared lock
 * object guards the first build. Implementers expose a CacheDao through getDatabase.
 */
package app.geo;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import de.geo.truth.components.room.GtDatabase;

public interface DatabaseProvider {
    DatabaseSingleton holder = DatabaseSingleton.instance;
    CacheDao getDatabase();

    final class DatabaseSingleton {
        public static final DatabaseSingleton instance = new DatabaseSingleton();
        public static volatile GtDatabase database;

        public static final Object lock = new Object();

        /**
         * The context matters only on the call that builds the database; later calls return the
         * cached instance and ignore it.
         */
        public final GtDatabase getOrCreate(Context context) {
            GtDatabase current = database;
            if (current != null) {
                return current;
            }
            GtDatabase result;
            synchronized (lock) {
                // This second read inside the lock stops two threads that both saw null from each
                // building a database.
                result = database;
                if (result == null) {
                    RoomDatabase built = Room.databaseBuilder(context, GtDatabase.class, "gt-db").f().d();
                    database = (GtDatabase) built;
                    result = (GtDatabase) built;
                }
            }
            return result;
        }
    }
}
