// Stand-in for com.google.android.gms.cast.framework.SessionProvider (play-services-cast-framework, not served): the type only, as the app names it.
package com.google.android.gms.cast.framework;

public abstract class SessionProvider {
}
