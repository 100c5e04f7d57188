package app.adconfig

data class BannerAdsConfiguration(
    val nickname: String,
    val adSdk: NetworkType,
    val adUnitId: String,
    val customSize: CustomSize? = null,
    val amazonSlotGroupId: String?,
) {
    data class CustomSize(
        val width: Int,
        val height: Int,
    ) {
        /**
         * Only exactly 300x250 (the MREC size the app configures) counts as standard; every other size is custom.
         */
        fun isStandardSize(): Boolean =
            width == 300 && height == 250
    }
}
