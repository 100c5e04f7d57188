package sdk.internal.ads;

/**
 * Helpers the SDK's storage shares.
 */
public final class AdUtils {

    private AdUtils() {
    }

    /**
     * The exception's class and message, for a log line.
     */
    public static String describeException(Throwable e) {
        return e.getClass().getName() + ": " + e.getMessage();
    }
}
