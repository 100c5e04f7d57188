/*
 * Writes the signal fields common to cell types (source, dbm, asuLevel) into a JsonObject, and
 * holds the key names that both writing and reading code use for them.
 */
package com.zalrobex.sdk.core.domain.serializer.converter;

import com.zalrobex.weplansdk.CellSignalStrength;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class CellSignalStrengthSerializer implements JsonSerializer {

    /**
     * Source is always written, while dbm and asuLevel are left out when they equal
     * Integer.MAX_VALUE. Other serializers call this directly and add their own fields to the
     * returned object.
     */
    public JsonElement serializeSignalStrength(CellSignalStrength src, Type typeOfSrc,
                                               JsonSerializationContext context) {

        JsonObject jsonSignal = new JsonObject();
        CellSignalStrengthKeys keys = CellSignalStrengthKeys.INSTANCE;
        jsonSignal.addProperty(keys.getSourceKey(), src.getSource().getValue());

        // Integer.MAX_VALUE marks an unavailable value, which is left out
        if (src.getDbm() != Integer.MAX_VALUE) jsonSignal.addProperty(keys.getDbmKey(), src.getDbm());
        if (src.getAsuLevel() != Integer.MAX_VALUE) jsonSignal.addProperty(keys.getAsuLevelKey(), src.getAsuLevel());

        return jsonSignal;
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        // Gson entry point for the raw JsonSerializer; any src that is not a CellSignalStrength
        // makes the cast throw ClassCastException.
        return serializeSignalStrength((CellSignalStrength) src, typeOfSrc, context);
    }

    /**
     * Single shared instance: the private constructor blocks other instances, and each getter
     * returns a constant.
     */
    public static final class CellSignalStrengthKeys {
        public static final CellSignalStrengthKeys INSTANCE = new CellSignalStrengthKeys();

        private static final String SOURCE_KEY = "source";
        private static final String DBM_KEY = "dbm";
        private static final String ASU_LEVEL_KEY = "asuLevel";
        private static final String LEVEL_KEY = "level";

        private CellSignalStrengthKeys() {}

        public final String getAsuLevelKey() {
            return ASU_LEVEL_KEY;
        }

        public final String getDbmKey() {
            return DBM_KEY;
        }

        /**
         * The level key is read by JsonCdmaCellSignalStrength but is not written by
         * serializeSignalStrength.
         */
        public final String getLevelKey() {
            return LEVEL_KEY;
        }

        public final String getSourceKey() {
            return SOURCE_KEY;
        }
    }
}
