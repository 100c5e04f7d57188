package com.zalrobex.weplansdk

/**
 * GSM secondary cell identity.
 */
interface GsmCellIdentity {
    val bsic: Int
    val arfcn: Int
}
