package com.zalrobex.weplansdk

/**
 * LTE secondary cell signal.
 */
interface LteCellSignal {
    val rssi: Int
    val rsrp: Int
    val rsrq: Int
}
