package datasources

import com.garlano.mytuner.dataprovider.api.API
import com.tordato.countryradios.CountryRadiosApplication
import java.io.IOException
import model.Country
import model.Genre

/** The world's top lists: the genres and countries of the local catalogue, the backend's tops (station ids). */
object WorldDataSource {
    fun genres(): List<Genre> = Genre.getAll(CountryRadiosApplication.getInstance().getDatabase())

    fun countries(): List<Country> = Country.getAll(CountryRadiosApplication.getInstance().getDatabase())

    /** The world's most popular stations. */
    fun worldTop(limit: Int): List<Long> =
        (API.stations(null, null, null, limit) ?: throw IOException("World top unavailable")).stations.map { it.id }

    /** The top stations of a genre ([byGenre]) or of a country. */
    fun top(byGenre: Boolean, id: Long, limit: Int): List<Long> =
        (API.worldTops(byGenre, id, limit) ?: throw IOException("World top unavailable")).stations.map { it.id }
}
