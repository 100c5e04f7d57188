/*
 * Parses a JSON object string into a RemoteConfig holding eleven optional values: one Boolean, one
 * Integer, one Float and eight Longs. Every JSON key is built at run time by joining KeyParts
 * fragments, either inline or through the four key helpers. The Boolean, Integer and Float are
 * read directly through Gson, while every Long goes through JsonExtensions.getLong. The eleven
 * results are handed to the RemoteConfig constructor by position.
 */
package config;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import json.JsonExtensions;
import keys.KeyParts;
import remoteconfig.RemoteConfig;

public abstract class RemoteConfigParser {
    /**
     * Key for the eleventh, final argument. It starts with the same five fragments as
     * leadingLongKey (mike, charlie, tango, uniform, bravo), so the two keys differ only after
     * that run.
     */
    public static final String lastLongKey() {
        KeyParts instance = KeyParts.INSTANCE;
        return KeyParts.mike + KeyParts.charlie + KeyParts.tango + KeyParts.uniform + KeyParts.bravo + KeyParts.foxtrot + KeyParts.papa + KeyParts.xray + KeyParts.oscar + KeyParts.mike + KeyParts.papa + KeyParts.charlie + KeyParts.foxtrot + KeyParts.golf + KeyParts.foxtrot + KeyParts.bravo + KeyParts.charlie + KeyParts.uniform;
    }

    /**
     * Key for the fifth argument. It uses quebecPart(), a separate KeyParts member from the quebec
     * field, so the two must not be swapped.
     */
    public static final String leadingLongKey() {
        KeyParts instance = KeyParts.INSTANCE;
        return KeyParts.mike + KeyParts.charlie + KeyParts.tango + KeyParts.uniform + KeyParts.bravo + KeyParts.quebecPart() + KeyParts.bravo + KeyParts.november + KeyParts.charlie + KeyParts.yankee + KeyParts.bravo + KeyParts.charlie + KeyParts.india + KeyParts.golf;
    }

    /**
     * Key for the only Float value; parseConfig calls it once.
     */
    public static final String floatKey() {
        KeyParts instance = KeyParts.INSTANCE;
        return KeyParts.mike + KeyParts.sierra + KeyParts.bravo + KeyParts.tango + KeyParts.november + KeyParts.charlie + KeyParts.mike + KeyParts.mike + KeyParts.golf + KeyParts.tango + KeyParts.uniform + KeyParts.bravo + KeyParts.foxtrot + KeyParts.kilo + KeyParts.tango + KeyParts.quebec + KeyParts.mike + KeyParts.charlie + KeyParts.echo + KeyParts.golf + KeyParts.november + KeyParts.golf + KeyParts.oscar + KeyParts.uniform;
    }

    /**
     * Key for the tenth argument. Its last fragment, sierraPart(), also ends the inline key of the
     * second argument.
     */
    public static final String penultimateLongKey() {
        KeyParts instance = KeyParts.INSTANCE;
        return KeyParts.hotel + KeyParts.golf + KeyParts.uniform + KeyParts.echo + KeyParts.juliett + KeyParts.bravo + KeyParts.tango + KeyParts.golf + KeyParts.uniform + KeyParts.uniform + KeyParts.kilo + KeyParts.oscar + KeyParts.india + KeyParts.tango + KeyParts.bravo + KeyParts.sierraPart();
    }

