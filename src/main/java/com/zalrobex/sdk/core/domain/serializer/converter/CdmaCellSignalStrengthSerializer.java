/*
 * Converts CDMA signal strength readings to and from Gson JSON objects. serialize first builds the
 * common object through CellSignalStrengthSerializer (source, dbm, asuLevel), then adds each CDMA
 * and EVDO value that is not Integer.MAX_VALUE. JsonCdmaCellSignalStrength reads those keys back,
 * along with dbm, asuLevel and level through CellSignalStrengthKeys, so writer and reader share
 * the same names. Missing keys fall back to Integer.MAX_VALUE, except evdoLevel and level, which
 * become 0, and asuLevel, which becomes 99.
 */
package com.zalrobex.sdk.core.domain.serializer.converter;

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer;
import com.zalrobex.weplansdk.CdmaCellSignalStrength;
import com.zalrobex.weplansdk.CdmaSignalSource;
import com.zalrobex.weplansdk.CellType;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

public final class CdmaCellSignalStrengthSerializer implements ItemSerializer<CdmaCellSignalStrength> {

    @Override
    public CdmaCellSignalStrength deserialize(JsonElement json, Type typeOfT,
                                              JsonDeserializationContext context) throws JsonParseException {
        // A non-object element makes the cast throw ClassCastException before any key is read.
        return new JsonCdmaCellSignalStrength((JsonObject) json);
    }

    @Override
    public JsonElement serialize(CdmaCellSignalStrength src, Type typeOfSrc,
                                 JsonSerializationContext context) {

        // A fresh base serializer per call writes the common fields. The cast holds because
        // serializeSignalStrength builds and returns a JsonObject.
        JsonObject jsonCdma = (JsonObject) new CellSignalStrengthSerializer().serializeSignalStrength(src, typeOfSrc, context);

        // Integer.MAX_VALUE marks an unavailable value, which is left out
        if (src.getCdmaDbm() != Integer.MAX_VALUE) jsonCdma.addProperty("cdmadbm", src.getCdmaDbm());
        // Each key written here must match its key in the constructor exactly; the CDMA dBm key is
        // the lower-case "cdmadbm" on both sides.
        if (src.getCdmaEcio() != Integer.MAX_VALUE) jsonCdma.addProperty("cdmaEcio", src.getCdmaEcio());
        if (src.getCdmaLevel() != Integer.MAX_VALUE) jsonCdma.addProperty("cdmaLevel", src.getCdmaLevel());
        if (src.getEvdoDbm() != Integer.MAX_VALUE) jsonCdma.addProperty("evdoDbm", src.getEvdoDbm());
        if (src.getEvdoEcio() != Integer.MAX_VALUE) jsonCdma.addProperty("evdoEcio", src.getEvdoEcio());
        if (src.getEvdoLevel() != Integer.MAX_VALUE) jsonCdma.addProperty("evdoLevel", src.getEvdoLevel());
        if (src.getEvdoSnr() != Integer.MAX_VALUE) jsonCdma.addProperty("evdoSnr", src.getEvdoSnr());

        return jsonCdma;
    }

    public static final class JsonCdmaCellSignalStrength implements CdmaCellSignalStrength {

        public JsonCdmaCellSignalStrength(JsonObject json) {
            JsonElement jsonSource = json.get("source");

            CdmaSignalSource source = jsonSource == null
                    ? null
                    : CdmaSignalSource.Companion.fromValue(jsonSource.getAsInt());

            // An absent source, or a null result from fromValue, becomes CdmaSignalSource.Unknown.
            this.source = source == null ? CdmaSignalSource.Unknown : source;
            this.cdmaDbm = json.has("cdmadbm") ? json.get("cdmadbm").getAsInt() : Integer.MAX_VALUE;
            this.cdmaEcio = json.has("cdmaEcio") ? json.get("cdmaEcio").getAsInt() : Integer.MAX_VALUE;
            this.cdmaLevel = json.has("cdmaLevel") ? json.get("cdmaLevel").getAsInt() : Integer.MAX_VALUE;
            this.evdoDbm = json.has("evdoDbm") ? json.get("evdoDbm").getAsInt() : Integer.MAX_VALUE;
            this.evdoEcio = json.has("evdoEcio") ? json.get("evdoEcio").getAsInt() : Integer.MAX_VALUE;
            // evdoLevel defaults to 0 rather than Integer.MAX_VALUE. An evdoLevel of
            // Integer.MAX_VALUE is skipped by serialize and so reads back as 0.
            this.evdoLevel = json.has("evdoLevel") ? json.get("evdoLevel").getAsInt() : 0;
            this.evdoSnr = json.has("evdoSnr") ? json.get("evdoSnr").getAsInt() : Integer.MAX_VALUE;

            // The shared key holder is used so the common fields are read under the same names
            // serializeSignalStrength writes them with.
            CellSignalStrengthSerializer.CellSignalStrengthKeys keys = CellSignalStrengthSerializer.CellSignalStrengthKeys.INSTANCE;

            this.dbm = json.has(keys.getDbmKey()) ? json.get(keys.getDbmKey()).getAsInt() : Integer.MAX_VALUE;
            // asuLevel defaults to 99, so an asuLevel of Integer.MAX_VALUE, which the base
            // serializer skips, reads back as 99. level falls back to 0 when its key is absent,
            // and serializeSignalStrength does not write that key.
            this.asuLevel = json.has(keys.getAsuLevelKey()) ? json.get(keys.getAsuLevelKey()).getAsInt() : 99;
            this.level = json.has(keys.getLevelKey()) ? json.get(keys.getLevelKey()).getAsInt() : 0;

        }

        private int dbm;
        private final CdmaSignalSource source;

        private int asuLevel;
        private int cdmaDbm;
        private int cdmaEcio;
        private int cdmaLevel;
        private int evdoLevel;
        private int evdoSnr;
        private int evdoEcio;
        private int evdoDbm;
        private int level;

        @Override
        public Class<?> getClassType() {
            return CdmaCellSignalStrength.Companion.getClassType(this);
        }

        @Override
        public int getDbm() {
            return dbm;
        }

        @Override
        public CdmaSignalSource getSource() {
            return source;
        }

        @Override
        public CellType getType() {
            // Type is not stored; CdmaCellSignalStrength.Companion derives it from this instance
            // on each call.
            return CdmaCellSignalStrength.Companion.getType(this);
        }

        @Override
        public int getCdmaDbm() {
            return cdmaDbm;
        }

        @Override
        public int getEvdoLevel() {
            return evdoLevel;
        }

        @Override
        public int getAsuLevel() {
            return asuLevel;
        }

        @Override
        public int getEvdoSnr() {
            return evdoSnr;
        }

        @Override
        public int getEvdoEcio() {
            return evdoEcio;
        }

        @Override
        public int getEvdoDbm() {
            return evdoDbm;
        }

        @Override
        public int getCdmaLevel() {
            return cdmaLevel;
        }

        @Override
        public int getCdmaEcio() {
            return cdmaEcio;
        }
    }

}
