package com.zalrobex.weplansdk

/**
 * LTE secondary cell identity.
 */
interface LteCellIdentity {
    val pci: Int
    val earfcn: Int
}
