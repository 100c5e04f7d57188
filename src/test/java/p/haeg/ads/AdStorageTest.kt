package p.haeg.ads

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.mibefen.sdk.engine.features.abnormalads.AggAbNormalAd
import com.mibefen.sdk.storage.AHStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class AdStorageTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    // One thread for the poll, its timeout and the listener, so they run in the order they fire.
    private val pollThread = Executors.newSingleThreadScheduledExecutor().asCoroutineDispatcher()
    private val scope = CoroutineScope(SupervisorJob() + pollThread)

    @Before
    fun setUp() {
        AHStorage.instance = null
        AhDatabaseHelper.instance = null
        AHStorage.getInstance(context)
    }

    @After
    fun tearDown() {
        scope.cancel()
        pollThread.close()
        AdConfigManager.getInstance().update(JSONObject())
    }

    @Test
    fun storageKeepsStringsMapsAndObjects() {
        val storage = AHStorage.get()
        storage.putStringSync("k", "v")
        assertEquals("v", storage.getString("k", null))
        storage.putMap("flags", linkedMapOf("a" to true), String::class.java, Boolean::class.javaObjectType)
        assertEquals(mapOf("a" to true), storage.getMap("flags", String::class.java, Boolean::class.javaObjectType))
        assertTrue(storage.getMap("none", String::class.java, String::class.java).isEmpty())
        storage.removeAll("k", "flags")
        assertTrue(!storage.contains("k") && !storage.contains("flags"))
        assertNull(storage.getObject("missing", String::class.java).data)
        assertEquals("", storage.readFile("missing.js", "missing_ok"))
    }

    @Test
    fun abnormalAdsAreSavedLoadedUpdatedAndDeleted() {
        val db = AHStorage.getFileHelper()
        val mapper = AbNormalAdMapper()
        val ad = AggAbNormalAd().apply {
            gUuid = "g-1"; cid = "c-1"; uid = "u-1"; adt = 1; adf = 2; adfc = 3
            numberOfAds = 4; previousSeen = 10L; lastSeen = 20L
        }
        val table = DbSchema.TABLE_AGG_ABNORMAL_ADS
        val byCid = QueryParams(table, null, "cid = ?", arrayOf("c-1"), mapper.toContentValues(ad), null, null)
        assertEquals(SaveResult.INSERTED, db.save(byCid))
        ad.numberOfAds = 5
        assertEquals(SaveResult.UPDATED, db.save(QueryParams(table, null, "cid = ?", arrayOf("c-1"), mapper.toContentValues(ad), null, null)))

        val loaded = db.loadOne(byCid, mapper)!!
        assertEquals(listOf("g-1", "u-1", 5, 20L), listOf(loaded.gUuid, loaded.uid, loaded.numberOfAds, loaded.lastSeen))
        assertEquals(1, db.loadAll(QueryParams(table, null, "SELECT * FROM $table", null, null, null, null), mapper).size)

        ad.lastSeen = 30L
        assertEquals(1L, db.update(QueryParams(table, null, "cid = ?", arrayOf("c-1"), mapper.toContentValues(ad), null, null)))
        db.delete(byCid)
        assertNull(db.loadOne(byCid, mapper))
        assertEquals(-1L, db.update(byCid))
    }

    @Test
    fun pollerReturnsTheFirstValueAndStoresItsDuration() {
        AdConfigManager.getInstance().update(JSONObject().put("max_polling_stats_size", 2))
        AHStorage.get().putStringSync("dynamic_poller_durations_test", """{"pollingDurations":[1,2]}""")
        val calls = AtomicInteger()
        val done = CountDownLatch(1)
        var result: String? = null
        val poller = DynamicPoller.create(
            PollConfig(0L, 500L, 3, scope, pollThread, pollThread, "test", null),
            { if (calls.incrementAndGet() >= 3) "ad" else null },
            { result = it; done.countDown() }
        )
        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertEquals("ad", result)
        assertEquals(3, calls.get())
        // Only the newest samples are kept: the configured size is 2, so the oldest one is dropped.
        val stored = waitForStored("dynamic_poller_durations_test") { !it.contains("[1,") }
        assertEquals(2, JSONObject(stored).getJSONArray("pollingDurations").length())
        assertEquals(2L, JSONObject(stored).getJSONArray("pollingDurations").getLong(0))
        poller.stopPolling()
    }

    @Test
    fun pollerTimesOutWithNullAndRecordsNothing() {
        val done = CountDownLatch(1)
        var called = false
        DynamicPoller.create<String>(
            PollConfig(0L, 120L, 3, scope, pollThread, pollThread, "slow", null),
            { null },
            { called = it == null; done.countDown() }
        )
        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertTrue(called)
        Thread.sleep(100)
        assertNull(AHStorage.get().getString("dynamic_poller_durations_slow", null))
    }

    private fun waitForStored(key: String, ready: (String) -> Boolean): String {
        repeat(50) {
            AHStorage.get().getString(key, null)?.takeIf(ready)?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("nothing stored under $key")
    }
}
