package app.monitor

import app.homescreen.AbstractBaseRecord

data class ListenEvent(
    @Transient
    private val id: String,
    val timestampMillis: Long,
    val durationSeconds: Int,
    val priority: Int,
    val sessionCount: Int?
) : AbstractBaseRecord() {

    override fun getId(): String = id

    // Uses the base class representation instead of the generated field dump.
    override fun toString(): String = super.toString()
}
