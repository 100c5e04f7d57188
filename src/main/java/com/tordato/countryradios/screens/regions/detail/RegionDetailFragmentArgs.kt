/*
 * Reads the region id and name passed to the detail screen from a Bundle. It throws
 * IllegalArgumentException when either key is missing or the name is null.
 */
package com.tordato.countryradios.screens.regions.detail

import android.os.Bundle

data class RegionDetailFragmentArgs(
    val argRegionId: Long,
    val argRegionName: String,
) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RegionDetailFragmentArgs {
            // Setting the class loader lets the Bundle unmarshal values with this app's classes.
            bundle.classLoader = RegionDetailFragmentArgs::class.java.classLoader
            val __argRegionId: Long
            if (bundle.containsKey("argRegionId")) {
                // getLong returns 0 for a missing key, so the containsKey check is what tells a
                // missing id apart from a real 0.
                __argRegionId = bundle.getLong("argRegionId")
            } else {
                throw IllegalArgumentException("Required argument \"argRegionId\" is missing and does not have an android:defaultValue")
            }
            val __argRegionName: String?
            if (bundle.containsKey("argRegionName")) {
                __argRegionName = bundle.getString("argRegionName")
                if (__argRegionName == null) {
                    throw IllegalArgumentException("Argument \"argRegionName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"argRegionName\" is missing and does not have an android:defaultValue")
            }
            return RegionDetailFragmentArgs(__argRegionId, __argRegionName)
        }
    }
}
