/*
 * Defines the navigation actions the search screen can fire: one opens a podcast's detail screen
 * and one opens the full results list for a content type. Each action pairs a fixed action id with
 * an args Bundle that is built anew on each read of args. The companion factories return them
 * typed only as NavigationAction. Actions compare by their single argument, so two actions for the
 * same podcast or content type are equal.
 */
package com.tordato.countryradios.screens.search

import android.os.Bundle
import android.os.Parcelable
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import java.io.Serializable
import navigation.NavigationAction
import resources.ResourceIds

abstract class SearchFragmentDirections {
    class ToPodcastDetailAction(
            val podcast: Podcast
    ) : NavigationAction {
        override val actionId: Int = ResourceIds.actionToPodcastDetail

        override val args: Bundle
            get() {
                val result = Bundle()
                // The check runs on Podcast's class at runtime and prefers Parcelable, so a type
                // implementing both is stored as a parcelable under "argPodcast". A type
                // implementing neither throws each time args is read, not when the action is
                // built.
                if (Parcelable::class.java.isAssignableFrom(Podcast::class.java)) {
                    result.putParcelable("argPodcast", podcast as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Podcast::class.java)) {
                    result.putSerializable("argPodcast", podcast as Serializable)
                } else {
                    throw UnsupportedOperationException(Podcast::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
                }

                return result
            }

        /**
         * Equality rests on the podcast's own equals, and hashCode below hashes that same value so
         * the two stay consistent.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToPodcastDetailAction) return false
            if (this.podcast != other.podcast) return false
            return true
        }

        override fun hashCode(): Int {
            return podcast.hashCode()
        }

        override fun toString(): String {
            return "ActionSearchFragmentToPodcastDetailFragment(argPodcast=${podcast})"
        }
    }

    class ToSearchResultsFullAction(
            val contentType: Int
    ) : NavigationAction {
        override val actionId: Int = ResourceIds.actionToSearchResultsFull

        override val args: Bundle
            get() {
                val result = Bundle()
                // Stored under "contentType" as a plain int, so any int, including zero or a
                // negative one, passes through unchecked.
                result.putInt("contentType", this.contentType)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToSearchResultsFullAction) return false
            if (this.contentType != other.contentType) return false
            return true
        }

        override fun hashCode(): Int {
            return contentType.hashCode()
        }

        override fun toString(): String {
            return "ActionToSearchResultsFullFragment(contentType=${contentType})"
        }
    }

    companion object {
        /**
         * Both factories build a fresh action object on every call.
         */
        fun toPodcastDetail(podcast: Podcast): NavigationAction = ToPodcastDetailAction(podcast)

        fun toSearchResultsFull(contentType: Int): NavigationAction = ToSearchResultsFullAction(contentType)
    }
}
