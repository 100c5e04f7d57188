package com.zalrobex.weplansdk

/**
 * Stored KPI rows that can take a user's opinion score, found by the host test id.
 */
interface OpinionScoreDataSource<RAW : OpinionScoreEntity> {
    fun getByHostId(id: String): RAW?
    fun update(entity: RAW)
}
