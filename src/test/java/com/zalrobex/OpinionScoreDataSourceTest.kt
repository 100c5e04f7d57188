package com.zalrobex

import android.database.sqlite.SQLiteDatabase
import org.robolectric.RuntimeEnvironment
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTable
import com.j256.ormlite.table.TableUtils
import com.zalrobex.sdk.core.repository.sqlite.score.datasource.DefaultOpinionScoreDataSource
import com.zalrobex.weplansdk.OpinionScoreEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OpinionScoreDataSourceTest {

    @DatabaseTable(tableName = "ping")
    class PingRow : OpinionScoreEntity {
        @DatabaseField(columnName = "_id", generatedId = true)
        var id: Int = 0

        @DatabaseField(columnName = "hostTestId")
        var hostTestId: String = ""

        @DatabaseField(columnName = "score")
        var score: Int = 0
    }

    class Helper : OrmLiteSqliteOpenHelper(RuntimeEnvironment.getApplication(), null, null, 1) {
        override fun onCreate(database: SQLiteDatabase?, connectionSource: ConnectionSource?) {
            TableUtils.createTable(connectionSource, PingRow::class.java)
        }

        override fun onUpgrade(database: SQLiteDatabase?, connectionSource: ConnectionSource?, oldVersion: Int, newVersion: Int) {
            TableUtils.dropTable<PingRow, Int>(connectionSource, PingRow::class.java, true)
            onCreate(database, connectionSource)
        }
    }

    internal class PingScores(helper: Helper) : DefaultOpinionScoreDataSource<PingRow>(PingRow::class.java, helper)

    @Test
    fun scoresAreFoundByHostTestIdAndStored() {
        val scores = PingScores(Helper())
        listOf("host-a", "host-b").forEach { host -> scores.update(PingRow().apply { hostTestId = host }) }

        val row = scores.getByHostId("host-b")!!
        assertEquals(row.id, scores.last!!.id)
        assertNull(scores.getByHostId("host-z"))

        row.score = 4
        scores.update(row)
        assertEquals(4, scores.getByHostId("host-b")!!.score)
        assertEquals(0, scores.getByHostId("host-a")!!.score)
    }
}
