package com.zalrobex.weplansdk

/**
 * Whether a KPI is aggregated, whether aggregation is filtered by location, and its time bucket.
 */
interface AggregatedKpiGenPolicy {
    val enabled: Boolean
    val georeferenceFilter: Boolean
    val granularityInMinutes: Int
}
