package app.geo;

public abstract class TimeUtils {
    /**
     * Negative when toMillis comes first, e.g. from 5000 to 2000 gives -3000.
     */
    public static final long millisBetween(long fromMillis, long toMillis) {
        return toMillis - fromMillis;
    }

    // Bit 1 of mask replaces toMillis with the current time
    public static long millisSince(long fromMillis, long toMillis, int mask, Object marker) {
        if ((mask & 1) != 0) {
            toMillis = System.currentTimeMillis();
        }

        return millisBetween(fromMillis, toMillis);
    }
}
