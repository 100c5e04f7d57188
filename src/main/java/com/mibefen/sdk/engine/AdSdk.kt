package com.mibefen.sdk.engine

/**
 * The ad networks the SDK knows. NONE stands for a network it does not know.
 */
enum class AdSdk {
    IRONSOURCE,
    UNITY,
    NONE;

    companion object {
        /**
         * Looks a network up by its name, in any case; an unknown or missing name gives NONE.
         */
        @JvmStatic
        fun valueFrom(name: String?): AdSdk =
            entries.firstOrNull { it.name.equals(name, ignoreCase = true) } ?: NONE
    }
}
