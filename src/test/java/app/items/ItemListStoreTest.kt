package app.items

import app.data.Item
import app.data.Item.ItemType
import model.Station
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ItemListStoreTest {
    @Test
    fun ordersByCountThenNewestAndByDate() {
        val store = ItemListStore()
        store.updateItems(
            listOf(Item("Radio:101", ItemType.RADIO, 3, 100, false), Item("Radio:102", ItemType.RADIO, 5, 50, false),
                Item("Podcast:7001", ItemType.PODCAST, 3, 200, true)),
            emptyList()
        )
        assertEquals(listOf("Radio:102", "Podcast:7001", "Radio:101"), store.getItemsByCount().map { it.mediaId })
        assertEquals(listOf("Podcast:7001", "Radio:101", "Radio:102"), store.getItemsByDate().map { it.mediaId })

        // two more plays: 101 ties 102 on count and, being newer, comes first
        val station = Station(101, "Prairie Country FM", 1, null, "", "", 950, 98.1)
        store.addItem(station)
        store.addItem(station)
        assertEquals(listOf("Radio:101", "Radio:102", "Podcast:7001"), store.getItemsByCount().map { it.mediaId })
    }
}
