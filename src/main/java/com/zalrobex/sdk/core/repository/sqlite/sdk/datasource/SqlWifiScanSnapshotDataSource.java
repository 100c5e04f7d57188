/*
 * Persists Wi-Fi scan snapshots tagged with a subscription id and reads them back by their
 * timestamp column. It mirrors the location group source: save wraps each snapshot in a new
 * entity, while getLast and getData query the inherited DAO. A swallowed SQLException leaves null
 * or an empty list.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource;

import collections.EmptyLists;
import collections.Iterables;

import android.content.Context;
import android.provider.BaseColumns;

import com.zalrobex.sdk.core.repository.sqlite.sdk.SdkDataOrmLiteBasicDataSource;
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.ScanWifiSnapshotEntity;
import com.zalrobex.weplansdk.SubscriptionInfo;
import com.zalrobex.weplansdk.WifiScanSnapshot;
import com.zalrobex.weplansdk.WifiScanSnapshotDataSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqlWifiScanSnapshotDataSource extends SdkDataOrmLiteBasicDataSource<ScanWifiSnapshotEntity> implements WifiScanSnapshotDataSource {

    public SqlWifiScanSnapshotDataSource(@NotNull Context context) {
        super(context, ScanWifiSnapshotEntity.class);
    }

    @Override
    public void save(@NotNull WifiScanSnapshot dailyLocationData, @NotNull SubscriptionInfo subscriptionInfo) {
        ScanWifiSnapshotEntity entity = new ScanWifiSnapshotEntity();
        // invoke returns the filled entity, and that result is what saveRaw receives.
        saveRaw(entity.invoke(subscriptionInfo.getSubscriptionId(), dailyLocationData));
    }

    @Override
    @Nullable
    public ScanWifiSnapshotEntity getLast() {
        List<ScanWifiSnapshotEntity> locationGroupEntities = EmptyLists.empty();
        try {
            // Descending timestamp with limit 1 yields the most recent snapshot, or null on an
            // empty table or failed query.
            locationGroupEntities = getDao()
                    .queryBuilder()
                    .limit(1L)
                    .orderBy("timestamp", false)
                    .query();
        } catch (SQLException ignore) {
        }

        return locationGroupEntities.isEmpty() ? null : locationGroupEntities.get(0);
    }

    @Override
    public int deleteData(@NotNull List<ScanWifiSnapshotEntity> wifiScanDataList) {
        // Collects ids in list order for one batch delete and returns its count.
        List<Integer> ids = new ArrayList<>(Iterables.sizeOrDefault(wifiScanDataList, 10));
        for (ScanWifiSnapshotEntity entity : wifiScanDataList) {
            ids.add(entity.getId());
        }
        return deleteBatch(ids);
    }

    @Override
    @NotNull
    public List<ScanWifiSnapshotEntity> getData(long startTimestamp, long endTimestamp, long limit) {
        List<ScanWifiSnapshotEntity> locationDataList = EmptyLists.empty();
        try {
            // Inclusive timestamp range, ascending _ID, capped at limit rows; limit 5 over eight
            // matches returns the five lowest ids.
            locationDataList = getDao()
                    .queryBuilder()
                    .limit(limit)
                    .orderBy(BaseColumns._ID, true)
                    .where()
                    .between("timestamp", startTimestamp, endTimestamp)
                    .query();
        } catch (SQLException ignore) {
        }
        return locationDataList;
    }

    @Override
    public int deleteById(@NotNull List<Integer> ids) {
        // The caller's ids go to the batch delete unchanged.
        return deleteBatch(ids);
    }
}
