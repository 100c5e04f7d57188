package com.garlano.coreprovider.analytics

/** The analytics backend role: one interface with the listeners AnalyticsEventLogger sends to. */
typealias AnalyticsRepository = trackers.InterstitialListener
