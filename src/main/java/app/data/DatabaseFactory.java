/*
 * Contract for a coroutine-style factory: both methods take a trailing continuation and return a
 * plain Object.
 */
package app.data;

import android.content.Context;

import java.util.List;

public interface DatabaseFactory {
   Object create(Context context, kotlin.coroutines.Continuation cont);

   Object errorDescription(Context context, int version, List list, String city, Options options, kotlin.coroutines.Continuation cont);
}
