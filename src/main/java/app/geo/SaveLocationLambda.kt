/*
 * Forwards each location to the API that the GeoTruthManager singleton returns for the stored
 * context.
 */
package app.geo

import android.content.Context
import android.location.Location

internal class SaveLocationLambda(private val context: Context) : suspend (Location) -> Unit {
    override suspend fun invoke(location: Location) {
        val api = GeoTruthManager.instance.getApi(context = context)
        api.processLocation(location)
    }
}
