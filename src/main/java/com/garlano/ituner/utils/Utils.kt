package com.garlano.ituner.utils

object Utils {
    /** The wall-clock time in whole seconds. */
    @JvmStatic
    fun getCurrentTimeInSeconds(): Long = System.currentTimeMillis() / 1000
}
