/*
 * Abstract ORMLite-mapped base for rows built from a SyncableSnapshot. It stores a generated row
 * id, an SDK version pair, a timestamp with its timezone, a subscription id and a serialized SIM
 * connection status, and exposes them through the KpiData getters. Callers fill a row with
 * setCommonInfo for the shared columns and setCustomData for the subclass's own columns, and may
 * call setSdkInfo to replace the default version pair. On read, getDate and getSimConnectionStatus
 * rebuild objects from the stored primitives.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model;

import com.zalrobex.utils.date.WeplanDate;
import com.zalrobex.weplansdk.KpiData;
import com.zalrobex.weplansdk.SerializationMethod;
import com.zalrobex.weplansdk.SimConnectionStatus;
import com.zalrobex.weplansdk.SyncableSnapshot;
import com.j256.ormlite.field.DatabaseField;

public abstract class SyncableEntity<T extends SyncableSnapshot> implements KpiData {

    /**
     * Column names referenced by the field annotations below; the private constructor leaves
     * INSTANCE as the only instance.
     */
    public static final class Field {
        public static final Field INSTANCE = new Field();

        private Field() {

        }

        public static final String ID = "_id";
        public static final String SDK_VERSION = "sdk_version";
        public static final String SDK_VERSION_NAME = "sdk_version_name";
        public static final String TIMESTAMP = "timestamp";
        public static final String TIMEZONE = "timezone";
        public static final String SIM_CONNECTION_STATUS = "sim_connection_status";
        public static final String SUBSCRIPTION_ID = "subscription_id";
    }

    /**
     * allowGeneratedIdInsert lets ORMLite insert a row whose id is already set instead of always
     * generating a new one.
     */
    @DatabaseField(generatedId = true, columnName = Field.ID, allowGeneratedIdInsert = true)
    private int id;

    /**
     * Starts at a fixed literal; setSdkInfo replaces it together with sdkVersionName.
     */
    @DatabaseField(columnName = Field.SDK_VERSION)
    private int sdkVersion = 372;

    @DatabaseField(columnName = Field.SDK_VERSION_NAME)
    private String sdkVersionName = "4.2.10";

    @DatabaseField(columnName = Field.TIMESTAMP)
    private long timestamp;

    @DatabaseField(columnName = Field.TIMEZONE)
    private String timezone;

    @DatabaseField(columnName = Field.SUBSCRIPTION_ID)
    private int subscriptionId;

    @DatabaseField(columnName = Field.SIM_CONNECTION_STATUS)
    private String simConnectionStatus;

    public final int getRowId() {
        return this.id;
    }

    @Override
    public WeplanDate getDate() {
        // Rebuilds the date from the millis and timezone pair that setCommonInfo writes together.
        return new WeplanDate(this.timestamp, this.timezone);
    }

    @Override
    public int getSdkVersion() {
        return this.sdkVersion;
    }

    @Override
    public String getSdkVersionName() {
        return this.sdkVersionName;
    }

    @Override
    public abstract SerializationMethod getSerializationMethod();

    @Override
    public SimConnectionStatus getSimConnectionStatus() {
        final SimConnectionStatus status = this.simConnectionStatus == null ? null : SimConnectionStatus.Companion.fromJsonString(this.simConnectionStatus);
        // Fall back to the unknown status when nothing is stored or it cannot be parsed
        return status == null ? SimConnectionStatus.Unknown.INSTANCE : status;
    }

    @Override
    public int getSubscriptionId() {
        return this.subscriptionId;
    }

    public final void setSdkInfo(int sdkVersion, String sdkVersionName) {
        this.sdkVersion = sdkVersion;
        this.sdkVersionName = sdkVersionName;
    }

    /**
     * The snapshot's date goes through toLocalDate before its millis and timezone are stored, and
     * the SIM status is kept as its JSON string so getSimConnectionStatus can parse it back. The
     * snapshot, its date and its status are dereferenced directly and must be non-null.
     */
    public void setCommonInfo(int subscriptionId, T t) {
        this.subscriptionId = subscriptionId;

        final WeplanDate date = t.getDate().toLocalDate();

        this.timestamp = date.getMillis();
        this.timezone = date.getTimezone();

        this.simConnectionStatus = t.getSimConnectionStatus().toJsonString();
    }

    /**
     * Subclass hook for snapshot-specific columns; setCommonInfo does not call it, so a caller has
     * to invoke both to fill a row.
     */
    public abstract void setCustomData(T t);

    @Override
    public abstract void setSerializationMethod(SerializationMethod serializationMethod);
}
