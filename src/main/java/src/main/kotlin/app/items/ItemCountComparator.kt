/*
 * A function object for lazy that yields a comparator sorting items by count, highest first.
 */
package app.items

import app.data.Item
import java.util.Comparator

object ItemCountComparator : () -> Comparator<Item> {
    override fun invoke(): Comparator<Item> {
        return Comparator { a, b -> compareItems(a, b) }
    }

    private fun compareItems(a: Item, b: Item): Int {
        val aa = a.count
        val ab = b.count

        return if (ab != aa) {
            ab.compareTo(aa)
        } else {
            // Ties on count fall back to timestamp, larger first: 200 sorts before 100.
            b.timestamp.compareTo(a.timestamp)
        }
    }
}
