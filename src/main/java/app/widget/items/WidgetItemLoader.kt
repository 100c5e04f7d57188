/*
 * Picks the four items a widget shows, using a remotely configured list of sources for each slot.
 * loadItems reads the config and prepares four lazy source lookups that run only when a slot first
 * asks for them. It then fills the positions in order: each slot takes the first source that
 * yields an item not already chosen, or else the next unused top item. Short lists are padded by
 * repeating the last item, and any failure other than cancellation replaces the list with
 * recommender output. The companion turns the JSON config into per-slot source lists and keeps Top
 * defaults for any field that fails.
 */
package app.widget.items

import app.core.AppGraph
import app.history.Logger2
import app.items.ItemListStore
import app.suggestions.Fallback
import app.suggestions.Recommender
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.supervisorScope
import org.json.JSONObject

class WidgetItemLoader(
    private val store: ItemListStore,
    private val recommender: Recommender,
    private val fallback: Fallback
) {

    suspend fun loadItems(): WidgetItems {
        // supervisorScope keeps a failing async child from cancelling the scope or its siblings,
        // so the error only surfaces at await, inside the runCatching below.
        return supervisorScope {

            val config = loadConfig()

            val items = mutableListOf<Logger2>()

            // Because the start is LAZY, the store query runs only when a slot first awaits it.
            // The one iterator is shared across positions, so a config of "recent" in two slots
            // takes the first and then the second entry.
            val recent = async(start = CoroutineStart.LAZY) {
                store.getItemsByDate()
                    .filter { it.item() is Logger2 }
                    .take(FIRST_COUNT)
                    .iterator()
            }
            val favourite = async(start = CoroutineStart.LAZY) {
                store.getRadioSelection()
                    .filter { it.item() is Logger2 }
                    .take(FIRST_COUNT)
                    .iterator()
            }
            val top = async(start = CoroutineStart.LAZY) {
                recommender.recommend(FIRST_COUNT).iterator()
            }
            val recommended = async(start = CoroutineStart.LAZY) {
                fallback.top(FIRST_COUNT).orEmpty().iterator()
            }

            // Next item of the top list, or null once it is used up
            val nextTop: suspend () -> Logger2? = {
                val iterator = top.await()
                if (iterator.hasNext()) iterator.next() as Logger2 else null
            }

            // Any exception thrown while filling the slots ends up in exceptionOrNull and triggers
            // the recommender fallback.
            runCatching {
                for (position in config.positions) {
                    var added = false
                    for (source in position) {
                        val item: Logger2? = when (source) {
                            is WidgetConfig.Source.Ranked -> makeItem(source.id)
                            // next() on a used-up iterator throws NoSuchElementException, and a
                            // failed cast throws too; either becomes null, so the next source of
                            // the same position is tried.
                            WidgetConfig.Source.Favorite ->
                                runCatching { favourite.await().next().item() as Logger2 }.getOrNull()
                            WidgetConfig.Source.Recent ->
                                runCatching { recent.await().next().item() as Logger2 }.getOrNull()
                            WidgetConfig.Source.Recommended ->
                                runCatching { recommended.await().next() as Logger2 }.getOrNull()
                            WidgetConfig.Source.Top -> nextTop()
                        }
                        // This check rethrows cancellation between sources, so a cancelled load
                        // stops before it touches the list.
                        ensureActive()
                        // Duplicates are detected with equals. A repeated item does not fill the
                        // slot, and the loop moves to the position's next source.
                        if (item != null && !items.contains(item)) {
                            items.add(item)
                            added = true
                            break
                        }
                    }
                    if (!added) {
                        // No source of this position gave a new item: take the next unused one from top
                        while (true) {
                            // This loop skips top items that were already chosen. A null means top
                            // is used up, so this position adds nothing and the list stays
                            // shorter.
                            val item = nextTop()
                            if (item != null && items.contains(item)) continue
                            if (item != null) items.add(item)
                            break
                        }
                    }
                    ensureActive()
                    // The loop stops once four items are chosen, and any remaining positions are
                    // ignored.
                    if (items.size >= FIRST_COUNT) break
                }

                // Repeat the last item so the widget always has four
                if (items.size < FIRST_COUNT) {
                    FirebaseCrashlytics.getInstance().recordException(
                        RuntimeException("Not enough items for the notification (size=" + items.size + ")")
                    )
                    // If the list is empty, items.last() throws, and the catch below then swaps in
                    // recommender results.
                    while (items.size < FIRST_COUNT) {
                        items.add(items.last())
                    }
                }
            }.exceptionOrNull()?.let { error ->
                if (error is CancellationException) throw error
                // Cancellation was rethrown just above so the scope can unwind. Any other error
                // discards the partial list.
                FirebaseCrashlytics.getInstance().recordException(error)
                items.clear()
                items.addAll(recommender.recommend(FIRST_COUNT).map { it as Logger2 })
            }

            // Clean up
            recent.cancel()
            // Each deferred must be cancelled, because a lazy child that was never started would
            // otherwise keep supervisorScope waiting on it forever.
            favourite.cancel()
            top.cancel()
            recommended.cancel()

            WidgetItems(
                scheduleDelay = config.scheduleDelay,
                item0 = items[0],
                item1 = items[1],
                item2 = items[2],
                item3 = items[3],
            )

        }
    }

    /**
     * Ranked ids are not wrapped in runCatching, so if fromId throws, the whole selection falls
     * back to the recommender.
     */
    private fun makeItem(id: Long): Logger2 {
        return Logger2.fromId(
            AppGraph.instance().itemProvider(), id
        )
    }

    companion object {

        /**
         * This is the slot count, and also the size requested from every source.
         */
        const val FIRST_COUNT = 4

        fun loadConfig(): WidgetConfig {
            // The built-in config fills all four slots from recent, with a scheduleDelay of -1.
            var json = """{
    "schedule_delay": -1,
    "pos_1": "recent",
    "pos_2": "recent",
    "pos_3": "recent",
    "pos_4": "recent"
}"""
            val value: FirebaseRemoteConfigValue = FirebaseRemoteConfig.getInstance()
                .getValue("NOTIF_WIDGET_ITEMS")
            // Only a default or remote value replaces the built-in one
            if (value.source == 1 || value.source == 2) {
                // If asString throws, the built-in JSON is kept.
                json = runCatching { value.asString() }.getOrDefault(json)
            }
            return parseConfig(json)
        }

        /**
         * The input is split on commas, and each token is trimmed and lowercased. For example, "
         * Top, 42 ,foo" becomes [Top, Ranked(42), Top], since unknown non-numeric tokens map to
         * Top. An empty string splits to [""], which also gives [Top].
         */
        fun parseSources(it: String): List<WidgetConfig.Source> {
            return it.split(",").map { it.trim().lowercase() }.map {
                when (it) {
                    "top" -> WidgetConfig.Source.Top
                    "recent" -> WidgetConfig.Source.Recent
                    "favorite" -> WidgetConfig.Source.Favorite
                    "recommended" -> WidgetConfig.Source.Recommended
                    else -> it.toLongOrNull()
                        ?.let {
                            WidgetConfig.Source.Ranked(it)
                        } ?: WidgetConfig.Source.Top
                }
            }.ifEmpty { listOf(WidgetConfig.Source.Top) }
        }

        fun parseConfig(json: String): WidgetConfig {
            // These defaults remain for every field that is missing or unreadable.
            var scheduleDelay = -1
            var p1 = listOf<WidgetConfig.Source>(WidgetConfig.Source.Top)
            var p2 = listOf<WidgetConfig.Source>(WidgetConfig.Source.Top)
            var p3 = listOf<WidgetConfig.Source>(WidgetConfig.Source.Top)
            var p4 = listOf<WidgetConfig.Source>(WidgetConfig.Source.Top)
            // Invalid JSON makes the JSONObject constructor throw. The catch logs the error and
            // returns the defaults.
            return try {
                val root = JSONObject(json)

                // Each field is read on its own, so one bad value keeps its default only.
                runSafely { scheduleDelay = root.getInt("schedule_delay") }
                runSafely { p1 = parseSources(root.getString("pos_1")) }
                runSafely { p2 = parseSources(root.getString("pos_2")) }
                runSafely { p3 = parseSources(root.getString("pos_3")) }
                runSafely { p4 = parseSources(root.getString("pos_4")) }


                WidgetConfig(
                    scheduleDelay = scheduleDelay,
                    positions = listOf(p1, p2, p3, p4)
                )
            } catch (t: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(t)
                WidgetConfig(
                    scheduleDelay = scheduleDelay,
                    positions = listOf(p1, p2, p3, p4)
                )
            }
        }

        /**
         * The error is logged and swallowed, so the caller continues with the value it had before.
         */
        fun runSafely(block: () -> Unit) {
            try {
                block()
            } catch (t: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(t)
            }
        }
    }
}
