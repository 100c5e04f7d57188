package searching

import com.garlano.mytuner.dataprovider.api.API
import com.tordato.countryradios.CountryRadiosApplication
import model.Station

/** Finds stations through the backend's search. */
object SearchSource {
    /**
     * The stations found for [query] in [countryCode], in the backend's order; each as the local store knows it, or
     * as the search described it when the store does not have it yet. Null when the backend cannot answer.
     */
    fun searchStations(query: String, countryCode: String): List<Station>? {
        val results = API.search(query, countryCode)?.searchResults ?: return null
        val db = CountryRadiosApplication.getInstance().getDatabase()
        return results.filter { it.type == "radio" }
            .map { Station.getById(db, it.id) ?: Station(it.id, it.name, 0, null, it.artworkUrl, null, 0, 0.0) }
    }
}
