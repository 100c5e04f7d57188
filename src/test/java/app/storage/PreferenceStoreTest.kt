package app.storage

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import records.StoredEntry

@RunWith(RobolectricTestRunner::class)
class PreferenceStoreTest {
    @Test
    fun savesEntriesAsJsonOnceAndListsThem() {
        val store = PreferenceStore()
        store.prefs = RuntimeEnvironment.getApplication().getSharedPreferences("entries", 0)
        val first = StoredEntry(1, 100, 3, 10, 20, "sub", "title")
        assertEquals(listOf(1L, 2L), store.getOrSaveEntries(listOf(first, StoredEntry(2, 200, 4, 11, 21, "s2", "t2"))))
        // an entry already stored is not rewritten
        store.getOrSaveEntry(StoredEntry(1, 999, 0, 0, 0, "new", "new"))
        val listed = store.listEntries(5).map { it as StoredEntry }
        assertEquals(listOf(1L to "title", 2L to "t2"), listed.map { it.id to it.title })
        assertEquals(100L, listed[0].createdAt)
        assertEquals(1L, (store.findFirstEntry("any", 0) as StoredEntry).id)
        // a stored id of 0 reads back as fetchStartedAt
        assertEquals(7L, PreferenceStore.parseEntry(
            """{"action_alarm_notification_dismiss":0,"burst":1,"opened":7,"local":8,"purchase":2,"artists":"a","artist":"b"}""").id)
    }
}
