/*
 * Holds, for one ad format, a map from time limits in seconds to the ad SDKs used at each limit.
 * The map is filled with chained appendConfig calls and combined with another config of the same
 * format through mergeWith.
 */
package com.mibefen.sdk.configuration

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class TimeLimitConfig (val adFormat: AdFormat) {
    // time limit in seconds -> ad SDKs for that limit
    var timeLimitInSeconds = mutableMapOf<Int, List<AdSdk>>()

    /**
     * Concatenates both maps' entries, groups them by limit and flattens the lists, so {30=[A]}
     * and {30=[B], 60=[C]} give {30=[A, B], 60=[C]}; an SDK present in both lists appears twice.
     */
    fun mergeTimeLimits(
        map1: Map<Int, List<AdSdk>>,
        map2: Map<Int, List<AdSdk>>
    ): Map<Int, List<AdSdk>> {
        return (map1.asSequence() + map2.asSequence())
            .groupBy({ it.key }, { it.value })
            .mapValues { it.value.flatten() }
    }
    /**
     * Replaces any list already set for this threshold rather than adding to it, and returns this
     * so calls can be chained.
     */
    fun appendConfig(timeThreshold: Int, sdks: Array<AdSdk>): TimeLimitConfig {
        timeLimitInSeconds[timeThreshold] = sdks.asList()
        return this
    }

    fun mergeWith(newConfig: TimeLimitConfig): TimeLimitConfig {
        // A config for another ad format is ignored and this one is returned unchanged.
        if(newConfig.adFormat != adFormat) return this
        val updatedMapValue = mergeTimeLimits(this.timeLimitInSeconds, newConfig.timeLimitInSeconds)
        this.timeLimitInSeconds = updatedMapValue.toMutableMap()
        // merged once more the other way round; the result is not used
        (newConfig.timeLimitInSeconds.asSequence() + timeLimitInSeconds.asSequence())
            .groupBy({ it.key }, { it.value })
            .mapValues { it.value.flatten() }
        return this
    }

    override fun toString(): String {
        val timeLimitsString = timeLimitInSeconds.entries.joinToString(", ") { (range, sdks) ->
            "$range=[${sdks.joinToString(", ") { it.name }}]"
        }
        return "TimeLimitConfig(adFormat=$adFormat, timeLimitInSeconds={$timeLimitsString})"
    }
}
