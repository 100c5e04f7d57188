/*
 * Stores one row of KPI usage totals in the kpi_usage table through ORMLite and exposes it through
 * the KpiUsage interface. A row gets its kpi, timestamp and connection from initData, and then its
 * counters grow through repeated addConsumption calls. The connection type and KPI metadata are
 * resolved from the stored int and string on first read and then cached, so initData must run
 * before either getter is first called.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.ConnectionType
import com.zalrobex.weplansdk.KpiMetaData
import com.zalrobex.weplansdk.KpiUsage
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "kpi_usage")
internal class KpiUsageEntity : KpiUsage {

    /**
     * The database assigns the id on insert. It stays 0 until then and can't be set from outside
     * the class.
     */
    @DatabaseField(allowGeneratedIdInsert = true, generatedId = true, columnName = Field.ID)
    var id = 0
        private set

    /**
     * Column names are kept as constants so that queries can use the same names as the
     * annotations.
     */
    object Field {
        const val ID = "_id"
        const val KPI = "kpi"
        const val EVENT_COUNT = "event_count"
        const val TIMESTAMP = "timestamp"
        const val BYTES_GEN = "bytes_gen"
        const val BYTES_SYNC = "bytes_sync"
        const val BYTES_ANALYTICS_GEN = "bytes_analytics_gen"
        const val BYTES_ANALYTICS_SYNC = "bytes_analytics_sync"
        const val COUNT_ANALYTICS_EVENT = "count_analytics_event"
        const val CONNECTION = "connection"
    }

    @DatabaseField(columnName = Field.TIMESTAMP)
    private var timestamp: Long = 0
    @DatabaseField(columnName = Field.EVENT_COUNT)
    private var eventCount: Int = 0
    @DatabaseField(columnName = Field.BYTES_GEN)
    private var bytesGen: Long = 0
    @DatabaseField(columnName = Field.BYTES_SYNC)
    private var bytesSync: Long = 0
    @DatabaseField(columnName = Field.CONNECTION)
    private var connection: Int = 0
    @DatabaseField(columnName = Field.BYTES_ANALYTICS_GEN)
    private var bytesAnalyticsGen: Long = 0
    @DatabaseField(columnName = Field.BYTES_ANALYTICS_SYNC)
    private var bytesAnalyticsSync: Long = 0
    @DatabaseField(columnName = Field.COUNT_ANALYTICS_EVENT)
    private var countAnalyticsEvents: Int = 0
    @DatabaseField(columnName = Field.KPI)
    private var kpi: String = ""

    /**
     * Computed from connection on first access and then kept, so later changes to connection are
     * not seen.
     */
    private val connectionLazy = lazy {
        ConnectionType.from(connection)
    }

    private val connectionValue: ConnectionType
        get() = connectionLazy.value

    /**
     * Like connectionLazy, this is resolved once from kpi and then kept.
     */
    private val kpiMetadataLazy = lazy {
        KpiMetaData.from(kpi)
    }

    private val kpiMetadataValue: KpiMetaData
        get() = kpiMetadataLazy.value

    /**
     * Adds each argument to its running total rather than replacing it. For example, two calls
     * with eventCount 3 and then 2 raise eventCount by 5.
     */
    fun addConsumption(
        eventCount: Int,
        bytesGen: Long,
        bytesSync: Long,
        bytesAnalyticsGen: Long,
        bytesAnalyticsSync: Long,
        countAnalyticsEvents: Int
    ) {
        this.eventCount += eventCount
        this.bytesGen += bytesGen
        this.bytesSync += bytesSync
        this.bytesAnalyticsGen += bytesAnalyticsGen
        this.bytesAnalyticsSync += bytesAnalyticsSync
        this.countAnalyticsEvents += countAnalyticsEvents
    }

    /**
     * Sets only the fields that identify the row. The counters keep their values and change only
     * through addConsumption.
     */
    fun initData(kpi: String, timestamp: Long, connection: Int) {
        this.kpi = kpi
        this.timestamp = timestamp
        this.connection = connection
    }

    override fun getBytesAnalyticsGen(): Long {
        return bytesAnalyticsGen
    }

    override fun getBytesAnalyticsSync(): Long {
        return bytesAnalyticsSync
    }

    override fun getBytesGen(): Long {
        return bytesGen
    }

    override fun getBytesSync(): Long {
        return bytesSync
    }

    override fun getConnection(): ConnectionType {
        return connectionValue
    }

    /**
     * Builds a new date from the stored timestamp on each call, reduced through toLocalDate.
     */
    override fun getDate(): WeplanDate {
        return WeplanDate(timestamp).toLocalDate()
    }

    override fun getEventAnalyticsCount(): Int {
        return countAnalyticsEvents
    }

    override fun getEventCount(): Int {
        return eventCount
    }

    override fun getKpiMetaData(): KpiMetaData {
        return kpiMetadataValue
    }

}