    public static final RemoteConfig parseConfig(String jsonString) {
        // Malformed text makes JsonParser throw, and a root that is not an object makes
        // getAsJsonObject throw, so nothing is returned for either.
        JsonObject jsonObject = JsonParser.parseString(jsonString).getAsJsonObject();
        KeyParts instance = KeyParts.INSTANCE;
        String key = KeyParts.kilo + KeyParts.tango + KeyParts.bravo + KeyParts.golf + KeyParts.oscar + KeyParts.charlie + KeyParts.delta + KeyParts.mike + KeyParts.golf + KeyParts.foxtrot;
        // A missing key and an explicit JSON null both give a null Boolean; getAsBoolean runs only
        // for a present, non-null value.
        JsonElement element = jsonObject.has(key) ? jsonObject.get(key) : null;
        if (element instanceof JsonNull) {
            element = null;
        }
        Boolean booleanValue = element != null ? Boolean.valueOf(element.getAsBoolean()) : null;
        Long longValue = JsonExtensions.getLong(jsonObject, KeyParts.mike + KeyParts.sierra + KeyParts.bravo + KeyParts.sierraPart());
        String key2 = KeyParts.mike + KeyParts.sierra + KeyParts.bravo + KeyParts.quebec + KeyParts.sierra + KeyParts.kilo + KeyParts.papa + KeyParts.sierra + KeyParts.kilo + KeyParts.uniform + KeyParts.zulu;
        JsonElement element2 = jsonObject.has(key2) ? jsonObject.get(key2) : null;
        if (element2 instanceof JsonNull) {
            element2 = null;
        }
        // Handles missing or null keys the same way. A present value Gson cannot read as an int,
        // such as an object or a non-numeric string, throws instead of giving null.
        Integer intValue = element2 != null ? Integer.valueOf(element2.getAsInt()) : null;
        String key3 = floatKey();
        JsonElement element3 = jsonObject.has(key3) ? jsonObject.get(key3) : null;
        if (element3 instanceof JsonNull) {
            element3 = null;
        }
        Float floatValue = element3 != null ? Float.valueOf(element3.getAsFloat()) : null;
        Long leadingLong = JsonExtensions.getLong(jsonObject, leadingLongKey());
        Long unprefixedLong = JsonExtensions.getLong(jsonObject, KeyParts.uniform + KeyParts.kilo + KeyParts.november + KeyParts.golf + KeyParts.bravo + KeyParts.golf + KeyParts.mike + KeyParts.charlie + KeyParts.quebec + KeyParts.tango + KeyParts.golf + KeyParts.foxtrot + KeyParts.bravo + KeyParts.sierraPart());
        // These three keys share the leading run tango, golf, oscar, foxtrot, bravo and all end
        // with golfPart(). Changing one of those KeyParts fragments renames all three keys at
        // once.
        Long prefixedQuebecLong = JsonExtensions.getLong(jsonObject, KeyParts.tango + KeyParts.golf + KeyParts.oscar + KeyParts.foxtrot + KeyParts.bravo + KeyParts.quebecPart() + KeyParts.bravo + KeyParts.echo + KeyParts.juliett + KeyParts.charlie + KeyParts.oscar + KeyParts.india + KeyParts.golf + KeyParts.bravo + KeyParts.golfPart());
        Long prefixedUniformLong = JsonExtensions.getLong(jsonObject, KeyParts.tango + KeyParts.golf + KeyParts.oscar + KeyParts.foxtrot + KeyParts.bravo + KeyParts.uniform + KeyParts.kilo + KeyParts.november + KeyParts.golf + KeyParts.bravo + KeyParts.golf + KeyParts.mike + KeyParts.charlie + KeyParts.quebec + KeyParts.tango + KeyParts.golf + KeyParts.foxtrot + KeyParts.bravo + KeyParts.golfPart());
        Long prefixedWhiskeyLong = JsonExtensions.getLong(jsonObject, KeyParts.tango + KeyParts.golf + KeyParts.oscar + KeyParts.foxtrot + KeyParts.bravo + KeyParts.whiskey + KeyParts.quebec + KeyParts.oscar + KeyParts.bravo + KeyParts.echo + KeyParts.juliett + KeyParts.charlie + KeyParts.oscar + KeyParts.india + KeyParts.golf + KeyParts.bravo + KeyParts.golfPart());
        // Argument order is positional: Boolean, the sierraPart Long, Integer, Float, then the
        // remaining seven Longs in the order read, ending with the penultimate and last key
        // helpers.
        return new RemoteConfig(booleanValue, longValue, intValue, floatValue, leadingLong, unprefixedLong, prefixedQuebecLong, prefixedUniformLong, prefixedWhiskeyLong, JsonExtensions.getLong(jsonObject, penultimateLongKey()), JsonExtensions.getLong(jsonObject, lastLongKey()));
    }
}
