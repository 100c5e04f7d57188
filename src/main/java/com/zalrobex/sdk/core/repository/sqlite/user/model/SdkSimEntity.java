/*
 * ORMLite row for the sdk_sim table describing one SIM subscription with its account: account id,
 * sub id, subscription id, operator codes, names, coverage pair and creation time. invoke fills
 * every column except the id from an SdkSimInfo, and the update methods later change the
 * subscription id, carrier name or coverage pair individually. Coverage is stored as integer
 * values and turned back into Coverage on read. Opt-in state, validity and the SIM id are computed
 * by SdkSimInfo.Helper from this entity instead of being stored.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.model;

import Ef.l_2;

import com.zalrobex.utils.date.WeplanDate;
import com.zalrobex.weplansdk.Coverage;
import com.zalrobex.weplansdk.SdkSimInfo;
import com.zalrobex.weplansdk.SubscriptionCoverage;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "sdk_sim")
public final class SdkSimEntity implements SdkSimInfo, l_2 {

    public static final class Field {
        public final static Field INSTANCE = new Field();
        private Field() {

        }

        public static final String ID = "_id";
        public static final String USER_ACCOUNT = "user_account";
        public static final String SUB_ID = "sub_id";
        public static final String SUBSCRIPTION_ID = "subscription_id";
        public static final String CARRIER_NAME = "carrier_name";
        public static final String DISPLAY_NAME = "display_name";
        public static final String MCC = "mcc";
        public static final String MNC = "mnc";
        public static final String COUNTRY_ISO = "country_iso";
        public static final String CREATION_TIMESTAMP = "creation_timestamp";
        public static final String NETWORK_COVERAGE = "network_coverage";
        public static final String CELL_COVERAGE = "cell_coverage";
    }

    @DatabaseField(generatedId = true, columnName = Field.ID, allowGeneratedIdInsert = true)
    private int id;

    /**
     * Stored under the user_account column and returned by getWeplanAccountId.
     */
    @DatabaseField(columnName = Field.USER_ACCOUNT)
    private String userId = "";

    /**
     * Stored under sub_id and returned by getRelationLinePlanId, so the field name and the getter
     * differ.
     */
    @DatabaseField(columnName = Field.SUB_ID)
    private String subId = "";

    /**
     * Defaults to -1 until invoke or updateSubscriptionId assigns a value.
     */
    @DatabaseField(columnName = Field.SUBSCRIPTION_ID)
    private int subscriptionId = -1;

    @DatabaseField(columnName = Field.COUNTRY_ISO)
    private String countryIso = "";

    @DatabaseField(columnName = Field.CARRIER_NAME)
    private String carrierName = "";

    @DatabaseField(columnName = Field.DISPLAY_NAME)
    private String displayName = "";

    @DatabaseField(columnName = Field.MCC)
    private int mcc;

    @DatabaseField(columnName = Field.MNC)
    private int mnc;

    /**
     * Kept as the Coverage's integer value, starting at COVERAGE_UNKNOWN's value;
     * getNetworkCoverage maps it back through Coverage.Companion.fromValue.
     */
    @DatabaseField(columnName = Field.NETWORK_COVERAGE)
    private int networkCoverage = Coverage.COVERAGE_UNKNOWN.getValue();

    /**
     * Same encoding as networkCoverage and converted back by getCellCoverage.
     */
    @DatabaseField(columnName = Field.CELL_COVERAGE)
    private int cellCoverage = Coverage.COVERAGE_UNKNOWN.getValue();

    @DatabaseField(columnName = Field.CREATION_TIMESTAMP)
    private long creationTimestamp;

    @Override
    public String getCarrierName() {
        return this.carrierName;
    }

    @Override
    public Coverage getCellCoverage() {
        return Coverage.Companion.fromValue(this.cellCoverage);
    }

    @Override
    public String getCountryIso() {
        return this.countryIso;
    }

    @Override
    public WeplanDate getCreationDate() {
        // Rebuilt from millis alone, because no timezone column exists for this table.
        return new WeplanDate(creationTimestamp);
    }

    @Override
    public String getDisplayName() {
        return this.displayName;
    }

    public final int getId() {
        return this.id;
    }

    @Override
    public int getMcc() {
        return this.mcc;
    }

    @Override
    public int getMnc() {
        return this.mnc;
    }

    @Override
    public Coverage getNetworkCoverage() {
        return Coverage.Companion.fromValue(this.networkCoverage);
    }

    @Override
    public String getRelationLinePlanId() {
        return this.subId;
    }

    @Override
    public String getSimId() {
        // Not stored; the helper derives the SIM id from this entity on every call.
        return SdkSimInfo.Helper.getSimId(this);
    }

    @Override
    public int getSubscriptionId() {
        return this.subscriptionId;
    }

    @Override
    public String getWeplanAccountId() {
        return this.userId;
    }

    @Override
    public boolean isOptIn() {
        return SdkSimInfo.Helper.isOptIn(this);
    }

    @Override
    public boolean isValid() {
        return SdkSimInfo.Helper.isValid(this);
    }

    @Override
    public boolean isValidOptIn() {
        return SdkSimInfo.Helper.isValidOptIn(this);
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void updateCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    /**
     * Overwrites both coverage columns together, and both coverages must be non-null; the entity
     * is not saved here.
     */
    public final void updateSubscriptionCoverageInfo(SubscriptionCoverage subscriptionCoverage) {
        this.networkCoverage = subscriptionCoverage.getNetworkCoverage().getValue();
        this.cellCoverage = subscriptionCoverage.getCellCoverage().getValue();
    }

    public final void updateSubscriptionId(int subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    @Override
    public Object invoke(Object obj) {
        return invoke((SdkSimInfo) obj);
    }

    /**
     * Copies every mapped column except id, so invoking it on an entity that was already read
     * keeps its row id. Both coverages and the creation date are dereferenced directly and must be
     * non-null. It returns this, as create relies on when it saves the result.
     */
    public SdkSimEntity invoke(SdkSimInfo sdkSimInfo) {
        this.userId = sdkSimInfo.getWeplanAccountId();
        this.subId = sdkSimInfo.getRelationLinePlanId();
        this.creationTimestamp = sdkSimInfo.getCreationDate().getMillis();
        this.subscriptionId = sdkSimInfo.getSubscriptionId();
        this.countryIso = sdkSimInfo.getCountryIso();
        this.mcc = sdkSimInfo.getMcc();
        this.mnc = sdkSimInfo.getMnc();
        this.carrierName = sdkSimInfo.getCarrierName();
        this.displayName = sdkSimInfo.getDisplayName();
        this.networkCoverage = sdkSimInfo.getNetworkCoverage().getValue();
        this.cellCoverage = sdkSimInfo.getCellCoverage().getValue();
        return this;
    }
}
