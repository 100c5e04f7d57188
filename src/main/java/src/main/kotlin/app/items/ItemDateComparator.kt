/*
 * A function object for lazy that yields a comparator sorting items by timestamp, larger first,
 * for example 200 before 100.
 */
package app.items

import app.data.Item
import java.util.Comparator

object ItemDateComparator : () -> Comparator<Item> {
    override fun invoke(): Comparator<Item> {
        return Comparator { a, b -> compareByDate(a, b) }
    }

    private fun compareByDate(a: Item, b: Item): Int {
        return b.timestamp.compareTo(a.timestamp)
    }
}
