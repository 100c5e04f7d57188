/*
 * Wraps a radio cell's identity and optional signal into one typed object per network technology
 * (NR, LTE, WCDMA, GSM, CDMA) and converts those objects to and from JSON. Callers build instances
 * through Factory.create, which checks the runtime types of identity and signal and picks the
 * matching subclass, or the shared UnknownCell when none fits. Each subclass reports its
 * NetworkType and builds a NeighbourCell view on demand, gated by OSVersionUtils checks. JSON work
 * for single cells and for lists goes through one lazily built serializer held by the companion.
 */
package com.zalrobex.sdk.core.domain.controller.data.cell.model

import com.zalrobex.sdk.core.domain.controller.data.cell.model.neighbour.NeighbourCell
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.CdmaCellIdentity
import com.zalrobex.weplansdk.CdmaNeighbourIdentity
import com.zalrobex.weplansdk.CdmaNeighbourSignal
import com.zalrobex.weplansdk.CellData
import com.zalrobex.weplansdk.CellIdentity
import com.zalrobex.weplansdk.CellSignal
import com.zalrobex.weplansdk.CellSource
import com.zalrobex.weplansdk.GsmCellIdentity
import com.zalrobex.weplansdk.GsmCellSignal
import com.zalrobex.weplansdk.GsmNeighbourIdentity
import com.zalrobex.weplansdk.GsmNeighbourSignal
import com.zalrobex.weplansdk.InterstitialAdapterBase
import com.zalrobex.weplansdk.LteCellIdentity
import com.zalrobex.weplansdk.LteCellSignal
import com.zalrobex.weplansdk.LteNeighbourIdentity
import com.zalrobex.weplansdk.LteNeighbourSignal
import com.zalrobex.weplansdk.NetworkType
import com.zalrobex.weplansdk.NrCellIdentity
import com.zalrobex.weplansdk.NrCellSignal
import com.zalrobex.weplansdk.NrNeighbourIdentity
import com.zalrobex.weplansdk.NrNeighbourSignal
import com.zalrobex.weplansdk.Serializer
import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.WcdmaCellIdentity
import com.zalrobex.weplansdk.WcdmaCellSignal
import com.zalrobex.weplansdk.WcdmaNeighbourIdentity
import com.zalrobex.weplansdk.WcdmaNeighbourSignal
import com.google.gson.reflect.TypeToken

/**
 * The type parameters tie each subclass to one identity type and one nullable signal type, so the
 * inherited getters return technology-specific types. The source may be null; getSource replaces
 * null with CellSource.Unknown.
 */
