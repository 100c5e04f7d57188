package com.zalrobex

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSerializationContext
import com.zalrobex.sdk.core.domain.controller.kpi.network.devices.model.ConnectedDevice
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.server.TestPoint
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.AggregatedKpiGenPolicySerializer
import com.zalrobex.sdk.core.domain.serializer.converter.CellSignalStrengthSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.GlobalThroughputSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.NetworkDevicesSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SecondaryGsmCellIdentitySerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SecondaryGsmCellSignalSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SecondaryLteCellIdentitySerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SecondaryLteCellSignalSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SecondaryNrCellIdentitySerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SecondaryNrCellSignalSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SecondaryWcdmaCellIdentitySerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SecondaryWcdmaCellSignalSerializer
import com.zalrobex.sdk.core.repository.kpi.throughput.speedtest.UploadLinksResponse
import com.zalrobex.sdk.core.repository.server.serializer.SdkSyncAppHostInfoSerializer
import com.zalrobex.weplansdk.AggregatedKpiGenPolicy
import com.zalrobex.weplansdk.AppHostInfo
import com.zalrobex.weplansdk.CellSignalSource
import com.zalrobex.weplansdk.CellSignalStrength
import com.zalrobex.weplansdk.GlobalThroughputSettings
import com.zalrobex.weplansdk.GsmCellIdentity
import com.zalrobex.weplansdk.GsmCellSignal
import com.zalrobex.weplansdk.LteCellIdentity
import com.zalrobex.weplansdk.LteCellSignal
import com.zalrobex.weplansdk.NetworkDevicesSettings
import com.zalrobex.weplansdk.NrCellIdentity
import com.zalrobex.weplansdk.NrCellSignal
import com.zalrobex.weplansdk.WcdmaCellIdentity
import com.zalrobex.weplansdk.WcdmaCellSignal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.lang.reflect.Type

class ZalrobexSerializersTest {

    /** Writes [item] to JSON text and reads it back through the same serializer. */
    private fun <T> roundTrip(serializer: ItemSerializer<T>, item: T): Pair<JsonObject, T> {
        val json = serializer.serialize(item, null, null) as JsonObject
        return json to serializer.deserialize(JsonParser.parseString(json.toString()), null, null)
    }

    @Test
    fun policiesAndSettingsRoundTrip() {
        val policy = object : AggregatedKpiGenPolicy {
            override val enabled = true
            override val georeferenceFilter = true
            override val granularityInMinutes = 15
        }
        val (_, readPolicy) = roundTrip(AggregatedKpiGenPolicySerializer(), policy)
        assertTrue(readPolicy.enabled && readPolicy.georeferenceFilter)
        assertEquals(15, readPolicy.granularityInMinutes)
        val noGranularity = object : AggregatedKpiGenPolicy by policy {
            override val granularityInMinutes = -5
        }
        val (policyJson, readNoGranularity) = roundTrip(AggregatedKpiGenPolicySerializer(), noGranularity)
        assertFalse(policyJson.has("granularity"))
        assertEquals(0, readNoGranularity.granularityInMinutes)

        val throughput = object : GlobalThroughputSettings {
            override val thresholdDownloadBytes = 5_000_000L
            override val thresholdUploadBytes = 1_000_000L
            override val maxInvalidEventsPerSession = 3
            override val maxSnapshotsPerSession = 20
            override val minTotaDownloadBytes = 200L
            override val minTotaUploadBytes = 100L
        }
        val (throughputJson, readThroughput) = roundTrip(GlobalThroughputSettingsSerializer(), throughput)
        assertEquals(listOf(5_000_000L, 1_000_000L, 3L, 20L, 200L, 100L), with(readThroughput) {
            listOf(thresholdDownloadBytes, thresholdUploadBytes, maxInvalidEventsPerSession.toLong(),
                maxSnapshotsPerSession.toLong(), minTotaDownloadBytes, minTotaUploadBytes)
        })
        throughputJson.remove("maxSnapshots")
        val noLimit = GlobalThroughputSettingsSerializer().deserialize(throughputJson, null, null)
        assertEquals(Int.MAX_VALUE, noLimit.maxSnapshotsPerSession)
        throughputJson.remove("maxEvents")
        assertThrows(NullPointerException::class.java) {
            GlobalThroughputSettingsSerializer().deserialize(throughputJson, null, null)
        }

        val devices = object : NetworkDevicesSettings {
            override val timeout = 300
            override val delay = 60_000L
        }
        val (devicesJson, readDevices) = roundTrip(NetworkDevicesSettingsSerializer(), devices)
        assertEquals(60_000L, devicesJson.get("minSendTime").asLong)
        assertEquals(300, readDevices!!.timeout)
        assertEquals(60_000L, readDevices.delay)
    }

