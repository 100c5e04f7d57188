package app.data

import app.db.AppDatabase
import app.db.ItemDao
import history.Playable

/** The rules of the user's item list over its store. */
object ItemRepository {
    /** Writes the [added] entries and drops the [removed] ones, in one transaction. */
    @JvmStatic
    fun update(db: AppDatabase, dao: ItemDao, added: List<Item>, removed: List<Item>) {
        db.runInTransaction {
            removed.forEach { dao.delete(it.mediaId) }
            added.forEach { dao.upsert(it) }
        }
    }

    /** Counts one more play of [playable], now. */
    @JvmStatic
    fun add(db: AppDatabase, dao: ItemDao, playable: Playable) {
        db.runInTransaction {
            val known = dao.find(playable.mediaID)
            val now = System.currentTimeMillis()
            dao.upsert(known?.copy(count = known.count + 1, timestamp = now) ?: Item(playable.mediaID, Item.typeOf(playable), 1, now, false))
        }
    }

    /** The played entries, unordered. */
    @JvmStatic
    fun countList(dao: ItemDao): List<Item> = dao.played()

    /** Every entry, unordered. */
    @JvmStatic
    fun dateList(dao: ItemDao): List<Item> = dao.all()

    /** The latest ticked entry of the [types]; throws NoSuchElementException when none is ticked. */
    @JvmStatic
    fun radioSelection(dao: ItemDao, types: List<Item.ItemType>): Item =
        dao.all().filter { it.checked && it.type in types }.maxByOrNull { it.timestamp } ?: throw NoSuchElementException("nothing selected")

    @JvmStatic
    fun contains(dao: ItemDao, playable: Playable): Boolean = dao.find(playable.mediaID) != null

    /** Ticks [playable], keeping its play count. */
    @JvmStatic
    fun setChecked(db: AppDatabase, dao: ItemDao, playable: Playable) {
        db.runInTransaction {
            val known = dao.find(playable.mediaID)
            dao.upsert(known?.copy(checked = true) ?: Item(playable.mediaID, Item.typeOf(playable), 0, System.currentTimeMillis(), true))
        }
    }

    /** Unticks [playable]; an entry never played goes away. */
    @JvmStatic
    fun setUnchecked(db: AppDatabase, dao: ItemDao, playable: Playable) {
        db.runInTransaction {
            val known = dao.find(playable.mediaID) ?: return@runInTransaction
            if (known.count == 0) dao.delete(known.mediaId) else dao.upsert(known.copy(checked = false))
        }
    }

    @JvmStatic
    fun isChecked(db: AppDatabase, dao: ItemDao, playable: Playable): Boolean = dao.find(playable.mediaID)?.checked == true
}
