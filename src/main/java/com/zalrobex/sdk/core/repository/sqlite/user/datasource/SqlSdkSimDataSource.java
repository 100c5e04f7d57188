/*
 * Persists and reads SIM subscription rows of the sdk_sim table through the inherited ORMLite
 * helpers. New rows are built by wrapping a SimInfo and an AccountInfo in SimParsed, which
 * presents both as one SdkSimInfo that SdkSimEntity.invoke copies field by field. The update
 * methods mutate an entity the caller already holds and write it again with saveRaw. Reads return
 * every stored row; a failing query is logged and replaced by the result of p_2.l().
 */
package com.zalrobex.sdk.core.repository.sqlite.user.datasource;

import android.content.Context;

import com.zalrobex.sdk.core.repository.sqlite.user.UserOrmLiteBasicDataSource;
import com.zalrobex.sdk.core.repository.sqlite.user.model.SdkSimEntity;
import com.zalrobex.utils.date.WeplanDate;
import com.zalrobex.utils.logger.Logger;
import com.zalrobex.weplansdk.AccountInfo;
import com.zalrobex.weplansdk.Coverage;
import com.zalrobex.weplansdk.SdkSimDataSource;
import com.zalrobex.weplansdk.SdkSimInfo;
import com.zalrobex.weplansdk.SimInfo;
import com.zalrobex.weplansdk.SubscriptionCoverage;
import com.zalrobex.weplansdk.WebViewBridge;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.List;

import rf.p_2;

public final class SqlSdkSimDataSource extends UserOrmLiteBasicDataSource<SdkSimEntity> implements SdkSimDataSource<SdkSimEntity> {

    /* local classes */
    public final static class SimParsed implements WebViewBridge, AccountInfo, SdkSimInfo {
        private final SimInfo sim;
        private final AccountInfo accountInfo;

        /**
         * Constructor
         * @param sim Sim information to be parsed
         * @param accountInfo Account information to be parsed
         */
        public SimParsed(SimInfo sim, AccountInfo accountInfo) {
            this.sim = sim;
            this.accountInfo = accountInfo;
        }

        /* SIM info */
        @Override
        public String getCarrierName() {
            return sim.getCarrierName();
        }

        @Override
        public Coverage getCellCoverage() {
            return Coverage.COVERAGE_UNKNOWN;
        }

        @Override
        public String getCountryIso() {
            return sim.getCountryIso();
        }

        @Override
        public String getDisplayName() {
            return sim.getDisplayName();
        }

        @Override
        public int getMcc() {
            return sim.getMcc();
        }

        @Override
        public int getMnc() {
            return sim.getMnc();
        }

        @Override
        public Coverage getNetworkCoverage() {
            return Coverage.COVERAGE_UNKNOWN;
        }

        @Override
        public String getSimId() {
            return sim.getSimId();
        }

        @Override
        public int getSubscriptionId() {
            return sim.getSubscriptionId();
        }

        /* AccountInfo*/
        @Override
        public WeplanDate getCreationDate() {
            return accountInfo.getCreationDate();
        }

        @Override
        public String getRelationLinePlanId() {
            return accountInfo.getRelationLinePlanId();
        }

        @Override
        public String getWeplanAccountId() {
            return accountInfo.getWeplanAccountId();
        }

        @Override
        public boolean isOptIn() {
            return accountInfo.isOptIn();
        }

        @Override
        public boolean isValid() {
            return accountInfo.isValid();
        }

        @Override
        public boolean isValidOptIn() {
            return accountInfo.isValidOptIn();
        }
    }

    public SqlSdkSimDataSource(Context context) {
        super(context, SdkSimEntity.class);
    }

    @Override
    public void create(SimInfo sim, AccountInfo accountInfo) {
        // invoke copies every column from SimParsed, including the creation date, which comes from
        // the account info; the row's creation timestamp is therefore the account's and not the
        // time of this call.
        final SdkSimEntity entity = new SdkSimEntity().invoke(new SimParsed(sim, accountInfo));
        saveRaw(entity);
    }

    @Override
    public void updateSubscriptionId(SdkSimEntity entity, int subId) {
        Logger.Log.info("SdkSimSubscription is being updated");
        entity.updateSubscriptionId(subId);
        saveRaw(entity);
    }

    @Override
    public void updateSubscriptionCoverage(SdkSimEntity entity, SubscriptionCoverage coverage) {
        Logger.Log.info("Subscription Coverage is being updated");
        entity.updateSubscriptionCoverageInfo(coverage);
        saveRaw(entity);
    }

    @Override
    public List<SdkSimEntity> getSimSubscriptionList() {
        List<SdkSimEntity> list;
        try {
            QueryBuilder<SdkSimEntity, Integer> queryBuilder;
            // The builder has no where clause, so the query returns every sdk_sim row.
            queryBuilder = getDao().queryBuilder();
            list = queryBuilder.query();
        } catch (Exception e) {
            Logger.Log.error(e, "Error getting SdkSim list");
            // Any exception, from obtaining the DAO or from the query, is logged here and does not
            // reach the caller.
            list = p_2.l();
        }

        return list;
    }
}
