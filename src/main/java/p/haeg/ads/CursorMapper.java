package p.haeg.ads;

import android.database.Cursor;

import androidx.annotation.Nullable;

/**
 * Maps the current row of a cursor to an E.
 */
public abstract class CursorMapper<E> {

    @Nullable
    public abstract E fromCursor(Cursor cursor);
}
