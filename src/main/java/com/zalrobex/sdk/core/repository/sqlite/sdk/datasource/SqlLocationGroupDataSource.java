/*
 * Persists location groups with their subscription id and reads them back by start time. save
 * builds a fresh entity on each call and hands it to saveRaw; getLast orders by timestamp_start
 * and getData by _ID. Both return null or an empty list when a SQLException is swallowed.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource;

import collections.EmptyLists;
import collections.Iterables;

import android.content.Context;
import android.provider.BaseColumns;

import com.zalrobex.sdk.core.repository.sqlite.sdk.SdkDataOrmLiteBasicDataSource;
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.LocationGroupEntity;
import com.zalrobex.weplansdk.LocationGroup;
import com.zalrobex.weplansdk.LocationGroupDataSource;
import com.zalrobex.weplansdk.SubscriptionInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqlLocationGroupDataSource extends SdkDataOrmLiteBasicDataSource<LocationGroupEntity> implements LocationGroupDataSource {
    public SqlLocationGroupDataSource(@NotNull Context context) {
        super(context, LocationGroupEntity.class);
    }

    @Override
    public void save(@NotNull LocationGroup dailyLocationData, @NotNull SubscriptionInfo subscriptionInfo) {
        LocationGroupEntity entity = new LocationGroupEntity();
        // invoke fills the new entity with the subscription id and group data, and its result is
        // what gets saved.
        saveRaw(entity.invoke(subscriptionInfo.getSubscriptionId(), dailyLocationData));
    }

    @Override
    @Nullable
    public LocationGroupEntity getLast() {
        List<LocationGroupEntity> locationGroupEntities = EmptyLists.empty();
        try {
            // Descending timestamp_start with limit 1 picks the group that started latest; an
            // empty table or failed query gives null.
            locationGroupEntities = getDao()
                    .queryBuilder()
                    .limit(1L)
                    .orderBy("timestamp_start", false)
                    .query();
        } catch (SQLException ignore) {
        }

        return locationGroupEntities.isEmpty() ? null : locationGroupEntities.get(0);
    }

    @Override
    public int deleteData(@NotNull List<LocationGroupEntity> locationDataList) {
        // Ids are taken in list order and removed in one batch; the count comes from deleteBatch.
        List<Integer> ids = new ArrayList<>(Iterables.sizeOrDefault(locationDataList, 10));
        for (LocationGroupEntity locationEntity : locationDataList) {
            ids.add(locationEntity.getId());
        }
        return deleteBatch(ids);
    }

    @Override
    @NotNull
    public List<LocationGroupEntity> getData(long startTimestamp, long endTimestamp, long limit) {
        List<LocationGroupEntity> locationDataList = EmptyLists.empty();
        try {
            // Inclusive range on timestamp_start, at most limit rows in ascending _ID order; a
            // range of 100 to 200 includes a group starting at 200.
            locationDataList = getDao()
                    .queryBuilder()
                    .limit(limit)
                    .orderBy(BaseColumns._ID, true)
                    .where()
                    .between("timestamp_start", startTimestamp, endTimestamp)
                    .query();
        } catch (SQLException ignore) {
        }
        return locationDataList;
    }

    @Override
    public int deleteById(@NotNull List<Integer> ids) {
        // Skips entity lookup and hands the caller's ids straight to the batch delete.
        return deleteBatch(ids);
    }
}
