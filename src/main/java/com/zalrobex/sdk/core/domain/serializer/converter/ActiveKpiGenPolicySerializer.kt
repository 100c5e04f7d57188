/*
 * Converts a KPI generation policy to and from a flat Gson JsonObject. Serialization reads every
 * property of a KpiGenPolicy and writes it under a same-named key, turning enum lists into lists
 * of their integer values. Deserialization does not build a plain object: it wraps the JsonObject
 * in JsonKpiGenPolicy, which reads each key itself. Most absent keys fall back to
 * KpiGenPolicy.Default, so a sparse payload still yields a complete policy.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ConnectionType
import com.zalrobex.weplansdk.CoverageType
import com.zalrobex.weplansdk.KpiGenPolicy
import com.zalrobex.weplansdk.ScreenState
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

internal class ActiveKpiGenPolicySerializer: ItemSerializer<KpiGenPolicy> {
    /**
     * Shared by both directions: listType is the one list token used for every array, and gson is
     * a plain instance with no custom adapters.
     */
    private companion object {
        val listType: Type = object : TypeToken<List<Int>>(){}.type
        val gson: Gson = GsonBuilder().create()
    }
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?): KpiGenPolicy? {
        // The cast throws ClassCastException if the element is not a JSON object; a null element
        // yields null instead.
        return json?.let { JsonKpiGenPolicy(json as JsonObject) }
    }

    override fun serialize(
        src: KpiGenPolicy?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?): JsonElement? {
        // A null policy serializes to null rather than to an empty object.
        return src?.let {
            JsonObject().apply {
                addProperty("enabled", it.enabled)
                addProperty("georeferenceFilter", it.georeferenceFilter)
                addProperty("autoTest", it.autoTest)
                addProperty("applyEntry", it.applyEntry)
                addProperty("banTimeMobile", it.banTimeMobile)
                addProperty("banTimeWifi", it.banTimeWifi)
                addProperty("banTimeDefault", it.banTimeDefault)
                addProperty("banTimeEntryMobile", it.banTimeEntryMobile)
                addProperty("banTimeEntryWifi", it.banTimeEntryWifi)
                addProperty("batteryMin", it.batteryMin)
                // Enum lists are stored as their integer value fields, which is the form that
                // fromValue reads back during deserialization.
                add("screenStateList", gson.toJsonTree(it.screenStateList.map {it.value}, listType))
                add("connectionList", gson.toJsonTree(it.connectionList.map {it.value}, listType))
                add("coverageList", gson.toJsonTree(it.coverageList.map {it.value}, listType))
                addProperty("dailyMobileBytesLimit", it.dailyMobileBytesLimit)
                addProperty("monthlyMobileBytesLimit", it.monthlyMobileBytesLimit)
                addProperty("dailyWifiBytesLimit", it.dailyWifiBytesLimit)
                addProperty("monthlyWifiBytesLimit", it.monthlyWifiBytesLimit)
                // Day and hour lists are already integers, so they are written unchanged.
                add("dayOfWeekList", gson.toJsonTree(it.dayOfWeekList, listType))
                add("hourOfDayList", gson.toJsonTree(it.hourOfDayList, listType))
            }
        }
    }

    /**
     * Properties declared with an initializer are parsed when the wrapper is constructed, so a
     * mistyped value there throws during deserialize. The two lazy properties are parsed only on
     * first read.
     */
    class JsonKpiGenPolicy(json: JsonObject): KpiGenPolicy {

        /**
         * Unlike every other key, enabled has no fallback: if the key is missing, the first read
         * of enabled throws, not construction.
         */
        private val enabledValue by lazy { json.get("enabled").asBoolean }
        /**
         * A missing georeferenceFilter reads as false rather than as a KpiGenPolicy.Default value.
         */
        private val georeferenceFilterValue by lazy { json.get("georeferenceFilter")?.asBoolean ?: false }

        override val autoTest: Boolean = json.get("autoTest")?.asBoolean ?: KpiGenPolicy.Default.autoTest

        override val applyEntry: Boolean = json.get("applyEntry")?.asBoolean ?: KpiGenPolicy.Default.applyEntry

        override val enabled: Boolean
            get() = enabledValue

        override val georeferenceFilter: Boolean
            get() = georeferenceFilterValue

        override val banTimeMobile: Int = json.get("banTimeMobile")?.asInt ?: KpiGenPolicy.Default.banTimeMobile
        override val banTimeWifi: Int = json.get("banTimeWifi")?.asInt ?: KpiGenPolicy.Default.banTimeWifi
        override val banTimeDefault: Int = json.get("banTimeDefault")?.asInt ?: KpiGenPolicy.Default.banTimeDefault
        override val banTimeEntryMobile: Int = json.get("banTimeEntryMobile")?.asInt ?: KpiGenPolicy.Default.banTimeEntryMobile
        override val banTimeEntryWifi: Int = json.get("banTimeEntryWifi")?.asInt ?: KpiGenPolicy.Default.banTimeEntryWifi
        override val batteryMin: Float = json.get("batteryMin")?.asFloat ?: KpiGenPolicy.Default.batteryMin

        override val connectionList: List<ConnectionType> =
            json.get("connectionList")?.asJsonArray?.let {
                // Each array element is converted with toInt and then mapped through fromValue.
                // For example, [2, 5] becomes [fromValue(2), fromValue(5)]. An absent key or a
                // non-array value short of an error falls back to the default list.
                val data = (gson.fromJson<List<Number>>(it, listType)).map { ConnectionType.fromValue(it.toInt()) }
                data
            } ?: KpiGenPolicy.Default.connectionList
        override val coverageList: List<CoverageType> =
            json.get("coverageList")?.asJsonArray?.let {
                val data = (gson.fromJson<List<Number>>(it, listType)).map { CoverageType.fromValue(it.toInt()) }
                data
        } ?: KpiGenPolicy.Default.coverageList
        override val screenStateList: List<ScreenState> =
            json.get("screenStateList")?.asJsonArray?.let {
                val data = (gson.fromJson<List<Number>>(it, listType)).map { ScreenState.fromValue(it.toInt()) }
                data
            } ?: KpiGenPolicy.Default.screenStateList

        override val dailyMobileBytesLimit =
            json.get("dailyMobileBytesLimit")?.asLong ?: KpiGenPolicy.Default.dailyMobileBytesLimit
        override val monthlyMobileBytesLimit =
            json.get("monthlyMobileBytesLimit")?.asLong ?: KpiGenPolicy.Default.monthlyMobileBytesLimit
        override val dailyWifiBytesLimit =
            json.get("dailyWifiBytesLimit")?.asLong ?: KpiGenPolicy.Default.dailyWifiBytesLimit
        override val monthlyWifiBytesLimit =
            json.get("monthlyWifiBytesLimit")?.asLong ?: KpiGenPolicy.Default.monthlyWifiBytesLimit

        /**
         * Day and hour lists are taken as raw integers with no range check, and an absent key uses
         * the default list.
         */
        override val dayOfWeekList =
            json.get("dayOfWeekList")?.asJsonArray?.let {
                (gson.fromJson<List<Int>>(it, listType))
            } ?: KpiGenPolicy.Default.dayOfWeekList
        override val hourOfDayList =
            json.get("hourOfDayList")?.asJsonArray?.let {
                (gson.fromJson<List<Int>>(it, listType))
            } ?: KpiGenPolicy.Default.hourOfDayList
    }
}
