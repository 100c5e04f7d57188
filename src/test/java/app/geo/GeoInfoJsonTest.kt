package app.geo

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class GeoInfoJsonTest {
    @Test
    fun roundTripsPlaceFields() {
        val json = """{"country":"PT","region":"Lisboa","city":"Lisbon","vpn_status":1,"postal_code":"1000","timestamp":42}"""
        val snapshot = GeoInfoJson.fromJson(json)!!
        assertEquals(json, GeoInfoJson.toJson(snapshot).toString())
        assertNull(GeoInfoJson.fromJson("""{"timestamp":1}"""))
        assertNull(GeoInfoJson.fromJson("not json"))
    }
}
