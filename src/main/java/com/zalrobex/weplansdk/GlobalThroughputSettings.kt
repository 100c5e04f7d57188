package com.zalrobex.weplansdk

/**
 * Limits of the global throughput KPI.
 */
interface GlobalThroughputSettings {
    val thresholdDownloadBytes: Long
    val thresholdUploadBytes: Long
    val maxInvalidEventsPerSession: Int
    val maxSnapshotsPerSession: Int
    val minTotaDownloadBytes: Long
    val minTotaUploadBytes: Long
}
