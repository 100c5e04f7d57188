package com.tordato.countryradios

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.garlano.mytuner.dataprovider.db.objects.Podcast

/** The main navigation graph's global actions (res/navigation/main.xml). */
object MainGraphDirections {
    fun actionGlobalPodcast(argPodcast: Podcast): NavDirections = object : NavDirections {
        override val actionId = R.id.action_global_podcast
        override val arguments = Bundle().apply { putParcelable("argPodcast", argPodcast) }
    }

    fun actionGlobalHome(): NavDirections = ActionOnlyNavDirections(R.id.action_global_home)
}
