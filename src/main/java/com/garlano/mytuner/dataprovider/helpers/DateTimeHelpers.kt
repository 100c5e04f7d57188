package com.garlano.mytuner.dataprovider.helpers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateTimeHelpers {
    @JvmStatic
    fun getCurrentDate(): Date = Date()

    /** The backend's date form: UTC, "yyyy-MM-dd HH:mm:ss". */
    @JvmStatic
    fun formatDateToServer(date: Date): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)
}
