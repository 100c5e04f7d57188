package presenters

import app.analytics.AnalyticsEvents
import app.items.ItemListStore
import app.items.PodcastCache
import broadcasts.LocalBroadcasts
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.tordato.countryradios.CountryRadiosApplication
import history.StoreExtraAdapter
import history.Playable
import userselected.UserSelectedRepository

/**
 * What selecting an item of a list (its action button) does: the item goes into the favourites or out of them.
 * A podcast is followed too (ticked in the item list) and kept in the podcast store.
 */
class RegionDetailPresenter(
    private val store: ItemListStore,
    podcasts: PodcastCache,
    private val analytics: AnalyticsEvents,
) {
    /** True when the item became a favourite. */
    fun handleSelection(item: Playable): Boolean {
        val entry = item as? StoreExtraAdapter ?: return false
        val app = CountryRadiosApplication.getInstance()
        val favorite = !UserSelectedRepository.isFavorite(app.getDaoSession(), entry)
        UserSelectedRepository.setFavorite(app.getDaoSession(), entry, favorite)
        if (item is Podcast) {
            store.setItemChecked(item, favorite)
            if (favorite) Podcast.insertOrReplace(app.getDaoSession(), item)
        }
        if (favorite) analytics.trackAddedToFavorites()
        LocalBroadcasts.send(app, "com.garlano.mytuner.events.USER_SELECTED_UPDATE")
        return favorite
    }
}
