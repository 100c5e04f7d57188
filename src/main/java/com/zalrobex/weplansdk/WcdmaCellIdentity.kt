package com.zalrobex.weplansdk

/**
 * WCDMA secondary cell identity.
 */
interface WcdmaCellIdentity {
    val psc: Int
    val uarfcn: Int
}
