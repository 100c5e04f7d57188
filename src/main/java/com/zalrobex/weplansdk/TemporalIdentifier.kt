package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import java.util.concurrent.TimeUnit

/**
 * A rotating identifier (a ULID) tied to a line plan, valid for a period of days from its start.
 */
interface TemporalIdentifier {
    fun getId(): String
    fun getRlpId(): String
    fun getCreationDate(): WeplanDate
    fun getStartDate(): WeplanDate
    fun isValid(): Boolean
    fun isValid(period: Int): Boolean

    object TemporalIdentifierDefaults {

        /**
         * The period starts when the identifier was created.
         */
        @JvmStatic
        fun startDate(identifier: TemporalIdentifier): WeplanDate = identifier.getCreationDate()

        /**
         * An identifier without an id is never valid.
         */
        @JvmStatic
        fun isValid(identifier: TemporalIdentifier): Boolean = identifier.getId().isNotBlank()

        /**
         * Valid while fewer than [period] days have passed since the start date.
         */
        @JvmStatic
        fun isValid(identifier: TemporalIdentifier, period: Int): Boolean =
            isValid(identifier) &&
                System.currentTimeMillis() < identifier.getStartDate().millis + TimeUnit.DAYS.toMillis(period.toLong())
    }
}
