package usecases

import com.tordato.countryradios.CountryRadiosApplication
import datasources.WorldDataSource
import model.Station

/** A top list of the world screen: its name and its stations' ids. */
class WorldTop(val name: String, val stationIds: List<Long>)

/** The top lists a world page shows: the world's top (no [topType]), each genre's ("genre") or each country's ("country"). */
class GetWorldItemsUseCase(private val source: WorldDataSource) {
    operator fun invoke(topType: String?): List<WorldTop> = when (topType) {
        null -> listOf(WorldTop("", source.worldTop(WORLD_TOP_SIZE)))
        "genre" -> source.genres().map { WorldTop(it.name, source.top(true, it.id, TOP_SIZE)) }
        "country" -> source.countries().map { WorldTop(it.name, source.top(false, it.id, TOP_SIZE)) }
        else -> throw IllegalArgumentException("Unknown world top $topType")
    }

    private companion object {
        const val WORLD_TOP_SIZE = 50
        const val TOP_SIZE = 5
    }
}

/** The stations of a list of ids, from the local catalogue, in the ids' order (ids it does not hold are left out). */
class LoadPlayablesUseCase {
    operator fun invoke(stationIds: List<Long>): List<Station> =
        Station.getByIds(CountryRadiosApplication.getInstance().getDatabase(), stationIds)
}

/** Orders a top list's stations, most popular first. */
object PlayableSorting {
    fun sort(stations: List<Station>): List<Station> = stations.sortedByDescending { it.popularity }
}
