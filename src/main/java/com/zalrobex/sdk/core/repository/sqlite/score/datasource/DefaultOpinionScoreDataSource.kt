/*
 * Reads and writes opinion-scored rows of one entity table through an OrmLite RuntimeExceptionDao,
 * taken from the helper when the object is built. Every read turns a failure into null, so callers
 * cannot tell a missing row from a query error.
 */
package com.zalrobex.sdk.core.repository.sqlite.score.datasource

import com.zalrobex.weplansdk.OpinionScoreDataSource
import com.zalrobex.weplansdk.OpinionScoreEntity
import android.util.Log
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.RuntimeExceptionDao

internal abstract class DefaultOpinionScoreDataSource<RAW: OpinionScoreEntity>(
    val typeParameterClass: Class<RAW>,
    private val helper: OrmLiteSqliteOpenHelper
): OpinionScoreDataSource<RAW> {

    val dao: RuntimeExceptionDao<RAW, Int> = helper.getRuntimeExceptionDao(typeParameterClass)

    val last: RAW?
        get() {
            return try {
                // Sorting _id in descending order and taking the first row yields the row with the
                // highest id, or null when the table is empty.
                dao.queryBuilder().orderBy("_id", false).queryForFirst()
            } catch (e: Exception) {
                null
            }
        }

    override fun getByHostId(id: String): RAW? {
        return try {
            // When several rows share a hostTestId, only the first one returned is used.
            dao.queryBuilder().where().eq("hostTestId", id).queryForFirst()
        } catch (e: Exception) {
            null
        }
    }

    override fun update(entity: RAW) {
        try {
            // Inserts when the id is not stored yet, otherwise updates; errors are logged and dropped.
            dao.createOrUpdate(entity)
        } catch (e: Exception) {
            Log.e("DefaultOpinionScoreDataSource", "Failed to store ${typeParameterClass.simpleName}", e)
        }
    }

    companion object {}
}
