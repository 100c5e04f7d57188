/*
 * Base data source for syncable ORMLite entities. On top of the basic source's dao it reads rows
 * by timestamp range, deletes rows by rowId and looks up the newest row. A SQLException in either
 * read is logged and turned into an empty list or null.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SyncableEntity
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.SyncableDataSource
import com.zalrobex.weplansdk.SyncableSnapshot
import java.sql.SQLException

abstract class SyncableSdkDataOrmLiteDataSource<RAW : SyncableEntity<SNAPSHOT>, SNAPSHOT : SyncableSnapshot>(
    context: Context, type: Class<RAW>
) :
    SdkDataOrmLiteBasicDataSource<RAW>(context, type), SyncableDataSource<RAW> {

    override fun getData(from: Long, to: Long, limit: Long): List<RAW> {
        return try {
            // Returns at most limit rows where from <= timestamp <= to, since between is
            // inclusive, ordered by ascending _id.
            val query = dao.queryBuilder().limit(limit)

            query.orderBy("_id", true)

            query
                    .where()
                    .between("timestamp", from, to)

            query.query()
        } catch (e: SQLException) {
            Logger.Log.error(
                e,
                "Error getting unsent " + typeParameterClass + " list"
            )
            emptyList()
        }
    }

    override fun deleteData(kpiDatas: List<RAW>): Int {
        // Collects each entity's rowId, null ones included, and passes the list to deleteBatch,
        // whose result is returned.
        val ids = ArrayList<Int?>(kpiDatas.size)
        for (e in kpiDatas) {
            ids.add(e.rowId)
        }
        return deleteBatch(ids)

    }

    override fun getLast(): RAW? {
        return try {
            // The newest row is chosen by timestamp, not by _id. An empty table gives null.
            dao.queryBuilder().limit(1L).orderBy("timestamp", false).query().firstOrNull()
        } catch (e: SQLException) {
            Logger.Log.error(e, "Error getting last " + typeParameterClass)
            null
        }
    }
}
