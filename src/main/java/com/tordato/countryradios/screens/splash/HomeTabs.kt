package com.tordato.countryradios.screens.splash

import com.garlano.ituner.repositories.hometabs.HomeTabsRepository

/** The home tabs the splash loads are the ones the home screen shows: the shared repository. */
fun createHomeTabsRepository(): HomeTabsRepository = HomeTabsRepository.shared
