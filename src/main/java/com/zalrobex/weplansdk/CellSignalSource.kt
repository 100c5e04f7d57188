package com.zalrobex.weplansdk

/**
 * Where a signal strength was read: a CellInfo list or a SignalStrength callback. The value is
 * what the JSON stores.
 */
enum class CellSignalSource(val value: Int) {
    Unknown(0),
    CellInfo(1),
    SignalStrength(2)
}
