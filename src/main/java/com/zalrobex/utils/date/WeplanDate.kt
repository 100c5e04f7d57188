package com.zalrobex.utils.date

/**
 * An instant in epoch milliseconds.
 */
class WeplanDate(val millis: Long)