    @Test
    fun secondaryCellPartsRoundTrip() {
        val gsm = roundTrip(SecondaryGsmCellIdentitySerializer(), object : GsmCellIdentity {
            override val bsic = 12
            override val arfcn = 60
        }).second!!
        assertEquals(12 to 60, gsm.bsic to gsm.arfcn)
        assertEquals(-70, roundTrip(SecondaryGsmCellSignalSerializer(), object : GsmCellSignal {
            override val rssi = -70
        }).second!!.rssi)
        val lte = roundTrip(SecondaryLteCellIdentitySerializer(), object : LteCellIdentity {
            override val pci = 301
            override val earfcn = 1850
        }).second!!
        assertEquals(301 to 1850, lte.pci to lte.earfcn)
        val lteSignal = roundTrip(SecondaryLteCellSignalSerializer(), object : LteCellSignal {
            override val rssi = -60
            override val rsrp = -95
            override val rsrq = -11
        }).second!!
        assertEquals(listOf(-60, -95, -11), listOf(lteSignal.rssi, lteSignal.rsrp, lteSignal.rsrq))
        val nr = roundTrip(SecondaryNrCellIdentitySerializer(), object : NrCellIdentity {
            override val nrArfcn = 632628
            override val pci = 500
        }).second!!
        assertEquals(632628 to 500, nr.nrArfcn to nr.pci)
        val (nrJson, nrSignal) = roundTrip(SecondaryNrCellSignalSerializer(), object : NrCellSignal {
            override val ssRsrp = -100
            override val ssRsrq = -12
            override val ssSinr = Int.MAX_VALUE
        })
        assertFalse(nrJson.has("ssSinr"))
        assertEquals(listOf(-100, -12, Int.MAX_VALUE), listOf(nrSignal!!.ssRsrp, nrSignal.ssRsrq, nrSignal.ssSinr))
        val wcdma = roundTrip(SecondaryWcdmaCellIdentitySerializer(), object : WcdmaCellIdentity {
            override val psc = 200
            override val uarfcn = 10700
        }).second!!
        assertEquals(200 to 10700, wcdma.psc to wcdma.uarfcn)
        assertEquals(-85, roundTrip(SecondaryWcdmaCellSignalSerializer(), object : WcdmaCellSignal {
            override val dbm = -85
        }).second!!.dbm)
    }

    @Test
    fun signalStrengthWritesOnlyReportedValues() {
        val strength = object : CellSignalStrength {
            override val source = CellSignalSource.SignalStrength
            override val dbm = -95
            override val asuLevel = Int.MAX_VALUE
        }
        val json = CellSignalStrengthSerializer().serialize(strength, CellSignalStrength::class.java, null) as JsonObject
        assertEquals("""{"source":2,"dbm":-95}""", json.toString())
    }

    @Test
    fun appHostInfoIsWrittenForSync() {
        val context = object : JsonSerializationContext {
            override fun serialize(src: Any?): JsonElement = Gson().toJsonTree(src)
            override fun serialize(src: Any?, typeOfSrc: Type?): JsonElement = Gson().toJsonTree(src, typeOfSrc)
        }
        val info = object : AppHostInfo {
            override val appVersion = "5.2"
            override val packageName = "com.tordato.countryradios"
            override val targetSdk = 35
            override val grantedPermissions = listOf("android.permission.INTERNET")
            override val debug = false
        }
        val json = SdkSyncAppHostInfoSerializer().serialize(info, AppHostInfo::class.java, context) as JsonObject
        assertEquals("com.tordato.countryradios", json.get("packageName").asString)
        assertEquals("android.permission.INTERNET", json.getAsJsonArray("grantedPermissions")[0].asString)
        assertEquals(35, json.get("targetSdk").asInt)
        assertEquals("{}", SdkSyncAppHostInfoSerializer().serialize(null, AppHostInfo::class.java, context).toString())
    }

    @Test
    fun devicesAndTestPointsConvertToJsonAndBack() {
        val devices = listOf("192.168.1.10" to "aa:bb:cc:00:11:22", "192.168.1.11" to "aa:bb:cc:00:11:23").map { (ip, mac) ->
            object : ConnectedDevice {
                override val ip = ip
                override val mac = mac
            }
        }
        val read = ConnectedDevice.fromJsonList(ConnectedDevice.toJsonString(devices))
        assertEquals(devices.map { it.ip to it.mac }, read.map { it.ip to it.mac })
        assertTrue(ConnectedDevice.fromJsonList(null).isEmpty())

        val point = TestPoint.fromJson(TestPoint.DefaultTestPoint.toJsonString())!!
        assertEquals(TestPoint.DefaultTestPoint.server, point.server)
        assertEquals(TestPoint.DefaultTestPoint.downloadUrl, point.downloadUrl)
        assertEquals(TestPoint.DefaultTestPoint.name, point.name)
        assertNull(TestPoint.fromJson(null))
    }

    @Test
    fun uploadLinksSplitHostFromPaths() {
        val response = Gson().fromJson(
            """{"id":"9","provider":"acme","links":["https://up.example.net/up/1","https://up.example.net/up/2","https://other.example.org/x"]}""",
            UploadLinksResponse::class.java
        )
        assertEquals("https://up.example.net", response.host)
        assertEquals(listOf("/up/1", "/up/2", "https://other.example.org/x"), response.links)
        assertEquals("acme", response.provider)
        val empty = Gson().fromJson("""{"links":[]}""", UploadLinksResponse::class.java)
        assertEquals("", empty.host)
    }
}
