package app.items

import backend.BackendRule
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.tordato.countryradios.CountryRadiosApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PodcastCacheTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun answersFromMemoryThenItsStoreThenTheApi() {
        PodcastCache.podcastCache = emptyList<Podcast>()
        val cache = PodcastCache.INSTANCE
        Podcast.insertOrReplace(CountryRadiosApplication.getInstance().getDaoSession(),
            Podcast(9001, "Saved Show", "Kept on the device", "Ada Moss", "https://img.invalid/9001/100x100b.jpg"))

        assertEquals("Kept on the device", cache.getPodcast(9001)!!.description)
        val fromApi = cache.getPodcast(7003)!!
        assertEquals("The day's headlines in fifteen minutes.", fromApi.description)
        assertTrue(fromApi.artworkUrl.endsWith("/podcast/7003/100x100b.jpg"))

        // with the backend gone, what was read stays in memory; the rest is not found
        System.clearProperty("countryradios.api.url")
        assertSame(fromApi, cache.getPodcast(7003))
        assertNull(cache.getPodcast(7004))
    }
}