sealed class Cell<IDENTITY : CellIdentity, SIGNAL : CellSignal?>(
    override val identity: IDENTITY,
    override val signal: SIGNAL,
    private val source: CellSource?
) : CellData {

    companion object Factory {
        /**
         * Built on first use and then reused by every static and instance JSON call. Kotlin's
         * default lazy initialises it only once, even when threads race.
         */
        private val serializer: Lazy<Serializer<Cell<*, *>>> = lazy {
            SerializerFactory.build(Cell::class.java)
        }

        /**
         * The anonymous subclass keeps the full List<Cell> element type at runtime, which a plain
         * class literal would lose to erasure, so list round trips know each element's type.
         */
        private val typeToken: TypeToken<List<Cell<*, *>>> =
            object : TypeToken<List<Cell<*, *>>>() {}

        private fun getSerializer(): Serializer<Cell<*, *>> {
            return serializer.value
        }

        @Suppress("UNCHECKED_CAST")
        fun create(
            identity: CellIdentity?,
            signal: CellSignal?,
            source: CellSource? = CellSource.Unknown
        ): Cell<CellIdentity, CellSignal?> {
            // Branches are tried top to bottom and the first match wins. Every branch accepts a
            // null signal, so then the identity alone decides the type. A mismatched pair, for
            // example an LteCellIdentity with a GsmCellSignal, or a null identity, matches nothing
            // and yields UnknownCell.
            return when {
                identity is NrCellIdentity && (signal == null || signal is NrCellSignal) -> {
                    // The casts to Cell<CellIdentity, CellSignal?> cannot fail at runtime because
                    // generic arguments are erased; they only satisfy the declared return type.
                    NrCell(identity, signal as NrCellSignal?, source) as Cell<CellIdentity, CellSignal?>
                }
                identity is LteCellIdentity && (signal == null || signal is LteCellSignal) -> {
                    LteCell(identity, signal as LteCellSignal?, source) as Cell<CellIdentity, CellSignal?>
                }
                identity is WcdmaCellIdentity && (signal == null || signal is WcdmaCellSignal) -> {
                    WcdmaCell(identity, signal as WcdmaCellSignal?, source) as Cell<CellIdentity, CellSignal?>
                }
                identity is GsmCellIdentity && (signal == null || signal is GsmCellSignal) -> {
                    GsmCell(identity, signal as GsmCellSignal?, source) as Cell<CellIdentity, CellSignal?>
                }
                // The CDMA branch accepts InterstitialAdapterBase as its signal type, which is the
                // signal type the CdmaCell constructor takes.
                identity is CdmaCellIdentity && (signal == null || signal is InterstitialAdapterBase) -> {
                    CdmaCell(identity, signal as InterstitialAdapterBase?, source) as Cell<CellIdentity, CellSignal?>
                }
                else -> {
                    UnknownCell
                }
            }
        }

        @Suppress("UNCHECKED_CAST")
        fun fromJson(serialized: String?): Cell<CellIdentity, CellSignal?>? {
            // A null string returns null without building the serializer.
            return serialized?.run {
                getSerializer().fromJson(this) as Cell<CellIdentity, CellSignal?>?
            }
        }

        /**
         * Passing typeToken writes the whole list with its element type rather than as raw
         * objects.
         */
        fun toJson(elements: List<Cell<CellIdentity, CellSignal?>>): String {
            return getSerializer().toJson(elements, typeToken)
        }

        @Suppress("UNCHECKED_CAST")
        fun fromJsonList(serialized: String?): List<Cell<CellIdentity, CellSignal?>> {
            // Either a null input or a null deserialization result becomes an empty list, so
            // callers never receive null.
            serialized
                ?: return emptyList()
            return (getSerializer().fromJson(serialized, typeToken) as List<Cell<CellIdentity, CellSignal?>>?)
                ?: emptyList()
        }
    }

    /**
     * Kept apart from the constructor signal, starts as null and changes only through
     * setCachedSignal. For UnknownCell this value is shared by every caller that got that object
     * from create.
     */
    private var cachedSignal: CellSignal? = null

    override val cellId: Long
        get() = identity.cellId

    /**
     * Comes from getSource, so a cell built with a null source reports CellSource.Unknown's date.
     */
    override val date: WeplanDate
        get() = getSource().date

    /**
     * The subclasses below recompute this on every read and build new objects each time.
     */
    abstract val neighbourCell: NeighbourCell<*, *>?

    fun setCachedSignal(signal: CellSignal?) {
        cachedSignal = signal
    }

    open fun getCachedSignal(): CellSignal? {
        return cachedSignal
    }

    /**
     * Falls back to CellSource.Unknown when the constructor got null, because callers can override
     * create's default with an explicit null.
     */
    fun getSource(): CellSource {
        return source ?: CellSource.Unknown
    }

    abstract val networkType: NetworkType

    class NrCell(
        identity: NrCellIdentity,
        signal: NrCellSignal?,
        source: CellSource?
    ) : Cell<NrCellIdentity, NrCellSignal?>(
        identity,
        signal,
        source
    ) {
        override val neighbourCell: NeighbourCell<NrNeighbourIdentity, NrNeighbourSignal>?
            get() {
                // Returns null unless OSVersionUtils.isGreaterOrEqualThanQ() holds. The LTE, WCDMA
                // and GSM cells check isGreaterOrEqualThanNougat instead.
                if (OSVersionUtils.isGreaterOrEqualThanQ().not()) return null

                val neighbourIdentity = identity.let {
                    // Copies nci and pci from the identity into a standalone NrIdentity.
                    NrIdentity(it.getNci(), it.pci)
                }
                // A missing signal leaves neighbourSignal null, but a neighbour cell with its
                // identity and source is still returned.
                val neighbourSignal = signal?.let {
                    NrSignal(it.getArfcn(), it.bandwidth, it.timingAdvance)
                }
                return NeighbourCell.NrNeighbourCell(
                    neighbourIdentity,
                    neighbourSignal,
                    getSource()
                )
            }
        override val networkType: NetworkType
            get() = NetworkType.NR

        /**
         * These plain value holders implement the neighbour interfaces with values captured when
         * neighbourCell was read.
         */
        class NrIdentity(
            private val nci: Int,
            private val pci: Int
        ) : NrNeighbourIdentity {
            override fun getNci(): Int = nci

            override fun getPci(): Int = pci
        }

        class NrSignal(
            private val arfcn: Int,
            private val bandwidth: Int,
            private val timingAdvance: Int
        ) : NrNeighbourSignal {
            override fun getArfcn(): Int = arfcn

            override fun getBandwidth(): Int = bandwidth

            override fun getTimingAdvance(): Int = timingAdvance
        }
    }

    class LteCell(
        identity: LteCellIdentity,
        signal: LteCellSignal?,
        source: CellSource?
    ) : Cell<LteCellIdentity, LteCellSignal?>(
        identity,
        signal,
        source
    ) {
        override val neighbourCell: NeighbourCell<LteNeighbourIdentity, LteNeighbourSignal>?
            get() {
                if (OSVersionUtils.isGreaterOrEqualThanNougat().not()) return null
                val neighbourIdentity = identity.let {
                    // Only pci and ci are carried over; other identity fields are left out of the
                    // neighbour view.
                    LteIdentity(it.pci, it.ci)
                }
                val neighbourSignal = signal?.let {
                    // Only earfcn, bandwidth and timingAdvance reach the neighbour signal; a null
                    // signal gives a null neighbour signal.
                    LteSignal(it.earfcn, it.bandwidth, it.timingAdvance)
                }
                return NeighbourCell.LteNeighbourCell(
                    neighbourIdentity,
                    neighbourSignal,
                    getSource()
                )
            }
        override val networkType: NetworkType
            get() = NetworkType.LTE

        class LteIdentity(
            private val pci: Int,
            private val ci: Int
        ) : LteNeighbourIdentity {
            override fun getPci(): Int {
                return pci
            }

            override fun getCi(): Int {
                return ci
            }
        }

        class LteSignal(
            private val earfcn: Int,
            private val bandwidth: Int,
            private val timingAdvance: Int
        ) : LteNeighbourSignal {
            override fun getEarfcn(): Int {
                return earfcn
            }

            override fun getBandwidth(): Int {
                return bandwidth
            }

            override fun getTimingAdvance(): Int {
                return timingAdvance
            }
        }
    }

    class WcdmaCell(
        identity: WcdmaCellIdentity,
        signal: WcdmaCellSignal?,
        source: CellSource?
    ) : Cell<WcdmaCellIdentity, WcdmaCellSignal?>(
        identity,
        signal,
        source
    ) {
        override val neighbourCell: NeighbourCell<WcdmaNeighbourIdentity, WcdmaNeighbourSignal>?
            get() {
                if (OSVersionUtils.isGreaterOrEqualThanNougat().not()) return null
                val neighbourIdentity = identity.let {
                    // Only lac and cid are copied into the neighbour identity.
                    WcdmaIdentity(it.lac, it.cid)
                }
                val neighbourSignal = signal?.let {
                    // Only rscp is kept from the WCDMA signal.
                    WcdmaSignal(it.rscp)
                }
                return NeighbourCell.WcdmaNeighbourCell(
                    neighbourIdentity,
                    neighbourSignal,
                    getSource()
                )
            }
        override val networkType: NetworkType
            get() = NetworkType.WCDMA

        class WcdmaIdentity(
            private val lac: Int,
            private val cid: Int
        ) : WcdmaNeighbourIdentity {
            override fun getLac(): Int {
                return lac
            }

            override fun getCid(): Int {
                return cid
            }
        }

        class WcdmaSignal(
            private val rscp: Int
        ) : WcdmaNeighbourSignal {
            override fun getRscp(): Int {
                return rscp
            }
        }
    }

    class GsmCell(
        identity: GsmCellIdentity,
        signal: GsmCellSignal?,
        source: CellSource?
    ) : Cell<GsmCellIdentity, GsmCellSignal?>(
        identity,
        signal,
        source
    ) {
        override val neighbourCell: NeighbourCell<GsmNeighbourIdentity, GsmNeighbourSignal>?
            get() {
                if (OSVersionUtils.isGreaterOrEqualThanNougat().not()) return null
                val neighbourIdentity = identity.let {
                    // Only lac and cid are copied into the neighbour identity.
                    GsmIdentity(it.lac, it.cid)
                }
                val neighbourSignal = signal?.let {
                    // Only rssi is kept from the GSM signal.
                    GsmSignal(it.rssi)
                }
                return NeighbourCell.GsmNeighbourCell(
                    neighbourIdentity,
                    neighbourSignal,
                    getSource()
                )
            }
        override val networkType: NetworkType
            get() = NetworkType.GSM

        class GsmIdentity(
            private val lac: Int,
            private val cid: Int
        ) : GsmNeighbourIdentity {
            override fun getLac(): Int {
                return lac
            }

            override fun getCid(): Int {
                return cid
            }
        }

        class GsmSignal(
            private val rssi: Int
        ) : GsmNeighbourSignal {
            override fun getRssi(): Int {
                return rssi
            }
        }
    }

    class CdmaCell(
        identity: CdmaCellIdentity,
        signal: InterstitialAdapterBase?,
        source: CellSource?
    ) : Cell<CdmaCellIdentity, InterstitialAdapterBase?>(
        identity,
        signal,
        source
    ) {
        /**
         * Returns null at any OS version, so CDMA cells never have a neighbour view.
         */
        override val neighbourCell: NeighbourCell<CdmaNeighbourIdentity, CdmaNeighbourSignal>?
            get() = null
        override val networkType: NetworkType
            get() = NetworkType.CDMA
    }

    // Fallback for identity/signal combinations that match no known technology
    object UnknownCell : Cell<CellIdentity, CellSignal?>(
        CellIdentity.Unknown,
        null,
        CellSource.Unknown
    ) {
        /**
         * Always null; it reuses the CDMA neighbour type arguments even though this cell has no
         * technology.
         */
        override val neighbourCell: NeighbourCell<CdmaNeighbourIdentity, CdmaNeighbourSignal>?
            get() = null
        override val networkType: NetworkType
            get() = NetworkType.UNKNOWN
    }

    /**
     * Serializes this single cell through the shared Cell-typed serializer; Factory.fromJson reads
     * the result back.
     */
    open fun toJson(): String {
        return getSerializer().toJson(this)
    }
}
