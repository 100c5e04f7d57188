/*
 * Maps rows of the temporal_id table to TemporalIdentifier objects through ORMLite, with one
 * column per Field constant. The identifier returned by getId is the ulid column, not the
 * generated integer key. Validity checks and the start date are handed to
 * TemporalIdentifierDefaults, with this entity passed in.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.TemporalIdentifier
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "temporal_id")
class TemporalIdEntity : TemporalIdentifier {

    object Field {
        const val ID = "_id"
        const val CREATION_TIMESTAMP = "creation_timestamp"
        const val ULID = "ulid"
        const val RLP_ID = "rlp_id"
    }

    @DatabaseField(
        columnName = Field.ID,
        generatedId = true,
        allowGeneratedIdInsert = true)
    @set:JvmName("setId")
    var localId: Int = 0

    @DatabaseField(columnName = Field.CREATION_TIMESTAMP)
    var creationTimestamp: Long = 0

    @DatabaseField(columnName = Field.ULID)
    var ulid: String = ""

    @DatabaseField(columnName = Field.RLP_ID)
    var idRlp: String = ""

    /**
     * Built from creationTimestamp on first access and kept afterwards, so a timestamp set after
     * the first getCreationDate call is not reflected in the returned date.
     */
    private val creationDateLazy: Lazy<WeplanDate> = lazy {
        WeplanDate(creationTimestamp)
    }

    override fun getId(): String = ulid

    override fun isValid(): Boolean = TemporalIdentifier.TemporalIdentifierDefaults.isValid(this)

    override fun isValid(period: Int): Boolean = TemporalIdentifier.TemporalIdentifierDefaults.isValid(this, period)

    private fun getCachedCreationDate(): WeplanDate = creationDateLazy.value

    override fun getCreationDate(): WeplanDate = getCachedCreationDate()

    override fun getRlpId(): String = idRlp

    override fun getStartDate(): WeplanDate = TemporalIdentifier.TemporalIdentifierDefaults.startDate(this)
}
