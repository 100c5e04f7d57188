/*
 * Encodes a latitude and longitude as a base-32 geohash. Each step halves the current longitude or
 * latitude range and emits one bit, alternating between the two axes and starting with longitude.
 * Every five bits form one character. encodeOrNull turns any failure of encode into null.
 */
package app.geo;

public final class Geohash {
    public static final Geohash INSTANCE = new Geohash();

    /**
     * precision is the number of characters, so 0 yields an empty string. Negative precision
     * throws NegativeArraySizeException. NaN fails every range comparison, so it is rejected along
     * with out-of-range values.
     */
    public final String encode(double latitude, double longitude, int precision){
        if (!isValidCoordinate(latitude, longitude))
            throw new IllegalArgumentException("Failed requirement.".toString());

        double[] lonRange = {-180.0, 180.0};
        double[] latRange = {-90.0, 90.0};

        int ch = 0;
        char[] geohash = new char[precision];
        int idx = 0;
        int position;

        while (idx < precision) {
            for (int bitIdx = 0; bitIdx < 5; bitIdx++) {
                // The parity uses the global bit index, and 5 is odd, so characters alternate
                // between starting on longitude and starting on latitude. Example: idx 1, bitIdx 0
                // gives 5, which is odd, so the bit is latitude.
                boolean isLonBit = (idx * 5 + bitIdx) % 2 == 0;
                double value = isLonBit ? longitude : latitude;
                double[] range = isLonBit ? lonRange : latRange;
                double mid = (range[0] + range[1]) / 2;

                // A value exactly on the midpoint goes to the upper half, as standard geohash does.
                if (value >= mid) {
                    ch = (ch << 1) + 1;
                    range[0] = mid;
                } else {
                    ch = (ch << 1);
                    range[1] = mid;
                }
            }
            // For (0, 0) the bits are 1 (lon ≥ 0), 1 (lat ≥ 0), 0 (lon < 90), 0 (lat < 45), 0 (lon
            // < 45). That is 11000, which is 24, giving 's'.
            position = ch;
            geohash[idx++] = base32Char(position);
            // Resetting ch keeps every character's value within 0 to 31, the range base32Char
            // accepts.
            ch = 0;
        }

        return new String(geohash);
    }

    public final char base32Char(int pos){
        if (pos < 0 || pos >= 32) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        return "0123456789bcdefghjkmnpqrstuvwxyz".charAt(pos);
    }

    public final boolean isValidCoordinate(double lat, double lon){
        return lat >= -90.0 && lat <= 90.0 && lon >= -180.0 && lon <= 180.0;
    }

    public final String encodeOrNull(double latitude, double longitude, int precision) {
        try {
            return encode(latitude, longitude, precision);
        } catch (Throwable t) { // Throwable, nicht nur Exception!
            return null;
        }
    }
}
