package p.haeg.ads

internal data class DynamicPollerStats(
    val pollingDurations: MutableList<Long> = mutableListOf()
) {

    /**
     * Keeps only the newest samples. Once the list exceeds the registry limit, the single oldest
     * entry is dropped on each add.
     */
    fun addDuration(duration: Long) {
        pollingDurations.add(duration)
        if (pollingDurations.size > AdConfigManager.getInstance().getMaxPollingStatsSize()) {
            pollingDurations.removeFirst()
        }
    }

    /**
     * With no samples the caller's default is returned. Otherwise the mean of all samples.
     */
    fun getAverageDuration(defaultDuration: Long): Long {
        return if (pollingDurations.isNotEmpty()) pollingDurations.average().toLong() else defaultDuration
    }

    override fun toString(): String = "DynamicPollerStats(polling_durations=$pollingDurations)"
}
