/*
 * Stores aggregated cell readings in the SDK database and looks them up by subscription id,
 * aggregation timestamp, granularity and cell key, restricted to rows whose sdk_version is 398.
 * createCellData only builds an entity from the cell info, aggregation settings and subscription
 * id; persisting goes through update. Queries catch SQLException and fall back to null or an empty
 * list.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource;

import collections.EmptyLists;
import collections.Iterables;

import android.content.Context;
import android.provider.BaseColumns;

import com.zalrobex.sdk.core.repository.sqlite.sdk.SdkDataOrmLiteBasicDataSource;
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.CellDataEntity;
import com.zalrobex.utils.date.WeplanDate;
import com.zalrobex.weplansdk.CellDataDataSource;
import com.zalrobex.weplansdk.CellDataInfo;
import com.zalrobex.weplansdk.SubscriptionInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqlCellDataDataSource extends SdkDataOrmLiteBasicDataSource<CellDataEntity> implements CellDataDataSource {

    public SqlCellDataDataSource(@NotNull Context context) {
        super(context, CellDataEntity.class);
    }

    @NotNull
    @Override
    public CellDataEntity createCellData(@NotNull CellDataInfo cellData, @NotNull WeplanDate aggregateTimestamp, int granularity, @NotNull SubscriptionInfo subscriptionInfo) {
        CellDataEntity entity = new CellDataEntity();
        // The entity is built in memory only; update persists it.
        entity.setAggregationInfo(aggregateTimestamp, granularity);
        entity.setCommonInfo(subscriptionInfo.getSubscriptionId(), cellData);
        entity.setCustomData(cellData);

        return entity;
    }

    @Nullable
    @Override
    public CellDataEntity getCellData(long aggregateTimestamp, int granularity, @NotNull CellDataInfo cellData, @NotNull SubscriptionInfo subscriptionInfo) {
        CellDataEntity entity = null;
        try {
            // All five conditions must match, so rows carrying an sdk_version other than 398 are
            // never found here. No match or a swallowed SQLException gives null.
            entity = getDao()
                    .queryBuilder()
                    .where()
                    .eq("subscription_id", subscriptionInfo.getSubscriptionId())
                    .and()
                    .eq("sdk_version", 398)
                    .and()
                    .eq("aggregation_timestamp", aggregateTimestamp)
                    .and()
                    .eq("granularity", granularity)
                    .and()
                    .eq("key", cellData.getKey())
                    .queryForFirst();
        } catch (SQLException e) {
        }
        return entity;
    }

    @Nullable
    @Override
    public CellDataEntity getLast() {
        // Delegates to the interface's shared helper with this source and casts its result to
        // CellDataEntity.
        return (CellDataEntity) CellDataDataSource.Helper.last(this);
    }

    @Override
    public void update(@NotNull CellDataEntity cellData) {
        saveRaw(cellData);
    }

    @Override
    public int deleteData(@NotNull List<CellDataEntity> dailyCellDataList) {
        // Ids are gathered in list order and removed in one batch; the returned count is whatever
        // deleteBatch reports.
        List<Integer> ids = new ArrayList<>(Iterables.sizeOrDefault(dailyCellDataList, 10));
        for (CellDataEntity dailyCellData : dailyCellDataList) {
            ids.add(dailyCellData.getId());
        }
        return deleteBatch(ids);
    }

    @Override
    @NotNull
    public List<CellDataEntity> getData(long startTimestamp, long endTimestamp, long limit) {
        List<CellDataEntity> cellDataList = EmptyLists.empty();
        try {
            // Returns at most limit rows whose aggregation_timestamp lies in the inclusive range,
            // in ascending _ID order; on SQLException the empty list assigned above is returned.
            cellDataList = getDao()
                    .queryBuilder()
                    .limit(limit)
                    .orderBy(BaseColumns._ID, true)
                    .where()
                    .between("aggregation_timestamp", startTimestamp, endTimestamp)
                    .query();
        } catch (SQLException e) {
        }

        return cellDataList;
    }
}
