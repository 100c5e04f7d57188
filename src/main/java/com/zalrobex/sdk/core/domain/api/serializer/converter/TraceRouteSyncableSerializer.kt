/*
 * Turns a trace-route result into a JSON object: a shared base serializer, given the item's
 * serialization policy, writes the common fields, and this class appends the trace-route ones.
 * Nested objects go through a Gson built on first use from the listed model classes. Unlike the
 * ping serializer, no mode-dependent reconfiguration is done, so the base serializer keeps its
 * constructor defaults.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.model.TraceRouteAnalysis
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.model.TraceRouteError
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.model.TraceRouteResult
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.settings.TraceRouteParams
import com.zalrobex.weplansdk.GsonBuilderProvider
import com.zalrobex.weplansdk.OpinionScore
import com.zalrobex.weplansdk.TraceRouteSyncable
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class TraceRouteSyncableSerializer: JsonSerializer<TraceRouteSyncable> {

    companion object {
        /**
         * Shared by every call and built with the base serializer's default arguments.
         */
        private val defaultSerializer = EventualDatableKpiSerializer()

        private val gson: Gson by lazy {
            GsonBuilderProvider.create(
                listOf(
                    TraceRouteParams::class.java,
                    TraceRouteResult::class.java,
                    TraceRouteAnalysis::class.java,
                    OpinionScore::class.java
                )
            )
        }
    }

    override fun serialize(traceRoute: TraceRouteSyncable?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        if (traceRoute == null) return null

        // If the base serializer returns null, the apply block is skipped and null is returned.
        return defaultSerializer
            .withSerializationPolicy(traceRoute.serializationPolicy)
            .serialize(traceRoute, typeOfSrc, context)
            .let { it as JsonObject? }
            ?.apply {
                val hostTestId = traceRoute.hostTestId
                if (hostTestId.isNotEmpty()) {
                    addProperty("hostTestId", hostTestId)
                }
                addProperty("origin", traceRoute.origin.getValue())
                traceRoute.opinionScore?.let {
                    add("opinionScore", gson.toJsonTree(it, OpinionScore::class.java))
                }
                // Destination and params are written on every call, whereas result, error and
                // analysis are each added only when non-null, so one output may carry an error
                // without a result.
                addProperty("destination", traceRoute.destination)
                add("params", gson.toJsonTree(traceRoute.params, TraceRouteParams::class.java))
                traceRoute.result?.let {
                    add("result", gson.toJsonTree(it, TraceRouteResult::class.java))
                }
                traceRoute.error?.let {
                    add("error", gson.toJsonTree(it, TraceRouteError::class.java))
                }
                traceRoute.analysis?.let {
                    add("analysis", gson.toJsonTree(it, TraceRouteAnalysis::class.java))
                }
            }
    }

}
