/*
 * Converts CDMA cell identities to and from Gson JSON objects, and uses Integer.MAX_VALUE as the
 * marker for a missing number in both directions. serialize always writes the source value. It
 * adds base station id, coordinates, network and system ids and operator names only when the base
 * station id is below Integer.MAX_VALUE. deserialize wraps the JsonObject in JsonCdmaCellIdentity,
 * which reads every key once in its constructor and returns those values from plain getters. Type,
 * cell key, priority, validity, timestamp and JSON text are handed off to
 * CdmaCellIdentity.Companion.
 */
package com.zalrobex.sdk.core.domain.serializer.converter;

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer;
import com.zalrobex.weplansdk.CdmaCellIdentity;
import com.zalrobex.weplansdk.CellSource;
import com.zalrobex.weplansdk.CellType;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

public final class CdmaCellIdentitySerializer implements ItemSerializer<CdmaCellIdentity> {

    @Override
    public CdmaCellIdentity deserialize(JsonElement json, Type typeOfT,
                                        JsonDeserializationContext context) throws JsonParseException {
        // The cast fails with ClassCastException when the element is not a JSON object, such as a
        // JSON array or JsonNull; no other check is made before the wrapper reads keys.
        return new JsonCdmaCellIdentity((JsonObject) json);
    }

    @Override
    public JsonElement serialize(CdmaCellIdentity src, Type typeOfSrc, JsonSerializationContext context) {

        JsonObject jsonCdma = new JsonObject();
        // Source is written unconditionally, so src.getSource() must not return null, even for an
        // identity whose base station is unknown.
        jsonCdma.addProperty("source", src.getSource().getValue());

        // Integer.MAX_VALUE marks an unknown base station, so no cell details are written
        if (src.getBasestationId() < Integer.MAX_VALUE) {
            // Latitude and longitude are int values here and are copied exactly as the getters
            // return them, with no scaling or conversion.
            jsonCdma.addProperty("basestationId", src.getBasestationId());
            jsonCdma.addProperty("latitude", src.getLatitude());
            jsonCdma.addProperty("longitude", src.getLongitude());
            jsonCdma.addProperty("networkId", src.getNetworkId());
            jsonCdma.addProperty("systemId", src.getSystemId());

            // The operator names sit inside the base station branch. An identity with an unknown
            // base station is therefore written with its source only and reads back with both
            // names null.
            String operatorNameShort = src.getOperatorNameShort();
            if (operatorNameShort != null) {
                jsonCdma.addProperty("operatorNameShort", operatorNameShort);
            }

            String operatorNameLong = src.getOperatorNameLong();
            if (operatorNameLong != null) {
                jsonCdma.addProperty("operatorNameLong", operatorNameLong);
            }

        }
        return jsonCdma;
    }

    /**
     * Read-only CdmaCellIdentity whose values are copied out of a JsonObject at construction, so
     * later changes to that object are not seen by the getters.
     */
    public static final class JsonCdmaCellIdentity implements CdmaCellIdentity {

        public JsonCdmaCellIdentity(JsonObject json) {

            JsonElement jsonSource = json.get("source");

            // An absent source key, or a null result from fromValue, ends as CellSource.Unknown
            // below; a present but non-numeric value makes getAsInt throw instead.
            CellSource source = jsonSource == null
                    ? null
                    : CellSource.Companion.fromValue(jsonSource.getAsInt());


            this.source = source == null ? CellSource.Unknown : source;
            // Absent numeric keys become Integer.MAX_VALUE, the same marker serialize checks. For
            // example, an object holding only source yields basestationId 2147483647, and
            // serializing that result again writes only source.
            this.basestationId = json.has("basestationId") ? json.get("basestationId").getAsInt() : Integer.MAX_VALUE;
            this.latitude = json.has("latitude") ? json.get("latitude").getAsInt() : Integer.MAX_VALUE;
            this.longitude = json.has("longitude") ? json.get("longitude").getAsInt() : Integer.MAX_VALUE;
            this.networkId = json.has("networkId") ? json.get("networkId").getAsInt() : Integer.MAX_VALUE;
            this.systemId = json.has("systemId") ? json.get("systemId").getAsInt() : Integer.MAX_VALUE;
            // Names stay null when their keys are absent, which matches the null checks serialize
            // applies before writing them.
            this.operatorNameShort = json.has("operatorNameShort") ? json.get("operatorNameShort").getAsString() : null;
            this.operatorNameLong = json.has("operatorNameLong") ? json.get("operatorNameLong").getAsString() : null;
        }

        /**
         * Only source and the two names are final, but the int fields are also assigned only in
         * the constructor and have no setters.
         */
        private final CellSource source;

        private int basestationId;
        private int latitude;
        private int longitude;
        private int networkId;
        private int systemId;
        private final String operatorNameShort;
        private final String operatorNameLong;

        @Override
        public Class<?> getClassType() {
            // Class type and every other derived value in this class are computed by
            // CdmaCellIdentity.Companion with this instance, so they depend on the fields fixed in
            // the constructor.
            return CdmaCellIdentity.Companion.getClassType(this);
        }

        @Override
        public long getTimestamp() {
            return CdmaCellIdentity.Companion.getTimestamp(this);
        }

        @Override
        public int getBasestationId() {
            return basestationId;
        }

        @Override
        public int getLatitude() {
            return latitude;
        }

        @Override
        public int getLongitude() {
            return longitude;
        }

        @Override
        public int getNetworkId() {
            return networkId;
        }

        @Override
        public int getSystemId() {
            return systemId;
        }

        @Override
        public CellSource getSource() {
            return source;
        }

        @Override
        public CellType getType() {
            return CdmaCellIdentity.Companion.getType(this);
        }

        @Override
        public String getOperatorNameLong() {
            return operatorNameLong;
        }

        @Override
        public String getOperatorNameShort() {
            return operatorNameShort;
        }

        @Override
        public int getPriority() {
            return CdmaCellIdentity.Companion.getPriority(this);
        }

        @Override
        public String getCellKey() {
            return CdmaCellIdentity.Companion.getCellKey(this);
        }

        @Override
        public boolean isValid() {
            return CdmaCellIdentity.Companion.isValid(this);
        }

        @Override
        public String toJsonString() {
            return CdmaCellIdentity.Companion.toJsonString(this);
        }
    }
}
