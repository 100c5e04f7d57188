/*
 * Converts between a NetworkSnapshot and a flat Gson JsonObject. fromJson reads six optional keys
 * and passes them positionally to the NetworkSnapshot constructor. It discards a snapshot whose
 * five nullable fields are all unset. toJson writes each set field under a fixed key and always
 * writes the timestamp.
 */
package app.geo;

import app.geo.NetworkSnapshot;

public abstract class GeoInfoJson {

    /**
     * Returns null in two cases: the parse helper yields no object, or the result is empty by
     * isEmpty.
     */
    public static final NetworkSnapshot fromJson(String json) {
        com.google.gson.JsonObject map = JsonUtilsKt.parseJsonObjectOrNull(json);
        if (map == null) {
            return null;
        }

        NetworkSnapshot info = new NetworkSnapshot(
                country(map),
                region(map),
                city(map),
                postalCode(map),
                vpnStatus(map),
                timestamp(map)
        );
        // The timestamp is ignored by the emptiness test, so a JSON holding only "timestamp" still
        // yields null.
        return isNotEmpty(info) ? info : null;
    }

    private static String country(com.google.gson.JsonObject map) {
        com.google.gson.JsonElement el = JsonUtilsKt.getJsonElementOrNull(map, "country");
        return el != null ? el.getAsString() : null;
    }

    private static String region(com.google.gson.JsonObject map) {
        com.google.gson.JsonElement el = JsonUtilsKt.getJsonElementOrNull(map, "region");
        return el != null ? el.getAsString() : null;
    }

    private static String city(com.google.gson.JsonObject map) {
        com.google.gson.JsonElement el = JsonUtilsKt.getJsonElementOrNull(map, "city");
        return el != null ? el.getAsString() : null;
    }

    private static String postalCode(com.google.gson.JsonObject map) {
        com.google.gson.JsonElement el = JsonUtilsKt.getJsonElementOrNull(map, "postal_code");
        return el != null ? el.getAsString() : null;
    }

    private static Integer vpnStatus(com.google.gson.JsonObject map) {
        com.google.gson.JsonElement el = JsonUtilsKt.getJsonElementOrNull(map, "vpn_status");
        // Gson's getAsInt throws NumberFormatException for a non-numeric string, and that
        // propagates out of fromJson.
        return el != null ? el.getAsInt() : null;
    }

    private static long timestamp(com.google.gson.JsonObject map) {
        com.google.gson.JsonElement el = JsonUtilsKt.getJsonElementOrNull(map, "timestamp");
        // With no "timestamp" key the current clock time is used, so parsing the same text twice
        // can give different timestamps.
        return el != null ? el.getAsLong() : System.currentTimeMillis();
    }

    /**
     * True only when all five nullable getters return null; the timestamp is never checked.
     */
    public static final boolean isEmpty(NetworkSnapshot info) {
        return info.getIpAddress() == null
                && info.getMacAddress() == null
                && info.getHostName() == null
                && info.getDomain() == null
                && info.getPort() == null;
    }

    public static final boolean isNotEmpty(NetworkSnapshot info) {
        return !isEmpty(info);
    }

    /**
     * Keys pair with getters as follows: hostName to "country", ipAddress to "region", domain to
     * "city", port to "vpn_status", macAddress to "postal_code". Null fields are omitted rather
     * than written as JSON null.
     */
    public final static com.google.gson.JsonObject toJson(NetworkSnapshot details) {
        com.google.gson.JsonObject json = new com.google.gson.JsonObject();
        if (details.getHostName() != null) json.addProperty("country", details.getHostName());
        if (details.getIpAddress() != null) json.addProperty("region", details.getIpAddress());
        if (details.getDomain() != null) json.addProperty("city", details.getDomain());
        if (details.getPort() != null) json.addProperty("vpn_status", details.getPort());
        if (details.getMacAddress() != null) json.addProperty("postal_code", details.getMacAddress());
        json.addProperty("timestamp", details.getTimestamp());
        return json;
    }
}
