package com.zalrobex.weplansdk

/**
 * NR secondary cell signal; Int.MAX_VALUE marks an unreported value.
 */
interface NrCellSignal {
    val ssRsrp: Int
    val ssRsrq: Int
    val ssSinr: Int
}
