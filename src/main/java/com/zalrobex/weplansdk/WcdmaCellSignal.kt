package com.zalrobex.weplansdk

/**
 * WCDMA secondary cell signal.
 */
interface WcdmaCellSignal {
    val dbm: Int
}
