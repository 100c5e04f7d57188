/*
 * Records suppressed exceptions through Throwable.addSuppressed when the Android SDK level is 19
 * or higher, and falls back to PlatformSupport's version otherwise. The level is read by
 * reflection once, in SdkVersion's static initializer. Any reflection failure, including running
 * off Android, leaves sdkInt null, and isSdkAtLeast treats null as new enough.
 */
package app.compat;

import app.platform.PlatformSupport;

public abstract class AndroidThrowableHelper extends PlatformSupport {

    public static final class SdkVersion {

        public static final SdkVersion INSTANCE = new SdkVersion();

        public static final Integer sdkInt;

        static {
            Integer version = null;

            try {
                Class<?> versionClass = Class.forName("android.os.Build$VERSION");
                Object value = versionClass.getField("SDK_INT").get(null);
                version = (value instanceof Integer) ? (Integer) value : null;
            } catch (Throwable ignored) { }

            // Zero or negative readings are stored as null, so they count as an unknown level
            // rather than an old one.
            sdkInt = (version != null && version > 0) ? version : null;
        }
    }

    private boolean isSdkAtLeast(int level) {
        Integer sdk = SdkVersion.sdkInt;
        return sdk == null || sdk >= level;
    }

    @Override
    public void addSuppressed(Throwable cause, Throwable exception) {
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressed(cause, exception);
        }
    }
}
