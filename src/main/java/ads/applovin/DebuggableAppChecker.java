/*
 * Reports whether the app is debuggable by testing FLAG_DEBUGGABLE in its ApplicationInfo flags;
 * isDebuggableApp simply forwards to hasDebugFlag.
 */
package ads.applovin;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public abstract class DebuggableAppChecker {

    public static final boolean isDebuggableApp(Context context) {
        return hasDebugFlag(context);
    }

    public static final boolean hasDebugFlag(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
