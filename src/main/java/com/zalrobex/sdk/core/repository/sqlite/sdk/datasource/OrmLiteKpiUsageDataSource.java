/*
 * Stores per-KPI usage counters in the SDK database, keyed by KPI id, connection value and
 * timestamp. An entity comes from get, or from create when get returns null; create does not save
 * it, and in this class only addUsage and updateAnalyticsUsage write it back. Read methods swallow
 * any exception and return null or an empty list, so a failed query looks the same as missing
 * data.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource;

import collections.EmptyLists;
import collections.Iterables;

import android.content.Context;

import com.zalrobex.sdk.core.repository.sqlite.sdk.SdkDataOrmLiteBasicDataSource;
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.KpiUsageEntity;
import com.zalrobex.weplansdk.KpiUsageDataSource;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OrmLiteKpiUsageDataSource extends SdkDataOrmLiteBasicDataSource<KpiUsageEntity> implements KpiUsageDataSource {

    public OrmLiteKpiUsageDataSource(@NotNull Context context) {
        super(context, KpiUsageEntity.class);
    }

    @Override
    public void addUsage(@NotNull KpiUsageEntity usageEntity, int connectivity, long bytesGen, long bytesSync, long eventCount, long eventAnalyticsCount) {
        // The sixth argument is fixed at 0 here, whereas updateAnalyticsUsage fills the fourth to
        // sixth positions; the entity is saved right after the change.
        usageEntity.addConsumption(connectivity, bytesGen, bytesSync, eventCount, eventAnalyticsCount, 0);
        saveRaw(usageEntity);
    }

    @Override
    public void delete(@NotNull List<KpiUsageEntity> usageList) {
        // Capacity comes from Iterables.sizeOrDefault with 10 as the fallback and affects
        // allocation only; ids are removed in one batch call.
        List<Integer> ids = new ArrayList<>(Iterables.sizeOrDefault(usageList, 10));
        for(KpiUsageEntity entity : usageList) {
            ids.add(entity.getId());
        }
        deleteBatch(ids);
    }

    @Override
    public void updateAnalyticsUsage(@NotNull KpiUsageEntity usageEntity) {
        // Each value is the gap between a total and its analytics counterpart: getBytesGen 500 and
        // getBytesAnalyticsGen 200 give 300. The gaps go in the fourth to sixth arguments with the
        // first three zeroed; a total below its counterpart gives a negative gap.
        long bytesGen = usageEntity.getBytesGen() - usageEntity.getBytesAnalyticsGen();
        long bytesSync = usageEntity.getBytesSync() - usageEntity.getBytesAnalyticsSync();
        int eventCount = usageEntity.getEventCount() - usageEntity.getEventAnalyticsCount();
        usageEntity.addConsumption(0, 0, 0, bytesGen, bytesSync, eventCount);

        saveRaw(usageEntity);
    }

    @Override
    @NotNull
    public KpiUsageEntity create(@NotNull String kpiId, long timestamp, int connectivity) {
        KpiUsageEntity entity = new KpiUsageEntity();
        entity.initData(kpiId, timestamp, connectivity);
        return entity;
    }

    @Override
    @Nullable
    public KpiUsageEntity get(@NotNull String kpi, int connectivity, long timestamp) {
        // All three columns must match exactly; no matching row and any exception both yield null.
        try {
            return getDao()
                    .queryBuilder()
                    .where()
                    .eq("kpi", kpi)
                    .and()
                    .eq("connection", connectivity)
                    .and()
                    .eq("timestamp", timestamp)
                    .queryForFirst();
        } catch (Exception ignore) {
            return null;
        }
    }

    @Override
    @NotNull
    public List<KpiUsageEntity> getPeriod(@NotNull String kpi, long fromTimestamp, long toTimestamp) {
        try {
            // BETWEEN includes both ends, so 100 to 200 returns rows stamped 100 and 200, across
            // every connection value.
            return getDao()
                    .queryBuilder()
                    .where()
                    .eq("kpi", kpi)
                    .and()
                    .between("timestamp", fromTimestamp, toTimestamp)
                    .query();
        } catch (Exception ignore) {
            return EmptyLists.empty();
        }
    }
    @Override
    @NotNull
    public List<KpiUsageEntity> getPeriod(@NotNull String kpi, int connectivity, long fromTimestamp, long toTimestamp) {
        try {
            // Same inclusive range as the other overload, narrowed to one connection value.
            return getDao()
                    .queryBuilder()
                    .where()
                    .eq("kpi", kpi)
                    .and()
                    .eq("connection", connectivity)
                    .and()
                    .between("timestamp", fromTimestamp, toTimestamp)
                    .query();
        } catch (Exception ignore) {
            return EmptyLists.empty();
        }
    }

    @Override
    @NotNull
    public List<KpiUsageEntity> getDataBefore(long timestamp) {
        try {
            // Strictly earlier than timestamp; a row stamped exactly at it is excluded, unlike the
            // inclusive period queries.
            return getDao()
                    .queryBuilder()
                    .where()
                    .lt("timestamp", timestamp)
                    .query();
        } catch (Exception ignore) {
            return EmptyLists.empty();
        }
    }
}
