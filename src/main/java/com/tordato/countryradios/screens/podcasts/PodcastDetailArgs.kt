package com.tordato.countryradios.screens.podcasts

import android.os.Bundle
import androidx.core.os.BundleCompat
import com.garlano.mytuner.dataprovider.db.objects.Podcast

/** The podcast detail's navigation argument "argPodcast". */
class PodcastDetailArgs(val podcast: Podcast) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PodcastDetailArgs {
            bundle.classLoader = PodcastDetailArgs::class.java.classLoader
            val podcast = BundleCompat.getParcelable(bundle, "argPodcast", Podcast::class.java)
                ?: throw IllegalArgumentException("Required argument \"argPodcast\" is missing")
            return PodcastDetailArgs(podcast)
        }
    }
}
