/*
 * Converts WCDMA cell identities to and from Gson JSON objects, with Integer.MAX_VALUE marking a
 * missing number. serialize always writes source, mcc and mnc, and adds cid, lac and psc only when
 * cid is below Integer.MAX_VALUE. Within that branch, uarfcn is added only when the running OS is
 * Nougat or later, while operator names are written whenever they are non-null.
 * JsonWcdmaCellIdentity copies each key in its constructor, turning absent numbers into
 * Integer.MAX_VALUE, absent names into null and an absent source into Unknown. Derived values come
 * from WcdmaCellIdentity.Companion.
 */
package com.zalrobex.sdk.core.domain.serializer.converter;

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer;
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils;
import com.zalrobex.weplansdk.CellSource;
import com.zalrobex.weplansdk.CellType;
import com.zalrobex.weplansdk.WcdmaCellIdentity;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

public final class WcdmaCellIdentitySerializer implements ItemSerializer<WcdmaCellIdentity> {

    @Override
    public WcdmaCellIdentity deserialize(JsonElement json, Type typeOfT,
                                         JsonDeserializationContext context) throws JsonParseException {
        // A non-object element makes the cast throw ClassCastException before any key is read.
        return new JsonWcdmaCellIdentity((JsonObject) json);
    }

    @Override
    public JsonElement serialize(WcdmaCellIdentity src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonWcdma = new JsonObject();

        jsonWcdma.addProperty("source", src.getSource().getValue());
        jsonWcdma.addProperty("mcc", src.getMcc());
        // mcc and mnc are written even when they hold Integer.MAX_VALUE, as 2147483647, which the
        // constructor reads back unchanged.
        jsonWcdma.addProperty("mnc", src.getMnc());

        // Integer.MAX_VALUE marks an unknown cell id, so no cell details are written
        if (src.getCid() < Integer.MAX_VALUE) {
            jsonWcdma.addProperty("cid", src.getCid());
            jsonWcdma.addProperty("lac", src.getLac());
            // psc is written with cid and lac whenever cid is known, with no OS check, unlike
            // uarfcn below.
            jsonWcdma.addProperty("psc", src.getPsc());

            // The check looks at the device running this code, not at the identity. JSON written
            // on an older OS lacks uarfcn, so it reads back as Integer.MAX_VALUE.
            if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
                jsonWcdma.addProperty("uarfcn", src.getUarfcn());
            }
        }

        // Operator names are outside the cid branch, so they are kept even when cid is unknown and
        // read back unchanged.
        String operatorNameShort = src.getOperatorNameShort();
        if (operatorNameShort != null) jsonWcdma.addProperty("operatorNameShort", operatorNameShort);

        String operatorNameLong = src.getOperatorNameLong();
        if (operatorNameLong != null) jsonWcdma.addProperty("operatorNameLong", operatorNameLong);

        return jsonWcdma;
    }

    /**
     * Read-only WcdmaCellIdentity whose values are fixed from the JsonObject at construction and
     * returned by plain getters.
     */
    public static final class JsonWcdmaCellIdentity implements WcdmaCellIdentity {

        public JsonWcdmaCellIdentity(JsonObject json) {

            JsonElement jsonSource = json.get("source");

            // An absent source, or a null result from fromValue, becomes CellSource.Unknown; a
            // present but non-numeric value makes getAsInt throw.
            CellSource source = jsonSource == null
                    ? null
                    : CellSource.Companion.fromValue(jsonSource.getAsInt());


            this.source = source == null ? CellSource.Unknown : source;

            // Absent keys give Integer.MAX_VALUE. For example, output written with cid 2147483647
            // has no cid, lac or psc, so all three read back as 2147483647 and the next serialize
            // skips them again.
            this.cellId = json.has("cid") ? json.get("cid").getAsInt() : Integer.MAX_VALUE;
            this.locationAreaCode = json.has("lac") ? json.get("lac").getAsInt() : Integer.MAX_VALUE;
            this.mobileCountryCode = json.has("mcc") ? json.get("mcc").getAsInt() : Integer.MAX_VALUE;
            this.mobileNetworkCode = json.has("mnc") ? json.get("mnc").getAsInt() : Integer.MAX_VALUE;
            this.primaryScramblingCode = json.has("psc") ? json.get("psc").getAsInt() : Integer.MAX_VALUE;
            // The uarfcn key is stored in uarfcnChannel, which getUarfcn returns.
            this.uarfcnChannel = json.has("uarfcn") ? json.get("uarfcn").getAsInt() : Integer.MAX_VALUE;

            this.operatorNameShort = json.has("operatorNameShort") ? json.get("operatorNameShort").getAsString() : null;
            this.operatorNameLong = json.has("operatorNameLong") ? json.get("operatorNameLong").getAsString() : null;
        }

        private final CellSource source;

        private int cellId;
        private int locationAreaCode;
        private int mobileCountryCode;
        private int mobileNetworkCode;
        private int primaryScramblingCode;
        private int uarfcnChannel;

        private final String operatorNameShort;
        private final String operatorNameLong;


        @Override
        public Class<?> getClassType() {
            // Class type, timestamp, type, priority, cell key, validity and JSON text are computed
            // by WcdmaCellIdentity.Companion from this instance.
            return WcdmaCellIdentity.Companion.getClassType(this);
        }

        @Override
        public long getTimestamp() {
            return WcdmaCellIdentity.Companion.getTimestamp(this);
        }

        @Override
        public int getUarfcn() {
            return uarfcnChannel;
        }

        @Override
        public int getMcc() {
            return mobileCountryCode;
        }

        @Override
        public int getMnc() {
            return mobileNetworkCode;
        }

        @Override
        public CellSource getSource() {
            return source;
        }

        @Override
        public CellType getType() {
            return WcdmaCellIdentity.Companion.getType(this);
        }

        @Override
        public int getPsc() {
            return primaryScramblingCode;
        }

        @Override
        public int getLac() {
            return locationAreaCode;
        }

        @Override
        public int getCid() {
            return cellId;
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
            return WcdmaCellIdentity.Companion.getPriority(this);
        }

        @Override
        public String getCellKey() {
            return WcdmaCellIdentity.Companion.getCellKey(this);
        }

        @Override
        public boolean isValid() {
            return WcdmaCellIdentity.Companion.isValid(this);
        }

        @Override
        public String toJsonString() {
            return WcdmaCellIdentity.Companion.toJsonString(this);
        }
    }
}
