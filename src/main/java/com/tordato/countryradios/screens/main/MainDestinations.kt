package com.tordato.countryradios.screens.main

import androidx.navigation.NavDestination
import com.tordato.countryradios.R

private val TAB_DESTINATIONS = setOf(R.id.nationals, R.id.regionals, R.id.podcasts, R.id.favorites, R.id.world)

/** A destination opened from a tab (a detail, search, settings), not a tab itself. */
fun isDetailDestination(destination: NavDestination?): Boolean =
    destination != null && destination.id !in TAB_DESTINATIONS
