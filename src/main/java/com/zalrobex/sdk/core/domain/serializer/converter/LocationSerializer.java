/*
 * Converts location readings to and from Gson JSON objects. serialize always writes coordinates,
 * elapsed time, timestamp millis, the validity flag and the client value. It writes each optional
 * measurement only when its has-flag is set, and adds provider and mock state only when they are
 * non-null. JsonLocation reads the same keys back in its constructor, setting each has-flag from
 * whether the key is present and defaulting absent numbers to zero, so the presence of optional
 * fields survives a round trip. When validity is not stored, it is recomputed from elapsed time
 * against the default location settings.
 */
package com.zalrobex.sdk.core.domain.serializer.converter;

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable;
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer;
import com.zalrobex.utils.date.WeplanDate;
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings;
import com.zalrobex.weplansdk.LocationClient;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

public final class LocationSerializer implements ItemSerializer<LocationReadable> {

    @Override
    public LocationReadable deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A non-object element makes the cast throw ClassCastException before any key is read.
        return new JsonLocation((JsonObject) json);
    }

    @Override
    public JsonElement serialize(LocationReadable src, Type typeOfSrc, JsonSerializationContext context) {

        // A null location yields a null element instead of an empty object.
        if (src == null) {
            return null;
        }

        JsonObject jsonLocation = new JsonObject();
        jsonLocation.addProperty("latitude", src.getLatitude());
        jsonLocation.addProperty("longitude", src.getLongitude());
        jsonLocation.addProperty("elapsedTime", src.getElapsedTime());
        // The date is stored as epoch milliseconds under "timestamp", so getDate must not return
        // null.
        jsonLocation.addProperty("timestamp", src.getDate().getMillis());

        // Optional values are written only when their has-flag is set, which lets a reader tell a
        // missing altitude apart from a real 0.0.
        if (src.hasAltitude()) {
            jsonLocation.addProperty("altitude", src.getAltitude());
        }
        if (src.hasSpeed()) {
            // The value from getSpeedInMetersPerSecond is stored under "speed", and the
            // constructor reads it back into the same getter.
            jsonLocation.addProperty("speed", src.getSpeedInMetersPerSecond());
        }
        if (src.hasAccuracy()) {
            jsonLocation.addProperty("accuracy", src.getAccuracy());
        }
        String provider = src.getProvider();
        if (provider != null) {
            jsonLocation.addProperty("provider", provider);
        }
        if (src.hasBearing()) {
            jsonLocation.addProperty("bearing", src.getBearing());
        }
        if (src.hasBearingAccuracy()) {
            // Bearing accuracy is taken from getBearingAccuracyDegrees and stored under
            // "bearingAccuracy".
            jsonLocation.addProperty("bearingAccuracy", src.getBearingAccuracyDegrees());
        }
        if (src.hasVerticalAccuracy()) {
            jsonLocation.addProperty("verticalAccuracy", src.getVerticalAccuracy());
        }

        // isValid is always written, so objects produced by this method never need the
        // elapsed-time fallback in the constructor.
        jsonLocation.addProperty("isValid", src.isValid());
        // The client is stored as its value string, which the constructor maps back through
        // LocationClient.Companion.fromValue.
        jsonLocation.addProperty("client", src.getClient().getValue());

        Boolean mock = src.isMock();
        // Mock state has three states: a null value is omitted here and reads back as null.
        if (mock != null) {
            jsonLocation.addProperty("isMock", mock);
        }

        return jsonLocation;
    }

    /**
     * Read-only LocationReadable whose every value is copied from the JsonObject in the
     * constructor.
     */
    public static final class JsonLocation implements LocationReadable {

        public JsonLocation(JsonObject json) {
            // A missing latitude or longitude becomes 0.0, and no flag tells it apart from a real
            // coordinate.
            this.latitude = json.get("latitude") != null
                    ? json.get("latitude").getAsDouble()
                    : 0.0;
            this.longitude = json.get("longitude") != null
                    ? json.get("longitude").getAsDouble()
                    : 0.0;
            // Each has-flag comes from key presence, and the value defaults to 0 when absent. For
            // example, an object without "speed" gives hasSpeed false and speed 0.0f, and
            // serialize then omits speed again.
            this.altitudeProvided = json.has("altitude");
            this.altitude = json.get("altitude") != null
                    ? json.get("altitude").getAsDouble()
                    : 0.0;
            this.speedProvided = json.has("speed");
            this.speed = json.get("speed") != null
                    ? json.get("speed").getAsFloat()
                    : 0.f;

            this.accuracyProvided = json.has("accuracy");
            this.accuracy = json.get("accuracy") != null
                    ? json.get("accuracy").getAsFloat()
                    : 0.f;
            this.elapsedTime = json.get("elapsedTime") != null
                    ? json.get("elapsedTime").getAsLong()
                    : 0L;

            // A missing timestamp gives a date at 0 milliseconds.
            this.date =
                    new WeplanDate(json.get("timestamp") != null
                            ? json.get("timestamp").getAsLong()
                            : 0L, null, 2, null);
            this.provider = json.get("provider") != null
                    ? json.get("provider").getAsString()
                    : null;
            this.bearing =  json.get("bearing") != null
                    ? json.get("bearing").getAsFloat()
                    : 0.f;
            this.bearingProvided = json.has("bearing");
            this.bearingAccuracyProvided = json.has("bearingAccuracy");
            this.bearingAccuracy = json.get("bearingAccuracy") != null
                    ? json.get("bearingAccuracy").getAsFloat()
                    : 0.f;
            this.verticalAccuracyProvided = json.has("verticalAccuracy");
            this.verticalAccuracy = json.get("verticalAccuracy") != null
                    ? json.get("verticalAccuracy").getAsFloat()
                    : 0.f;

            // Without a stored flag, a location is valid while its elapsed time is below the default limit
            JsonElement jsonIsValid = json.get("isValid");
            // A stored isValid always wins. For example, an object with neither isValid nor
            // elapsedTime has elapsedTime 0 and is valid exactly when the default maximum elapsed
            // time is above 0.
            Boolean isValid = jsonIsValid == null ? null : jsonIsValid.getAsBoolean();
            this.valid = isValid == null ? elapsedTime < WeplanLocationSettings.Default.INSTANCE.getMaxElapsedTime() : isValid.booleanValue();

            JsonElement jsonClient = json.get("client");
            String clientValue = jsonClient == null ? null : jsonClient.getAsString();
            LocationClient client = clientValue == null ? null : LocationClient.Companion.fromValue(clientValue);
            // A missing client, or a null result from fromValue, becomes LocationClient.Unknown.
            this.client = client == null ? LocationClient.Unknown : client;

            JsonElement jsonMock = json.get("isMock");
            // mock stays null when the key is absent, which matches serialize omitting a null
            // mock.
            this.mock = jsonMock == null ? null : jsonMock.getAsBoolean();
        }

        private final double latitude;
        private final double longitude;
        private final boolean altitudeProvided;
        private final double altitude;
        private final boolean speedProvided;
        private final float speed;
        private final boolean accuracyProvided;
        private final float accuracy;
        private final long elapsedTime;
        private final WeplanDate date;
        private final String provider;
        private final float bearing;
        private final boolean bearingProvided;
        private final boolean bearingAccuracyProvided;
        private final float bearingAccuracy;
        private final boolean verticalAccuracyProvided;
        private final float verticalAccuracy;
        private final boolean valid;
        private final LocationClient client;
        private final Boolean mock;

        @Override
        public float getAccuracy() {
            return accuracy;
        }

        @Override
        public double getAltitude() {
            return altitude;
        }

        @Override
        public float getBearing() {
            return bearing;
        }

        @Override
        public float getBearingAccuracyDegrees() {
            return bearingAccuracy;
        }

        @Override
        public LocationClient getClient() {
            return client;
        }

        @Override
        public long getElapsedTime() {
            return elapsedTime;
        }

        @Override
        public WeplanDate getDate() {
            return date;
        }

        @Override
        public double getLatitude() {
            return latitude;
        }

        @Override
        public double getLongitude() {
            return longitude;
        }

        @Override
        public String getProvider() {
            return provider;
        }

        @Override
        public float getSpeedInMetersPerSecond() {
            return speed;
        }

        @Override
        public float getVerticalAccuracy() {
            return verticalAccuracy;
        }

        @Override
        public boolean hasAccuracy() {
            return accuracyProvided;
        }

        @Override
        public boolean hasAltitude() {
            return altitudeProvided;
        }

        @Override
        public boolean hasBearing() {
            return bearingProvided;
        }

        @Override
        public boolean hasBearingAccuracy() {
            return bearingAccuracyProvided;
        }

        @Override
        public boolean hasSpeed() {
            return speedProvided;
        }

        @Override
        public boolean hasVerticalAccuracy() {
            return verticalAccuracyProvided;
        }

        @Override
        public Boolean isMock() {
            return mock;
        }

        @Override
        public boolean isValid() {
            return valid;
        }

        @Override
        public String toJsonString() {
            // JSON text, formatting with a precision, and distance to another location are
            // computed by LocationReadable.Companion from this instance.
            return LocationReadable.Companion.toJsonString(this);
        }

        @Override
        public String format(int precision) {
            return LocationReadable.Companion.format(this, precision);
        }

        @Override
        public float distanceTo(LocationReadable other) {
            return LocationReadable.Companion.distanceTo(this, other);
        }
    }
}
