/*
 * Writes an opinion score onto stored test results inside doAsync. updateScore looks up every
 * OpinionSource's table by host test id, while updateLastCallScore only touches the newest phone
 * call row. Each call builds fresh data sources.
 */
package com.zalrobex.sdk.core.repository.sqlite.score

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.score.datasource.BaseOpinionScoreDataSource
import com.zalrobex.utils.async.doAsync
import com.zalrobex.weplansdk.OpinionScore
import com.zalrobex.weplansdk.OpinionScoreDataSource
import com.zalrobex.weplansdk.OpinionSource

internal class DefaultScoreRepository(private val context: Context) {

    private fun getDataSource(source: OpinionSource): OpinionScoreDataSource =
        when (source) {
            OpinionSource.SpeedTest -> BaseOpinionScoreDataSource.SpeedTest(context)
            // These sources have no table of their own here and reuse the ping one, so updateScore
            // queries the ping table once for each of them.
            OpinionSource.Ping,
            OpinionSource.CellData,
            OpinionSource.LocationGroup,
            OpinionSource.Indoor,
            OpinionSource.LocationCell,
            OpinionSource.GlobalThrouhput,
            OpinionSource.PhoneCall,
            OpinionSource.ScanWifi -> BaseOpinionScoreDataSource.Ping(context)
            OpinionSource.TraceRoute -> BaseOpinionScoreDataSource.TraceRoute(context)
            OpinionSource.Video -> BaseOpinionScoreDataSource.Video(context)
            OpinionSource.WebAnalysis -> BaseOpinionScoreDataSource.Web(context)
            OpinionSource.Youtube -> BaseOpinionScoreDataSource.Youtube(context)
        }

    fun updateLastCallScore(score: OpinionScore) {
        doAsync {
            val dao = BaseOpinionScoreDataSource.PhoneCall(context)
            // When there is no phone call row yet, nothing is updated.
            val last = dao.last ?: return@doAsync
            last.updateOpinionScore(score)
            dao.update(last)
        }
    }

    fun updateScore(host: String, score: OpinionScore) {
        doAsync {
            OpinionSource.values().forEach {
                val dao = getDataSource(it)
                // A source without a matching row is skipped, and the loop goes on with the next
                // one.
                val entity = dao.getByHostId(host) ?: return@forEach

                entity.updateOpinionScore(score)
                dao.update(entity)
            }
        }
    }
}
