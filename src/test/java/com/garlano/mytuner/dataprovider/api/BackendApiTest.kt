package com.garlano.mytuner.dataprovider.api

import backend.BackendRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BackendApiTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun standInAnswersHomeStationsTopsPodcastsAndSearchFromTheRequest() {
        val gbTabs = API.home("GB")!!.tabs.associateBy { it.key }
        assertEquals(listOf(201L, 202L), gbTabs.getValue("nationals").tabItems.map { it.radioId })
        assertEquals(listOf(7001L, 7002L, 7003L), gbTabs.getValue("podcasts").tabItems.map { it.podcast!!.id })
        assertEquals(listOf("podcasts"), API.home("ES", "podcasts")!!.tabs.map { it.key })

        assertEquals(listOf(103L, 105L), API.stations("US", 11, null, -1)!!.stations.map { it.id })
        assertEquals(listOf(201L, 202L), API.stations("GB", null, null, 2)!!.stations.map { it.id })
        // world tops of the Country genre, every country, most popular first
        assertEquals(listOf(101L, 104L, 203L), API.worldTops(true, 4, 3)!!.stations.map { it.id })

        assertEquals(listOf(7002L, 7004L), PodcastApi.getTops("ES", -1)!!.map { it.id })
        assertEquals("Jonah Vale", PodcastApi.getPodcast(7002)!!.author)
        assertEquals(listOf("Early Strings", "The Steel Guitar", "Honky-Tonk"), PodcastApi.getEpisodes(7002)!!.map { it.title })

        val found = API.search("country", "ES")!!.searchResults!!
        assertEquals(304L, found.first().id) // the asked country's station first
        assertTrue(found.any { it.type == "podcast" && it.id == 7004L })
        assertTrue(API.search("  ", "ES")!!.searchResults!!.isEmpty())

        // the device's locale (en_US) places it in the US and its regions
        assertEquals(listOf("US", "US-CA", "US-TX"), LocationApi.getUserLocation("unit").get().locationCodes.toList())
    }

    @Test
    fun errorsAndAMissingBackendAnswerNull() {
        assertNull(PodcastApi.getPodcast(1))          // 404 with an error_code
        assertNull(API.home("ZZ"))                    // unknown country
        System.clearProperty("countryradios.api.url")
        assertNull(API.home("US"))
        assertNull(API.registerDevice("countryradios", "1.0"))
    }
}
