/*
 * Converts GSM cell identities to and from Gson JSON objects, with Integer.MAX_VALUE marking a
 * missing number. serialize always writes source, mcc and mnc, and adds cid and lac only when cid
 * is below Integer.MAX_VALUE. Within that branch, arfcn and bsic are added only when the running
 * OS is Nougat or later, while operator names are written whenever they are non-null.
 * JsonGsmCellIdentity copies each key in its constructor, turning absent numbers into
 * Integer.MAX_VALUE, absent names into null and an absent source into Unknown. Derived values come
 * from GsmCellIdentity.Companion.
 */
package com.zalrobex.sdk.core.domain.serializer.converter;

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer;
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils;
import com.zalrobex.weplansdk.CellSource;
import com.zalrobex.weplansdk.CellType;
import com.zalrobex.weplansdk.GsmCellIdentity;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

public final class GsmCellIdentitySerializer implements ItemSerializer<GsmCellIdentity> {

    @Override
    public GsmCellIdentity deserialize(JsonElement json, Type typeOfT,
                                       JsonDeserializationContext context) throws JsonParseException {
        // A non-object element makes the cast throw ClassCastException before any key is read.
        return new JsonGsmCellIdentity((JsonObject) json);
    }

    @Override
    public JsonElement serialize(GsmCellIdentity src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonGsm = new JsonObject();

        jsonGsm.addProperty("source", src.getSource().getValue());
        // mcc and mnc are written even when they hold Integer.MAX_VALUE, as 2147483647, which
        // reads back unchanged.
        jsonGsm.addProperty("mcc", src.getMcc());
        jsonGsm.addProperty("mnc", src.getMnc());

        // Integer.MAX_VALUE marks an unknown cell id, so no cell details are written
        if (src.getCid() < Integer.MAX_VALUE) {
            jsonGsm.addProperty("cid", src.getCid());
            jsonGsm.addProperty("lac", src.getLac());

            // The check looks at the device running this code, not at the identity. JSON written
            // on an older OS has no arfcn or bsic, so both read back as Integer.MAX_VALUE.
            if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
                jsonGsm.addProperty("arfcn", src.getArfcn());
                jsonGsm.addProperty("bsic", src.getBsic());
            }
        }

        // Operator names are outside the cid branch, so, unlike in the CDMA converter, they
        // survive a round trip even when cid is unknown.
        String operatorNameShort = src.getOperatorNameShort();
        if (operatorNameShort != null) {
            jsonGsm.addProperty("operatorNameShort", operatorNameShort);
        }

        String operatorNameLong = src.getOperatorNameLong();
        if (operatorNameLong != null) {
            jsonGsm.addProperty("operatorNameLong", operatorNameLong);
        }

        return jsonGsm;
    }

    /**
     * Read-only GsmCellIdentity whose values are fixed from the JsonObject at construction and
     * returned by plain getters.
     */
    public static final class JsonGsmCellIdentity implements GsmCellIdentity {


        public JsonGsmCellIdentity(JsonObject json) {
            JsonElement jsonSource = json.get("source");
            // An absent source, or a null result from fromValue, becomes CellSource.Unknown; a
            // present but non-numeric value makes getAsInt throw.
            CellSource source = jsonSource == null
                    ? null
                    : CellSource.Companion.fromValue(jsonSource.getAsInt());


            this.source = source == null ? CellSource.Unknown : source;
            // Absent keys give Integer.MAX_VALUE. For example, output written with cid 2147483647
            // has no cid or lac keys, so both read back as 2147483647 and the next serialize skips
            // them again.
            this.cellId = json.has("cid") ? json.get("cid").getAsInt() : Integer.MAX_VALUE;
            this.locationAreaCode = json.has("lac") ? json.get("lac").getAsInt() : Integer.MAX_VALUE;
            this.mobileCountryCode = json.has("mcc") ? json.get("mcc").getAsInt() : Integer.MAX_VALUE;
            this.mobileNetworkCode = json.has("mnc") ? json.get("mnc").getAsInt() : Integer.MAX_VALUE;

            // The arfcn and bsic keys are stored in channelNumber and baseStationIdentityCode,
            // which getArfcn and getBsic return.
            this.channelNumber = json.has("arfcn") ? json.get("arfcn").getAsInt() : Integer.MAX_VALUE;
            this.baseStationIdentityCode = json.has("bsic") ? json.get("bsic").getAsInt() : Integer.MAX_VALUE;

            this.operatorNameShort = json.has("operatorNameShort") ? json.get("operatorNameShort").getAsString() : null;
            this.operatorNameLong = json.has("operatorNameLong") ? json.get("operatorNameLong").getAsString() : null;
        }

        private final CellSource source;

        private int cellId;
        private int locationAreaCode;
        private int mobileCountryCode;
        private int mobileNetworkCode;
        private int channelNumber;
        private int baseStationIdentityCode;

        private final String operatorNameShort;
        private final String operatorNameLong;


        @Override
        public Class<?> getClassType() {
            // Class type, timestamp, type, priority, cell key, validity and JSON text are computed
            // by GsmCellIdentity.Companion from this instance.
            return GsmCellIdentity.Companion.getClassType(this);
        }

        @Override
        public long getTimestamp() {
            return GsmCellIdentity.Companion.getTimestamp(this);
        }

        @Override
        public int getBsic() {
            return baseStationIdentityCode;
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
            return GsmCellIdentity.Companion.getType(this);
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
        public int getArfcn() {
            return channelNumber;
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
            return GsmCellIdentity.Companion.getPriority(this);
        }

        @Override
        public String getCellKey() {
            return GsmCellIdentity.Companion.getCellKey(this);
        }

        @Override
        public boolean isValid() {
            return GsmCellIdentity.Companion.isValid(this);
        }

        @Override
        public String toJsonString() {
            return GsmCellIdentity.Companion.toJsonString(this);
        }
    }
}
