package com.tordato.countryradios.screens.world

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.tordato.countryradios.R

/** Where the world screen leads: its top lists by genre and by country (res/navigation/main.xml). */
object WorldPlayablesFragmentDirections {
    fun actionTopByGenre(): NavDirections = ActionOnlyNavDirections(R.id.action_top_by_genre)

    fun actionTopByCountry(): NavDirections = ActionOnlyNavDirections(R.id.action_top_by_country)
}
