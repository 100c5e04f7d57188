package com.zalrobex.weplansdk

/**
 * NR secondary cell identity.
 */
interface NrCellIdentity {
    val nrArfcn: Int
    val pci: Int
}
