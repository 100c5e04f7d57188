package pages

import app.analytics.AnalyticsEvents
import model.Station
import usecases.LoadPlayablesUseCase
import usecases.PlayableSorting
import usecases.WorldTop

/** A world page's stations: each top list's, in order, a station shown once; counts the page as viewed. */
class GetPlayableWorldCountryPageUseCase(
    private val loadPlayables: LoadPlayablesUseCase,
    private val sorting: PlayableSorting,
    private val analytics: AnalyticsEvents,
) {
    operator fun invoke(topType: String?, tops: List<WorldTop>): List<Station> {
        when (topType) {
            "genre" -> analytics.trackViewedWorldByGenre()
            "country" -> analytics.trackViewedWorldByCountry()
        }
        if (topType != null) analytics.trackViewedWorldByAnyList()
        return tops.flatMap { sorting.sort(loadPlayables(it.stationIds)) }.distinctBy { it.id }
    }
}
