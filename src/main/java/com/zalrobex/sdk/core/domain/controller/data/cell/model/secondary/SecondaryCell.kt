/*
 * Models a secondary cell as one of four radio technologies (NR, LTE, WCDMA, GSM) or an unknown
 * fallback. Each kind pairs a typed identity with an optional typed signal. The companion's create
 * picks the subclass from the runtime types of the identity and signal. Its JSON helpers turn
 * lists of cells into a string and back through one lazily built converter.
 */
package com.zalrobex.sdk.core.domain.controller.data.cell.model.secondary

import com.zalrobex.weplansdk.CellExtraInfo
import com.zalrobex.weplansdk.CellIdentityInfo
import com.zalrobex.weplansdk.CellSignalInfo
import com.zalrobex.weplansdk.GsmCellIdentityInfo
import com.zalrobex.weplansdk.GsmCellSignalInfo
import com.zalrobex.weplansdk.JsonConverter
import com.zalrobex.weplansdk.LteCellIdentityInfo
import com.zalrobex.weplansdk.LteCellSignalInfo
import com.zalrobex.weplansdk.NetworkType
import com.zalrobex.weplansdk.NrCellIdentityInfo
import com.zalrobex.weplansdk.NrCellSignalInfo
import com.zalrobex.weplansdk.WcdmaCellIdentityInfo
import com.zalrobex.weplansdk.WcdmaCellSignalInfo
import com.google.gson.reflect.TypeToken

/**
 * The type parameters are covariant (out), so a SecondaryCell<NrCellIdentityInfo,
 * NrCellSignalInfo> can be passed where SecondaryCell<CellIdentityInfo, CellSignalInfo> is
 * expected, as toJsonString's parameter requires.
 */
sealed class SecondaryCell<out CellIdentity : CellIdentityInfo, out CellSignal : CellSignalInfo>(val cellIdentity: CellIdentity, val cellSignal: CellSignal?, private val info: CellExtraInfo?) {
    abstract fun getNetworkType(): NetworkType

    class NrCell(nr: NrCellIdentityInfo, signal: NrCellSignalInfo?, info: CellExtraInfo?): SecondaryCell<NrCellIdentityInfo, NrCellSignalInfo>(nr, signal, info) {
        override fun getNetworkType(): NetworkType = NetworkType.NR
    }

    class LteCell(lte: LteCellIdentityInfo, signal: LteCellSignalInfo?, info: CellExtraInfo?): SecondaryCell<LteCellIdentityInfo, LteCellSignalInfo>(lte, signal, info) {
        override fun getNetworkType(): NetworkType = NetworkType.LTE
    }

    class WcdmaCell(wcdma: WcdmaCellIdentityInfo, signal: WcdmaCellSignalInfo?, info: CellExtraInfo?): SecondaryCell<WcdmaCellIdentityInfo, WcdmaCellSignalInfo>(wcdma, signal, info) {
        override fun getNetworkType(): NetworkType = NetworkType.WCDMA
    }

    class GsmCell(gsm: GsmCellIdentityInfo, signal: GsmCellSignalInfo?, info: CellExtraInfo?): SecondaryCell<GsmCellIdentityInfo, GsmCellSignalInfo>(gsm, signal, info) {
        override fun getNetworkType(): NetworkType = NetworkType.GSM
    }

    /**
     * A single shared instance with the Unknown identity and no signal or extra info; create
     * returns this same object for every input it cannot match.
     */
    object UnknownCell: SecondaryCell<CellIdentityInfo.Unknown, CellSignalInfo>(CellIdentityInfo.Unknown, null, null) {
        override fun getNetworkType(): NetworkType = NetworkType.UNKNOWN
    }

    companion object {

        /**
         * Built on the first call of toJsonString or fromJsonList, then reused for every later
         * call.
         */
        private val serializer: JsonConverter<SecondaryCell<*, *>> by lazy { CellSerializerInitializer() }

        /**
         * Both JSON helpers pass this token so the converter knows the list elements are
         * SecondaryCell values.
         */
        val typeToken = object : TypeToken<List<SecondaryCell<*, *>>>() {}

        /**
         * Chooses a subclass only when the signal is null or belongs to the same technology as the
         * identity. For example, an LteCellIdentityInfo with a null signal gives LteCell, but an
         * LteCellIdentityInfo with an NrCellSignalInfo gives UnknownCell, as does any identity
         * outside the four known kinds. The final cast is unchecked, so the generic types of the
         * result are not verified at runtime.
         */
        fun <CellIdentity: CellIdentityInfo, CellSignal: CellSignalInfo> create(cellIdentity: CellIdentity, cellSignal: CellSignal?, info: CellExtraInfo? = null): SecondaryCell<CellIdentity, CellSignal> {
            // Not all cells have signal information
            return when {
                // Branches are tried in order, and each checks the identity type before the signal
                // type; casting null to the nullable signal type succeeds.
                cellIdentity is NrCellIdentityInfo && (cellSignal == null || cellSignal is NrCellSignalInfo) -> NrCell(cellIdentity, cellSignal as NrCellSignalInfo?, info)
                cellIdentity is LteCellIdentityInfo && (cellSignal == null || cellSignal is LteCellSignalInfo) -> LteCell(cellIdentity, cellSignal as LteCellSignalInfo?, info)
                cellIdentity is WcdmaCellIdentityInfo && (cellSignal == null || cellSignal is WcdmaCellSignalInfo) -> WcdmaCell(cellIdentity, cellSignal as WcdmaCellSignalInfo?, info)
                cellIdentity is GsmCellIdentityInfo && (cellSignal == null || cellSignal is GsmCellSignalInfo) -> GsmCell(cellIdentity, cellSignal as GsmCellSignalInfo?, info)
                else -> UnknownCell
            } as SecondaryCell<CellIdentity, CellSignal>
        }

        fun toJsonString(list: List<SecondaryCell<CellIdentityInfo, CellSignalInfo>>): String = serializer.serializeList(list, typeToken)
        /**
         * A null string returns an empty list without touching the serializer.
         */
        fun fromJsonList(json: String?): List<SecondaryCell<CellIdentityInfo, CellSignalInfo>> = json?.let { serializer.deserializeList(it, typeToken) } ?: emptyList()

    }

}
