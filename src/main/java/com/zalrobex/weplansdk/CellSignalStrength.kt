package com.zalrobex.weplansdk

/**
 * Signal strength of a cell. Integer.MAX_VALUE marks a value the platform did not report.
 */
interface CellSignalStrength {
    val source: CellSignalSource
    val dbm: Int
    val asuLevel: Int
}
