package com.garlano.mytuner.dataprovider.api

import java.util.Locale

fun localeCode(locale: Locale) = formatLocale(locale)

/**
 * Builds a "language_COUNTRY" code, mapping the legacy language codes
 * iw, in and ji to he, id and yi.
 */
fun formatLocale(currentLocale: Locale) = with(currentLocale) {
    val language = when {
        // Comparing with Locale("iw").language matches whichever spelling Locale normalizes to.
        this.language == Locale("iw").language -> "he"
        this.language == Locale("in").language -> "id"
        this.language == Locale("ji").language -> "yi"
        else -> this.language
    }
    "${language}_$country"
}
