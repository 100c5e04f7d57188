package com.zalrobex.weplansdk

/**
 * GSM secondary cell signal.
 */
interface GsmCellSignal {
    val rssi: Int
}
