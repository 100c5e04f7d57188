/*
 * Routes item reads and writes to ItemRepository, passing it the database and ItemDao looked up
 * from AppDatabase.getInstance on every call rather than held in fields. Lists read from the
 * repository come back re-sorted in memory by the count or date comparator.
 */
package app.items

import app.data.Item
import app.data.ItemRepository
import app.db.AppDatabase
import app.db.ItemDao
import history.Playable
import java.util.Comparator

class ItemListStore {

    /**
     * Each comparator is created on first use through the object's invoke and is then reused by
     * the getters.
     */
    val countComparator: Lazy<Comparator<Item>> = lazy(ItemCountComparator)
    val dateComparator: Lazy<Comparator<Item>> = lazy(ItemDateComparator)
    fun updateItems(
        added: List<Item>,
        removed: List<Item>
    ) {
        ItemRepository.update(getDatabase(), getDao(), added, removed)
    }

    fun addItem(item: Playable) {
        ItemRepository.add(getDatabase(), getDao(), item)
    }

    fun getDatabase(): AppDatabase {
        return AppDatabase.getInstance()
    }

    fun getItemsByCount(): List<Item> {
        return ItemRepository.countList(getDao()).sortedWith(getCountComparator())
    }

    /**
     * Asks the repository for one item, with the type filter limited to RADIO.
     */
    fun getRadioSelection(): Item {
        return ItemRepository
            .radioSelection(getDao(), listOf(Item.ItemType.RADIO))
    }

    fun getItemsByDate(): List<Item> {
        return ItemRepository.dateList(getDao()).sortedWith(getDateComparator())
    }

    fun getDao(): ItemDao {
        return AppDatabase.getInstance().itemDao()
    }

    fun getCountComparator(): Comparator<Item> {
        return countComparator.value
    }

    fun getDateComparator(): Comparator<Item> {
        return dateComparator.value
    }

    fun containsItem(item: Playable): Boolean {
        return ItemRepository.contains(getDao(), item)
    }

    fun setItemChecked(
        item: Playable,
        isChecked: Boolean
    ) {
        // The flag picks which repository call runs; both calls receive the database and the dao.
        if (isChecked) {
            ItemRepository.setChecked(getDatabase(), getDao(), item)
        } else {
            ItemRepository.setUnchecked(getDatabase(), getDao(), item)
        }
    }

    fun isItemChecked(item: Playable): Boolean {
        return ItemRepository.isChecked(getDatabase(), getDao(), item)
    }

}
