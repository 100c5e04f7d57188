package com.zalrobex.weplansdk

/**
 * Marks a KPI table row that carries an opinion score (its table has a hostTestId column).
 */
interface OpinionScoreEntity
