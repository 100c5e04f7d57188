/*
 * Forwards a call to errorDescription on the given factory, passing null for city and options when
 * their default bits are set in mask.
 */
package app.data;

import android.content.Context;

import java.util.List;

public abstract class DefaultArgsBridge {
   // Each set bit in mask means the matching parameter takes its default value.
   public static Object callWithDefaults(DatabaseFactory factory, Context context, int version,
         List list, String city, Options options, kotlin.coroutines.Continuation cont, int mask, Object defObj) {
      // A non-null defObj marks a super call, which this path rejects outright.
      if (defObj != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: errorDescription");
      }

      // Bit 8 belongs to city and bit 16 to options, so mask 24 nulls both; context, version, list
      // and cont always pass through unchanged.
      String cityArg = (mask & 8) != 0 ? null : city;
      Options optionsArg = (mask & 16) != 0 ? null : options;
      return factory.errorDescription(context, version, list, cityArg, optionsArg, cont);
   }
}
