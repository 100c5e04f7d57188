/*
 * Builds and runs the schema upgrade steps for the SDK's SQLite database, one step per database
 * version number. createChange maps a version to one of the nested subclasses, and calling that
 * object's migrate() applies the version's changes. Each step works through the shared ORMLite
 * connection source, and many also use the raw SQLiteDatabase. The steps take a few forms: create
 * a table if it is absent, add columns with defaults through FieldAdderChange, drop old tables
 * through stub EntityBase classes, or rebuild a whole table through EntityMigrationChange, which
 * copies rows from a renamed table into a fresh one. Before adding a column, a step checks whether
 * it already exists, so running a column step twice leaves the schema unchanged.
 */
package com.zalrobex.sdk.core.database.sdk.changes

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.zalrobex.sdk.core.database.user.changes.UserDatabaseChange
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.CellDataEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.CellIdentityEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.GlobalThroughputEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.IndoorEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.LocationCellEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.LocationGroupEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PhoneCallEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PingEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.ScanWifiSnapshotEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SdkConfigEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SdkPreferenceEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SpeedTestEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SyncableEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.VideoEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.WebEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.WifiProviderEntity
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.AccountInfo
import com.zalrobex.weplansdk.AdapterContext
import com.zalrobex.weplansdk.CallStatus
import com.zalrobex.weplansdk.CellDataEntityMigration
import com.zalrobex.weplansdk.CellSignalRangeSettings
import com.zalrobex.weplansdk.Coverage
import com.zalrobex.weplansdk.DataRoamingStatus
import com.zalrobex.weplansdk.DuplexMode
import com.zalrobex.weplansdk.IndoorEntityMigration
import com.zalrobex.weplansdk.KpiData
import com.zalrobex.weplansdk.KpiOrigin
import com.zalrobex.weplansdk.KpiTrigger
import com.zalrobex.weplansdk.LocationCellEntityMigration
import com.zalrobex.weplansdk.LocationGroupEntityMigration
import com.zalrobex.weplansdk.MobilityStatus
import com.zalrobex.weplansdk.MraidPlayerConfig
import com.zalrobex.weplansdk.NormalizeEntityMigration
import com.zalrobex.weplansdk.NrFrequencyRange
import com.zalrobex.weplansdk.NrState
import com.zalrobex.weplansdk.PingEntityMigration
import com.zalrobex.weplansdk.SyncableSnapshot
import com.zalrobex.weplansdk.WifiEntityMigration
import com.zalrobex.weplansdk.getTableName
import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.dao.DaoManager
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTable
import com.j256.ormlite.table.TableUtils
import java.sql.SQLException

/**
 * Base of every upgrade step. The constructor is private, so only classes nested inside this class
 * can extend it. migrate(), which every step overrides, is not declared here; it comes from the
 * implemented MraidPlayerConfig interface. The helpers createTable, hasColumn, getDao and
 * createDao all use the connection source held here.
 */
abstract class WeplanSdkDatabaseChange private constructor(
    private val connectionSource: ConnectionSource
) : MraidPlayerConfig {

    companion object {

        /**
         * Returns the step that belongs to one version number. Steps that inspect or alter columns
         * directly also receive the SQLiteDatabase. Steps that move account data or rebuild
         * entities also receive the Context. Any version not listed falls into else and gets a
         * NoOpChange: that covers 0, negative numbers and anything above 85. An unknown version
         * therefore never fails here; it simply changes nothing.
         */
        fun createChange(
            context: Context,
            connectionSource: ConnectionSource,
            database: SQLiteDatabase,
            version: Int
        ): WeplanSdkDatabaseChange {
            return when (version) {
                // Versions 1 to 3, and also 5, 6, 17, 20, 21, 26, 28 and 29, map to NoOpChange, so
                // upgrading through those numbers leaves the schema as it is.
                1, 2, 3 -> WeplanSdkDatabaseChange.NoOpChange(connectionSource)
                4 -> WeplanSdkDatabaseChange.PreferenceTableChange(connectionSource)
                5 -> WeplanSdkDatabaseChange.NoOpChange(connectionSource)
                6 -> WeplanSdkDatabaseChange.NoOpChange(connectionSource)
                7 -> WeplanSdkDatabaseChange.CellIdentityTableChange(connectionSource)
                // This is the only step that hands the Context on to another module: the user
                // module's account migrator receives it.
                8 -> WeplanSdkDatabaseChange.MigrateAccountDataToUserModule(
                    context,
                    connectionSource,
                    database
                )
                9 -> WeplanSdkDatabaseChange.WifiBssidChange(connectionSource, database)
                10 -> WeplanSdkDatabaseChange.PingTableChange(connectionSource)
                11 -> WeplanSdkDatabaseChange.CellFirstTimestampChange(connectionSource, database)
                12 -> WeplanSdkDatabaseChange.ProviderRangeChange(connectionSource, database)
                13 -> WeplanSdkDatabaseChange.ScanWifiTableChange(connectionSource)
                14 -> WeplanSdkDatabaseChange.LocationGroupTableChange(connectionSource)
                // Version 15 only calls createTable, which creates the table only if it does not
                // exist. If version 14 already made the LocationGroupEntity table, this step
                // leaves it and its rows untouched.
                15 -> WeplanSdkDatabaseChange.LocationGroupRecreateChange(connectionSource)
                16 -> WeplanSdkDatabaseChange.GlobalThroughputTableChange(connectionSource)
                17 -> WeplanSdkDatabaseChange.NoOpChange(
                    connectionSource
                )
                18 -> WeplanSdkDatabaseChange.PhoneCallTableChange(connectionSource)
                19 -> WeplanSdkDatabaseChange.WifiScanMobilityChange(connectionSource, database)
                20 -> WeplanSdkDatabaseChange.NoOpChange(connectionSource)
                21 -> WeplanSdkDatabaseChange.NoOpChange(connectionSource)
                22 -> WeplanSdkDatabaseChange.LocationGroupMobilityChange(connectionSource, database)
                23 -> WeplanSdkDatabaseChange.GlobalThroughputUpdateChange(connectionSource, database)
                24 -> WeplanSdkDatabaseChange.PhoneCallOffhookChange(connectionSource, database)
                25 -> WeplanSdkDatabaseChange.PingScreenStateChange(connectionSource, database)
                26 -> WeplanSdkDatabaseChange.NoOpChange(connectionSource)
                27 -> WeplanSdkDatabaseChange.IndoorTableChange(connectionSource)
                28 -> WeplanSdkDatabaseChange.NoOpChange(connectionSource)
                29 -> WeplanSdkDatabaseChange.NoOpChange(connectionSource)
                30 -> WeplanSdkDatabaseChange.DataRoamingDefaultChange(connectionSource, database)
                31 -> WeplanSdkDatabaseChange.CellWifiDataChange(connectionSource, database)
                32 -> WeplanSdkDatabaseChange.IndoorDataSimChange(connectionSource, database)
                33 -> WeplanSdkDatabaseChange.DataSimConnectionStatusChange(
                    connectionSource,
                    database
                )
                34 -> WeplanSdkDatabaseChange.SdkVersionChange(connectionSource, database)
                35 -> WeplanSdkDatabaseChange.CallStatusDefaultChange(connectionSource, database)
                36 -> WeplanSdkDatabaseChange.LocationTableChange(connectionSource)
                37 -> WeplanSdkDatabaseChange.LocationSecondaryCellsChange(
                    connectionSource,
                    database
                )
                38 -> WeplanSdkDatabaseChange.LocationConnectionChange(connectionSource, database)
                39 -> WeplanSdkDatabaseChange.IndoorNeighbouringCellsChange(
                    connectionSource,
                    database
                )
                40 -> WeplanSdkDatabaseChange.RemoveCallDeprecatedClasses(connectionSource)
                41 -> WeplanSdkDatabaseChange.GlobalServiceStateChange(connectionSource, database)
                42 -> WeplanSdkDatabaseChange.DataConnectivityChange(connectionSource, database)
                43 -> WeplanSdkDatabaseChange.DeviceFieldChange(connectionSource, database)
                44 -> WeplanSdkDatabaseChange.CoverageDefaultChange(connectionSource, database)
                45 -> WeplanSdkDatabaseChange.NrStateDefaultChange(connectionSource, database)
                46 -> WeplanSdkDatabaseChange.PingServiceStateChange(connectionSource, database)
                47 -> WeplanSdkDatabaseChange.SecondaryCellTypeChange(connectionSource, database)
                // Version 48 reuses the version 41 step. addField checks hasColumn first, so on a
                // database that already ran 41 the service_state column exists and this step adds
                // nothing. It changes the schema only where 41 left the column missing.
                48 -> WeplanSdkDatabaseChange.GlobalServiceStateChange(connectionSource, database)
                49 -> WeplanSdkDatabaseChange.IndoorDeviceChange(connectionSource, database)
                50 -> WeplanSdkDatabaseChange.VideoTableChange(connectionSource)
                51 -> WeplanSdkDatabaseChange.NormalizeLocationEntitiesChange(
                    context,
                    connectionSource,
                    database
                )
                52 -> WeplanSdkDatabaseChange.SubscriptionIdChange(connectionSource, database)
                53 -> WeplanSdkDatabaseChange.CarrierAggregationChange(connectionSource, database)
                54 -> WeplanSdkDatabaseChange.CellTimestampChange(connectionSource, database)
                55 -> WeplanSdkDatabaseChange.ProcessInfoChange(connectionSource, database)
                56 -> WeplanSdkDatabaseChange.NormalizeWifiEntityChange(
                    context,
                    connectionSource,
                    database
                )
                // This step removes five tables: screen_usage, mobility, app_throughput,
                // active_snapshot and log_info.
                57 -> WeplanSdkDatabaseChange.DeleteScreenMobilityAppThroughputActiveSnapshotAndLogInfoTables(
                    connectionSource
                )
                58 -> WeplanSdkDatabaseChange.AppForegroundChange(connectionSource, database)
                59 -> WeplanSdkDatabaseChange.IdleStateChange(connectionSource, database)
                60 -> WeplanSdkDatabaseChange.WifiProviderPrivateIpChange(
                    connectionSource,
                    database
                )
                61 -> WeplanSdkDatabaseChange.WifiTxCountersChange(connectionSource, database)
                62 -> WeplanSdkDatabaseChange.CellDbmRangeChange(connectionSource, database)
                63 -> WeplanSdkDatabaseChange.WebTableChange(connectionSource)
                64 -> WeplanSdkDatabaseChange.SecondaryCellListChange(connectionSource, database)
                65 -> WeplanSdkDatabaseChange.PhoneCallCallTypeChange(connectionSource, database)
                66 -> WeplanSdkDatabaseChange.CellDataCallTypeChange(connectionSource, database)
                67 -> WeplanSdkDatabaseChange.SpeedTestTableChange(connectionSource)
                68 -> WeplanSdkDatabaseChange.BytesHistogramChange(connectionSource, database)
                69 -> WeplanSdkDatabaseChange.PhoneCallDurationChange(connectionSource, database)
                70 -> WeplanSdkDatabaseChange.OriginDefaultChange(connectionSource, database)
                71 -> WeplanSdkDatabaseChange.HostTestIdChange(connectionSource, database)
                72 -> WeplanSdkDatabaseChange.WifiProviderAsnChange(connectionSource, database)
                73 -> WeplanSdkDatabaseChange.TriggerDefaultChange(connectionSource, database)
                74 -> WeplanSdkDatabaseChange.CellFallbackChange(connectionSource, database)
                75 -> WeplanSdkDatabaseChange.DataSubscriptionDefaultChange(
                    connectionSource,
                    database
                )
                76 -> WeplanSdkDatabaseChange.CellDataSubscriptionChange(
                    connectionSource,
                    database
                )
                77 -> WeplanSdkDatabaseChange.NrFrequencyRangeChange(connectionSource, database)
                78 -> WeplanSdkDatabaseChange.PhoneCallDataSubscriptionChange(
                    connectionSource,
                    database
                )
                79 -> WeplanSdkDatabaseChange.DeleteLegacyKpiClasses(connectionSource)
                80 -> WeplanSdkDatabaseChange.CallTypeDefaultChange(connectionSource, database)
                81 -> WeplanSdkDatabaseChange.PhoneCallNeighbouringCellsChange(connectionSource, database)
                82 -> WeplanSdkDatabaseChange.NormalizeEntityChange(context = context, connectionSource = connectionSource, database = database)
                83 -> WeplanSdkDatabaseChange.NormalizeCellDataChange(context, connectionSource, database)
                84 -> WeplanSdkDatabaseChange.SdkConfigValidatedChange(connectionSource, database)
                85 -> WeplanSdkDatabaseChange.CellCoverageFieldsChange(connectionSource, database)
                else -> WeplanSdkDatabaseChange.NoOpChange(connectionSource)
            }
        }
    }

    /**
     * Creates the ORMLite-mapped table for clazz only when no table of that name exists, so an
     * existing table keeps its columns and rows. A SQLException is logged and swallowed, so the
     * caller gets no signal that the table may still be missing and the step carries on.
     */
    fun <T> createTable(clazz: Class<T>) {
        try {
            Logger.Log.tag("DATABASE").info("Creating table ${clazz.getTableName()}")
            TableUtils.createTableIfNotExists(connectionSource, clazz)
            Logger.Log.tag("DATABASE").info("Created table ${clazz.getTableName()}")
        } catch (exception: SQLException) {
            Logger.Log.tag("DATABASE").error(exception, "Can't create table ${clazz.getTableName()}")
        }
    }

    /**
     * Checks whether the table mapped by [clazz] already contains the column [columnName].
     */
    fun <T> hasColumn(database: SQLiteDatabase, clazz: Class<T>, columnName: String): Boolean {
        var cursor: Cursor? = null

        // Any exception, for example from a table that does not exist, is reported as false. In
        // addField, that false leads to an ALTER TABLE attempt whose own error then decides the
        // outcome.
        return try {
            // query no rows, only the column layout is needed
            cursor = database.rawQuery("SELECT * FROM `${clazz.getTableName()}` LIMIT 0", null)
            // getColumnIndex() gives us the index (0 to ...) of the column - otherwise we get a -1
            cursor != null && cursor.getColumnIndex(columnName) != -1

        } catch (exception: Exception) {
            false
        } finally {
            // The cursor is closed on every path, including the one where the catch returns false.
            cursor?.close()
        }
    }

    /**
     * The returned type is fixed through createDao's generic parameter rather than checked at
     * runtime. Callers use the result for executeRawNoArgs, callBatchTasks and createOrUpdate. Any
     * SQLException raised by ORMLite passes straight through to the caller.
     */
    @Throws(SQLException::class)
    fun <T> getDao(clazz: Class<T>): BaseDaoImpl<T, Any> {
        return createDao(clazz)
    }

    @Throws(SQLException::class)
    fun <DAO : Dao<T, ID>, T, ID : Any> createDao(clazz: Class<T>): DAO {
        // ORMLite's DaoManager builds the DAO for clazz on the connection source shared by this
        // step.
        return DaoManager.createDao(connectionSource, clazz)
    }

    //region Migrations

    class NoOpChange(connectionSource: ConnectionSource) :
        WeplanSdkDatabaseChange(connectionSource) {

        /**
         * The step used for versions that need no schema change, and for any version createChange
         * does not recognise.
         */
        override fun migrate() {
            // No implementation
        }
    }

    class PreferenceTableChange(connectionSource: ConnectionSource) :
        WeplanSdkDatabaseChange(connectionSource) {

        /**
         * Creates the preference table. createTable logs as well, so this message and
         * createTable's own messages both appear.
         */
        override fun migrate() {
            Logger.Log.tag("DATABASE").info("Creating table Preference")
            createTable(SdkPreferenceEntity::class.java)
        }
    }

    class CellIdentityTableChange(connectionSource: ConnectionSource) :
        WeplanSdkDatabaseChange(connectionSource) {

        /**
         * Creates the cell identity table if it does not already exist.
         */
        override fun migrate() {
            Logger.Log.tag("DATABASE").info("Creating table CellIdentity")
            createTable(CellIdentityEntity::class.java)
        }
    }

    /**
     * Moves the stored account record out of this database into the user module, then drops the
     * account_info and access_token tables. The drops run even when no account was read, so after
     * this step both tables are gone whether or not anything was moved.
     */
    class MigrateAccountDataToUserModule(
            private val context: Context,
            private val connectionSource: ConnectionSource,
            private val database: SQLiteDatabase): WeplanSdkDatabaseChange(connectionSource) {

        override fun migrate() {
            // A null result means the read failed or found nothing. In that case the user module
            // is not called and the step goes straight to the drops.
            val accountInfo = readAccountInfo(database)
            if (accountInfo != null) {
                val accountRepository = UserDatabaseChange.AccountDataMigrator(context)
                // The two ids are converted with toInt() before they are passed on. Nothing
                // catches an exception thrown here, so such a failure leaves migrate() and the two
                // table drops below do not run.
                accountRepository.migrateAccount(accountInfo.creationDate, accountInfo.weplanAccountId.toInt(), accountInfo.relationLinePlanId.toInt())
            }

            /*
            * Delete DEAD DB data
            * */
            try {
                // Passing true as the third argument tells ORMLite to ignore errors from the DROP
                // statement itself, such as a table that is already missing. The surrounding try
                // catches anything else. Each drop has its own try, so a failure on the first
                // table does not skip the second.
                TableUtils.dropTable<AccountInfoEntity, Any>(
                        connectionSource, AccountInfoEntity::class.java, true
                )
            } catch (e: Exception) {
                // Ignored
            }
            try {
                TableUtils.dropTable<AccessTokenEntity, Any>(
                        connectionSource, AccessTokenEntity::class.java, true
                )
            } catch (e: Exception) {
                // Ignored
            }
        }

        /*
        * Delete DEAD DB data
        * */

        @DatabaseTable(tableName = "account_info")
        class AccountInfoEntity: EntityBase()

        /**
         * This stub class, like AccountInfoEntity above it, exists only to give dropTable a mapped
         * table name. EntityBase supplies the single _id column that ORMLite needs, and no code
         * here reads rows through these classes.
         */
        @DatabaseTable(tableName = "access_token")
        class AccessTokenEntity: EntityBase()

        /**
         * Reads the first account_info row into an AccountInfo, or returns null. If the table is
         * missing, rawQuery throws. If the table is empty, moveToFirst returns false; if a column
         * is missing, getColumnIndex returns -1. In either of those cases the getInt or getLong
         * call that follows throws. Every such error is logged and leaves accountInfo as null.
         */
        private fun readAccountInfo(database: SQLiteDatabase): AccountInfo? {
            var cursor: Cursor? = null
            var accountInfo: AccountInfo? = null

            try {
                cursor = database.rawQuery("SELECT * FROM `account_info` LIMIT 1", null)
                if (cursor != null) {
                    cursor.moveToFirst()
                    val weplanAccountId = cursor.getInt(cursor.getColumnIndex("id_weplan_account"))
                    val relationLinePlanId = cursor.getInt(cursor.getColumnIndex("id_relation_line_plan"))
                    val creationDate = cursor.getLong(cursor.getColumnIndex("creation_timestamp"))
                    accountInfo = AccountInfoData(creationDate, weplanAccountId, relationLinePlanId)
                }
            } catch (exception: Exception) {
                Logger.Log.error(exception, "Error trying to get current Account info from sdk database")
            } finally {
                // The cursor is closed whether the read succeeded or failed.
                cursor?.close()
            }
            return accountInfo
        }
    }

    /**
     * Adds text columns to two tables: wifi_bssid on the Wi-Fi provider table and
     * provider_ip_range on the cell data table. Each column is added only if it is missing.
     */
    class WifiBssidChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : FieldAdderChange(connectionSource, database) {

        override fun migrate() {
            addWifiBssidField()
            addProviderIpRangeField()
        }

        private fun addWifiBssidField() {
            addTextField(WifiProviderEntity::class.java, "wifi_bssid")
        }

        private fun addProviderIpRangeField() {
            addTextField(CellDataEntity::class.java, "provider_ip_range")
        }
    }

    class PingTableChange(connectionSource: ConnectionSource) :
        WeplanSdkDatabaseChange(connectionSource) {

        override fun migrate() {
            Logger.Log.tag("DATABASE").info("Creating table Ping")
            createTable(PingEntity::class.java)
        }
    }

    /**
     * Adds two integer columns to the cell data table. Existing rows read 0 in both, because
     * SQLite fills a newly added column with its DEFAULT for rows that are already stored.
     */
    class CellFirstTimestampChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : FieldAdderChange(connectionSource, database) {

        override fun migrate() {
            addFirstTimestampField()
            addReconnectionField()
        }

        private fun addFirstTimestampField() {
            addIntegerField(CellDataEntity::class.java, "first_timestamp", 0)
        }

        private fun addReconnectionField() {
            addIntegerField(CellDataEntity::class.java, "reconnection", 0)
        }
    }

    /**
     * First adds the two range columns to the Wi-Fi provider table and deletes every row in it.
     * Then it adds the matching provider range columns to the cell data table. clearTable is not
     * wrapped in a try, so if it throws, migrate() stops before addProviderRangeFields runs.
     */
    class ProviderRangeChange(
        private val connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : FieldAdderChange(connectionSource, database) {

        override fun migrate() {
            recreateWifiProviderTable()
            addProviderRangeFields()
        }

        private fun recreateWifiProviderTable() {
            addTextField(WifiProviderEntity::class.java, "range_start")
            addTextField(WifiProviderEntity::class.java, "range_end")
            // Every Wi-Fi provider row is deleted here. The table keeps its new columns but starts
            // empty after this step.
            TableUtils.clearTable(connectionSource, WifiProviderEntity::class.java)
        }

        private fun addProviderRangeFields() {
            addTextField(CellDataEntity::class.java, "provider_range_start")
            addTextField(CellDataEntity::class.java, "provider_range_end")
        }
    }

    class ScanWifiTableChange(connectionSource: ConnectionSource) :
        WeplanSdkDatabaseChange(connectionSource) {

        /**
         * Creates the Wi-Fi scan snapshot table if it does not already exist.
         */
        override fun migrate() {
            Logger.Log.tag("DATABASE").info("Creating table ScanWifiSnapshotEntity")
            createTable(ScanWifiSnapshotEntity::class.java)
        }
    }

    class LocationGroupRecreateChange(connectionSource: ConnectionSource) :
        WeplanSdkDatabaseChange(connectionSource) {

        /**
         * This step does not drop anything: through createTable it only creates the table when it
         * is missing, so an existing LocationGroupEntity table keeps its data.
         */
        override fun migrate() {
            Logger.Log.tag("DATABASE")
                .info("Recreating table LocationGroupEntity. Should skip in updates")
            createTable(LocationGroupEntity::class.java)
        }
    }

    class LocationGroupTableChange(connectionSource: ConnectionSource) :
        WeplanSdkDatabaseChange(connectionSource) {

        /**
         * Creates the location group table for version 14. Version 15 calls the same createTable
         * again.
         */
        override fun migrate() {
            Logger.Log.tag("DATABASE").info("Creating table LocationGroupEntity")
            createTable(LocationGroupEntity::class.java)
        }
    }

    class GlobalThroughputTableChange(connectionSource: ConnectionSource) :
        WeplanSdkDatabaseChange(connectionSource) {

        /**
         * Creates the global throughput table if it does not already exist.
         */
        override fun migrate() {
            Logger.Log.tag("DATABASE")
                .info("Creating table GlobalThroughputEntity")
            createTable(GlobalThroughputEntity::class.java)
        }
    }

    class PhoneCallTableChange(connectionSource: ConnectionSource) :
        WeplanSdkDatabaseChange(connectionSource) {

        /**
         * Creates the phone call table. Later steps add its offhook, mobility, coverage, duration
         * and subscription columns.
         */
        override fun migrate() {
            Logger.Log.tag("DATABASE").info("Creating table PhoneCallEntity")
            createTable(PhoneCallEntity::class.java)
        }
    }

    class WifiScanMobilityChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : FieldAdderChange(connectionSource, database) {

        /**
         * Adds two columns to the Wi-Fi scan snapshot table. Existing snapshots get the unknown
         * mobility value and a total_wifi count of 0.
         */
        override fun migrate() {
            addMobilityField()
            addTotalWifiField()
        }

        private fun addMobilityField() {
            // MobilityStatus.UNKNOWN.value is passed as the text default, so existing rows store
            // that value quoted as text.
            addTextField(
                ScanWifiSnapshotEntity::class.java,
                "mobility",
                MobilityStatus.UNKNOWN.value
            )
        }

        private fun addTotalWifiField() {
            addIntegerField(ScanWifiSnapshotEntity::class.java, "total_wifi", 0)
        }
    }

    class LocationGroupMobilityChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : FieldAdderChange(connectionSource, database) {

        /**
         * Adds the mobility text column to the location group table.
         */
        override fun migrate() {
            updateMobility()
        }

        private fun updateMobility() {
            Logger.Log.tag("DATABASE").info("Updating table LocationGroupEntity")
            addTextField(LocationGroupEntity::class.java, "mobility")
        }
    }

    class GlobalThroughputUpdateChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : FieldAdderChange(connectionSource, database) {

        /**
         * Adds three text columns to the global throughput table. Each helper logs before it adds
         * its column, and each column is skipped if it already exists.
         */
        override fun migrate() {
            updateSesionStats()
            updateMobility()
            updateForegroundPackageName()
        }

        private fun updateSesionStats() {
            Logger.Log.tag("DATABASE").info("Updating table ${GlobalThroughputEntity::class.java.simpleName}")
            addTextField(GlobalThroughputEntity::class.java, "sesion_stats")
        }

        private fun updateMobility() {
            Logger.Log.tag("DATABASE").info("Updating table ${GlobalThroughputEntity::class.java.simpleName}")
            addTextField(GlobalThroughputEntity::class.java, "mobility")
        }

        private fun updateForegroundPackageName() {
            Logger.Log.tag("DATABASE").info("Updating table ${GlobalThroughputEntity::class.java.simpleName}")
            addTextField(GlobalThroughputEntity::class.java, "foreground_package_name")
        }
    }

    class PhoneCallOffhookChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : FieldAdderChange(connectionSource, database) {

        /**
         * offhook_time is added without a default, so in existing call rows it reads NULL. The two
         * mobility columns are text columns.
         */
        override fun migrate() {
            addIntegerField(PhoneCallEntity::class.java, "offhook_time")
            addTextField(PhoneCallEntity::class.java, "mobility_start")
            addTextField(PhoneCallEntity::class.java, "mobility_end")
        }
    }

    class PingScreenStateChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : FieldAdderChange(connectionSource, database) {

        /**
         * screen_state and call_state are integer columns with no default, so they read NULL in
         * existing ping rows. mobility_status is a text column.
         */
        override fun migrate() {
            addIntegerField(PingEntity::class.java, "screen_state")
            addIntegerField(PingEntity::class.java, "call_state")
            addTextField(PingEntity::class.java, "mobility_status")
        }
    }

    class IndoorTableChange(connectionSource: ConnectionSource) :
        WeplanSdkDatabaseChange(connectionSource) {
        /**
         * Creates the indoor table. The log message names it differently from the entity class
         * passed to createTable.
         */
        override fun migrate() {
            Logger.Log.tag("DATABASE").info("Creating table IndoorStatEntity")
            createTable(IndoorEntity::class.java)
        }
    }

    class DataRoamingDefaultChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : FieldAdderChange(connectionSource, database) {
        /**
         * Existing cell data rows get the unknown roaming value as the default for data_roaming.
         */
        override fun migrate() {
            addIntegerField(CellDataEntity::class.java, "data_roaming", DataRoamingStatus.Unknown.value)
        }
    }

    class CellWifiDataChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : FieldAdderChange(connectionSource, database) {
        /**
         * Adds the wifi_data text column to the cell data table.
         */
        override fun migrate() {
            addTextField(CellDataEntity::class.java, "wifi_data")
        }
    }

    class IndoorDataSimChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : FieldAdderChange(connectionSource, database) {
        /**
         * Adds the data SIM connection status text column to the indoor table.
         */
        override fun migrate() {
            addTextField(IndoorEntity::class.java, "data_sim_connection_status")
        }
    }

    class DataSimConnectionStatusChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : FieldAdderChange(connectionSource, database) {
        /**
         * Adds a SIM connection status text column to six tables. Five of them get
         * data_sim_connection_status; the phone call table gets voice_sim_connection_status
         * instead.
         */
        override fun migrate() {
            addTextField(
                GlobalThroughputEntity::class.java,
                "data_sim_connection_status"
            )
            addTextField(
                LocationGroupEntity::class.java,
                "data_sim_connection_status"
            )
            addTextField(PhoneCallEntity::class.java, "voice_sim_connection_status")
            addTextField(PingEntity::class.java, "data_sim_connection_status")
            addTextField(
                ScanWifiSnapshotEntity::class.java,
                "data_sim_connection_status"
            )
            addTextField(CellDataEntity::class.java, "data_sim_connection_status")
        }
    }

    class SdkVersionChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : FieldAdderChange(connectionSource, database) {
        /**
         * Adds sdk_version and sdk_version_name to seven tables and uses the two local values
         * below as the defaults. Because SQLite writes a column's DEFAULT into rows that already
         * exist when the column is added, every pre-existing row reports this fixed pair. The
         * defaults also apply to any later insert that leaves those columns out.
         */
        override fun migrate() {
            val currentVersion = 372
            val currentVersionName = "4.2.10"

            addIntegerField(CellDataEntity::class.java, "sdk_version", currentVersion)
            addTextField(CellDataEntity::class.java, "sdk_version_name", currentVersionName)

            addIntegerField(GlobalThroughputEntity::class.java, "sdk_version", currentVersion)
            addTextField(GlobalThroughputEntity::class.java, "sdk_version_name", currentVersionName)

            addIntegerField(IndoorEntity::class.java, "sdk_version", currentVersion)
            addTextField(IndoorEntity::class.java, "sdk_version_name", currentVersionName)

            addIntegerField(LocationGroupEntity::class.java, "sdk_version", currentVersion)
            addTextField(LocationGroupEntity::class.java, "sdk_version_name", currentVersionName)

            addIntegerField(PhoneCallEntity::class.java, "sdk_version", currentVersion)
            addTextField(PhoneCallEntity::class.java, "sdk_version_name", currentVersionName)

            addIntegerField(PingEntity::class.java, "sdk_version", currentVersion)
            addTextField(PingEntity::class.java, "sdk_version_name", currentVersionName)

            addIntegerField(ScanWifiSnapshotEntity::class.java, "sdk_version", currentVersion)
            addTextField(ScanWifiSnapshotEntity::class.java, "sdk_version_name", currentVersionName)
        }
    }

    class CallStatusDefaultChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : FieldAdderChange(connectionSource, database) {
        override fun migrate() {
            // Existing cell data rows get the unknown call status as the default for call_status.
            addIntegerField(
                CellDataEntity::class.java,
                "call_status",
                CallStatus.Unknown.value
            )
        }
    }

    class LocationTableChange(connectionSource: ConnectionSource) :
        WeplanSdkDatabaseChange(connectionSource) {

        /**
         * Creates the location cell table. Versions 37, 38 and later add columns to it.
         */
        override fun migrate() {
            createTable(LocationCellEntity::class.java)
        }
    }

    class LocationSecondaryCellsChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : FieldAdderChange(connectionSource, database) {

        /**
         * Existing location rows get the text [] in secondary_cells, an empty list literal rather
         * than an absent value.
         */
        override fun migrate() {
            addTextField(LocationCellEntity::class.java, "secondary_cells", "[]")
        }
    }

    class LocationConnectionChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : FieldAdderChange(connectionSource, database) {

        /**
         * connection is an integer column with no default, so it reads NULL in existing rows; wifi
         * is a text column.
         */
        override fun migrate() {
            addIntegerField(LocationCellEntity::class.java, "connection")
            addTextField(LocationCellEntity::class.java, "wifi")
        }
    }

    class IndoorNeighbouringCellsChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : FieldAdderChange(connectionSource, database) {

        override fun migrate() {
            // Existing indoor rows get [] as their neighbouring cell list.
            addTextField(IndoorEntity::class.java, "neighbouring_cells", "[]")
        }
    }

    /**
     * Drops the call table through a stub class. Unlike the other drop steps, this call has no
     * try/catch, so an SQLException from dropTable that is not covered by ignoreErrors leaves
     * migrate().
     */
    class RemoveCallDeprecatedClasses(private val connectionSource: ConnectionSource):
        WeplanSdkDatabaseChange(connectionSource) {

        override fun migrate() {
            TableUtils.dropTable<CallEntity, Any>(
                connectionSource, CallEntity::class.java, true
            )
        }

        @DatabaseTable(tableName = "call")
        class CallEntity : EntityBase()
    }

    class GlobalServiceStateChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : FieldAdderChange(connectionSource, database) {

        /**
         * Adds service_state to the global throughput table. Both version 41 and version 48 run
         * this step.
         */
        override fun migrate() {
            addTextField(GlobalThroughputEntity::class.java, "service_state")
        }

    }

    class DataConnectivityChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : FieldAdderChange(connectionSource, database) {

        /**
         * Adds data_connectivity to three tables: location cell, global throughput and ping.
         */
        override fun migrate() {
            addTextField(LocationCellEntity::class.java, "data_connectivity")
            addTextField(GlobalThroughputEntity::class.java, "data_connectivity")
            addTextField(PingEntity::class.java, "data_connectivity")
        }

    }

    class DeviceFieldChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : FieldAdderChange(connectionSource, database) {

        /**
         * Adds the device text column to four tables: location cell, global throughput, ping and
         * phone call.
         */
        override fun migrate() {
            addTextField(LocationCellEntity::class.java, "device")
            addTextField(GlobalThroughputEntity::class.java, "device")
            addTextField(PingEntity::class.java, "device")
            addTextField(PhoneCallEntity::class.java, "device")
        }

    }

    class CoverageDefaultChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : FieldAdderChange(connectionSource, database) {

        /**
         * Existing throughput and indoor rows get the unknown coverage value. Phone calls get that
         * value in both the start and the end coverage columns.
         */
        override fun migrate() {
            addIntegerField(
                GlobalThroughputEntity::class.java,
                "coverage",
                Coverage.COVERAGE_UNKNOWN.value
            )
            addIntegerField(
                IndoorEntity::class.java,
                "coverage",
                Coverage.COVERAGE_UNKNOWN.value
            )
            addIntegerField(
                PhoneCallEntity::class.java,
                "coverage_start",
                Coverage.COVERAGE_UNKNOWN.value
            )
            addIntegerField(
                PhoneCallEntity::class.java,
                "coverage_end",
                Coverage.COVERAGE_UNKNOWN.value
            )
        }

    }

    class NrStateDefaultChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : FieldAdderChange(connectionSource, database) {

        /**
         * Existing cell data rows get NrState.None as their nr_state.
         */
        override fun migrate() {
            addIntegerField(CellDataEntity::class.java, "nr_state", NrState.None.value)
        }

    }

    class PingServiceStateChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : FieldAdderChange(connectionSource, database) {

        /**
         * Adds service_state to the ping and indoor tables. The global throughput table got the
         * same column in version 41.
         */
        override fun migrate() {
            addTextField(PingEntity::class.java, "service_state")
            addTextField(IndoorEntity::class.java, "service_state")
        }

    }

    class SecondaryCellTypeChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : FieldAdderChange(connectionSource, database) {

        /**
         * secondary_cell_type is an integer with no default, so it reads NULL in existing rows.
         * The signal strength is stored as text.
         */
        override fun migrate() {
            addIntegerField(CellDataEntity::class.java, "secondary_cell_type")
            addTextField(
                CellDataEntity::class.java,
                "secondary_cell_signal_strength"
            )
        }

    }

    class IndoorDeviceChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : FieldAdderChange(connectionSource, database) {

        /**
         * Adds data_connectivity and device to the indoor table, matching the columns added to
         * other tables in versions 42 and 43.
         */
        override fun migrate() {
            addTextField(IndoorEntity::class.java, "data_connectivity")
            addTextField(IndoorEntity::class.java, "device")
        }

    }

    class VideoTableChange(connectionSource: ConnectionSource) :
        WeplanSdkDatabaseChange(connectionSource) {

        /**
         * Creates the video table if it does not already exist.
         */
        override fun migrate() {
            createTable(VideoEntity::class.java)
        }
    }

    class NormalizeLocationEntitiesChange(
        private val context: Context,
        private val connectionSource: ConnectionSource,
        private val database: SQLiteDatabase): FieldAdderChange(connectionSource, database) {

        /**
         * Initialises the date utilities with the Context, then rebuilds four entity tables in
         * list order. Each rebuild has its own try, so a failure in one is logged and the
         * remaining rebuilds still run.
         */
        override fun migrate() {
            WeplanDateUtils.init(context)
            val migrations = createEntityMigrations(
                connectionSource,
                database
            )
            migrations.forEach { migration ->
                try {
                    migration.migrate()
                }catch(exception: Exception) {
                    Logger.Log.error(exception, "Error normalizing ${migration.entityClass}")
                }
            }
        }

        private fun createEntityMigrations(
            connectionSource: ConnectionSource,
            database: SQLiteDatabase
        ): List<EntityMigrationChange<*, *, *>> {
            // The order of this list is the order in which the tables are rebuilt: location cell,
            // location group, indoor, then ping.
            return listOf<EntityMigrationChange<*, *, *>>(
                LocationCellEntityMigration(connectionSource, database),
                LocationGroupEntityMigration(connectionSource, database),
                IndoorEntityMigration(connectionSource, database),
                PingEntityMigration(connectionSource, database)
            )
        }
    }

    class SubscriptionIdChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase) : FieldAdderChange(connectionSource, database) {

        /**
         * Adds a subscription id text column to nine tables. Eight of them name it
         * subscription_id; the Wi-Fi scan snapshot table names it subscriptionId.
         */
        override fun migrate() {
            addTextField(GlobalThroughputEntity::class.java, "subscription_id")
            addTextField(LocationCellEntity::class.java, "subscription_id")
            addTextField(PhoneCallEntity::class.java, "subscription_id")
            addTextField(PingEntity::class.java, "subscription_id")
            addTextField(VideoEntity::class.java, "subscription_id")
            addTextField(CellDataEntity::class.java, "subscription_id")
            addTextField(IndoorEntity::class.java, "subscription_id")
            addTextField(LocationGroupEntity::class.java, "subscription_id")
            addTextField(ScanWifiSnapshotEntity::class.java, "subscriptionId")
        }
    }

    class CarrierAggregationChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase) : FieldAdderChange(connectionSource, database) {

        /**
         * carrier_aggregation has no default, so it reads NULL in existing rows. Existing rows get
         * -1 in channel and the unknown duplex mode in duplex_mode.
         */
        override fun migrate() {
            addIntegerField(CellDataEntity::class.java, "carrier_aggregation")
            addIntegerField(
                CellDataEntity::class.java,
                "channel",
                -1
            )
            addIntegerField(
                CellDataEntity::class.java,
                "duplex_mode",
                DuplexMode.Unknown.value
            )
        }
    }

    class CellTimestampChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase) : FieldAdderChange(connectionSource, database) {

        override fun migrate() {
            // cell_timestamp has no default, so it reads NULL in existing cell data rows.
            addIntegerField(CellDataEntity::class.java, "cell_timestamp")
        }
    }

    class ProcessInfoChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase) : FieldAdderChange(connectionSource, database) {

        override fun migrate() {
            // Adds process_info as a text column to four tables: global throughput, location cell,
            // ping and video.
            addTextField(GlobalThroughputEntity::class.java, "process_info")
            addTextField(LocationCellEntity::class.java, "process_info")
            addTextField(PingEntity::class.java, "process_info")
            addTextField(VideoEntity::class.java, "process_info")
        }
    }

    class NormalizeWifiEntityChange(
            private val context: Context,
            private val connectionSource: ConnectionSource,
            private val database: SQLiteDatabase): FieldAdderChange(connectionSource, database) {

        /**
         * Same pattern as the location normalization step, but the list holds only the Wi-Fi
         * entity rebuild. The date utilities are again initialised before it runs.
         */
        override fun migrate() {
            WeplanDateUtils.init(context)
            val migrations = createEntityMigrations(
                    connectionSource,
                    database
            )
            migrations.forEach { migration ->
                try {
                    migration.migrate()
                }catch(exception: Exception) {
                    Logger.Log.error(exception, "Error normalizing ${migration.entityClass}")
                }
            }
        }

        private fun createEntityMigrations(
                connectionSource: ConnectionSource,
                database: SQLiteDatabase
        ): List<EntityMigrationChange<*, *, *>> {
            // A single rebuild. Its errors are caught and logged by the loop in migrate().
            return listOf(
                    WifiEntityMigration(connectionSource, database)
            )
        }
    }

    class DeleteScreenMobilityAppThroughputActiveSnapshotAndLogInfoTables(
        private val connectionSource: ConnectionSource
    ) : WeplanSdkDatabaseChange(connectionSource) {

        /**
         * Drops five tables. Each drop has its own try, and ignoreErrors is set, so a missing
         * table or a failed drop is ignored and the next drop still runs.
         */
        override fun migrate() {
            /*
             * Delete DEAD DB data
             * */
            try {
                TableUtils.dropTable<ScreenUsageEntity, Any>(
                    connectionSource, ScreenUsageEntity::class.java, true
                )
            } catch (e: Exception) {
                // Ignored
            }
            try {
                TableUtils.dropTable<MobilitySnapshotEntity, Any>(
                    connectionSource, MobilitySnapshotEntity::class.java, true
                )
            } catch (e: Exception) {
                // Ignored
            }
            try {
                TableUtils.dropTable<AppThroughputEntity, Any>(
                    connectionSource, AppThroughputEntity::class.java, true
                )
            } catch (e: Exception) {
                // Ignored
            }
            try {
                TableUtils.dropTable<ActiveSnapshotEntity, Any>(
                    connectionSource, ActiveSnapshotEntity::class.java, true
                )
            } catch (e: Exception) {
                // Ignored
            }
            try {
                TableUtils.dropTable<SdkLogInfoEntity, Any>(
                    connectionSource, SdkLogInfoEntity::class.java, true
                )
            } catch (e: Exception) {
                // Ignored
            }

        }

        /*
        * Delete DEAD DB data
        * */
        @DatabaseTable(tableName = "screen_usage")
        class ScreenUsageEntity : EntityBase()

        /**
         * Like the screen usage stub above, these classes only name tables for dropTable.
         * EntityBase gives each one the _id column that ORMLite requires.
         */
        @DatabaseTable(tableName = "mobility")
        class MobilitySnapshotEntity : EntityBase()

        @DatabaseTable(tableName = "app_throughput")
        class AppThroughputEntity : EntityBase()

        @DatabaseTable(tableName = "active_snapshot")
        class ActiveSnapshotEntity : EntityBase()

        @DatabaseTable(tableName = "log_info")
        class SdkLogInfoEntity : EntityBase()
    }

    class AppForegroundChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase): FieldAdderChange(connectionSource, database) {

        override fun migrate() {
            // Both integer columns are added without a default, so they read NULL in existing cell
            // data rows.
            addIntegerField(CellDataEntity::class.java, "app_foreground_duration")
            addIntegerField(CellDataEntity::class.java, "app_launches")
        }
    }

    class IdleStateChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase): FieldAdderChange(connectionSource, database) {

        override fun migrate() {
            // Existing cell data rows start both idle state counters at 0.
            addIntegerField(CellDataEntity::class.java, "idle_state_light", 0)
            addIntegerField(CellDataEntity::class.java, "idle_state_deep", 0)
        }
    }

    class WifiProviderPrivateIpChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase): FieldAdderChange(connectionSource, database) {

        override fun migrate() {
            // Adds private_ip as a text column to the Wi-Fi provider table.
            addTextField(WifiProviderEntity::class.java, "private_ip")
        }
    }

    class WifiTxCountersChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase): FieldAdderChange(connectionSource, database) {

        /**
         * wifi_key is a text column. The four transmit and receive counters are integers that
         * default to 0 in existing cell data rows.
         */
        override fun migrate() {
            addTextField(CellDataEntity::class.java, "wifi_key")
            addIntegerField(CellDataEntity::class.java, "wifi_tx_bad", 0)
            addIntegerField(CellDataEntity::class.java, "wifi_tx_retries", 0)
            addIntegerField(CellDataEntity::class.java, "wifi_tx_success", 0)
            addIntegerField(CellDataEntity::class.java, "wifi_rx_success", 0)
        }
    }

    class CellDbmRangeChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase): FieldAdderChange(connectionSource, database) {

        override fun migrate() {
            // The two dBm range defaults are read from CellSignalRangeSettings.getDefault() when
            // the migration runs, so existing rows get whatever those defaults return at that
            // moment. The four Wi-Fi columns below have no default and read NULL in existing rows.
            addIntegerField(
                CellDataEntity::class.java,
                "cell_dbm_range_start",
                CellSignalRangeSettings.getDefault().getCellDbmRangeStart()
            )
            addIntegerField(
                CellDataEntity::class.java,
                "cell_dbm_range_end",
                CellSignalRangeSettings.getDefault().getCellDbmRangeEnd()
            )
            addIntegerField(CellDataEntity::class.java, "wifi_rssi_range_start")
            addIntegerField(CellDataEntity::class.java, "wifi_rssi_range_end")
            addIntegerField(CellDataEntity::class.java, "wifi_rssi")
            addIntegerField(CellDataEntity::class.java, "wifi_frequency")
        }
    }

    class WebTableChange(connectionSource: ConnectionSource) :
        WeplanSdkDatabaseChange(connectionSource) {

        /**
         * Creates the web table. Later steps add columns to it for origin, host test id,
         * subscription, fallback, trigger and call type.
         */
        override fun migrate() {
            createTable(WebEntity::class.java)
        }
    }

    class SecondaryCellListChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase): FieldAdderChange(connectionSource, database) {

        /**
         * The cell data table gets a text list and an integer flag, has_secondary_cell_data_list,
         * which has no default. The other six tables each get a secondary_cell_list text column.
         */
        override fun migrate() {
            addTextField(CellDataEntity::class.java, "secondary_cell_data_list")
            addIntegerField(CellDataEntity::class.java, "has_secondary_cell_data_list")
            addTextField(
                GlobalThroughputEntity::class.java,
                "secondary_cell_list"
            )
            addTextField(IndoorEntity::class.java, "secondary_cell_list")
            addTextField(LocationCellEntity::class.java, "secondary_cell_list")
            addTextField(PingEntity::class.java, "secondary_cell_list")
            addTextField(VideoEntity::class.java, "secondary_cell_list")
            addTextField(WebEntity::class.java, "secondary_cell_list")
        }
    }

    class PhoneCallCallTypeChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ): FieldAdderChange(connectionSource, database) {

        override fun migrate() {
            // Existing phone call rows default to the Call adapter context. Cell data rows, in the
            // next step, default to None instead.
            addIntegerField(PhoneCallEntity::class.java, "call_type", AdapterContext.Call.value)
        }
    }

    class CellDataCallTypeChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ): FieldAdderChange(connectionSource, database) {

        override fun migrate() {
            // Existing cell data rows get AdapterContext.None as their call_type.
            addIntegerField(CellDataEntity::class.java, "call_type", AdapterContext.None.value)
        }
    }

    class SpeedTestTableChange(connectionSource: ConnectionSource): WeplanSdkDatabaseChange(connectionSource) {

        override fun migrate() {
            // Creates the speed test table if it does not already exist.
            createTable(SpeedTestEntity::class.java)
        }
    }

    class BytesHistogramChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ): FieldAdderChange(connectionSource, database) {

        override fun migrate() {
            // Existing throughput rows get [] as their bytes histogram.
            addTextField(GlobalThroughputEntity::class.java, "bytes_histogram", "[]")
        }
    }

    class PhoneCallDurationChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ): FieldAdderChange(connectionSource, database) {

        override fun migrate() {
            // Existing call rows start the 5G duration and the average NR dBm at 0. wifi_start and
            // wifi_end are text columns.
            addIntegerField(PhoneCallEntity::class.java, "duration_5g", 0)
            addIntegerField(PhoneCallEntity::class.java, "average_dbm_nr", 0)
            addTextField(PhoneCallEntity::class.java, "wifi_start")
            addTextField(PhoneCallEntity::class.java, "wifi_end")
        }
    }

    class OriginDefaultChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ): FieldAdderChange(connectionSource, database) {

        override fun migrate() {
            // Existing web and video rows get the unknown KPI origin as their default origin.
            addIntegerField(
                WebEntity::class.java,
                "origin",
                KpiOrigin.Unknown.value
            )
            addIntegerField(
                VideoEntity::class.java,
                "origin",
                KpiOrigin.Unknown.value
            )
        }
    }

    class HostTestIdChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ): FieldAdderChange(connectionSource, database) {

        override fun migrate() {
            // The empty-text default is quoted by addTextField like any other text value.
            addTextField(SpeedTestEntity::class.java, "hostTestId", "")
            addTextField(WebEntity::class.java, "hostTestId", "")
            addTextField(VideoEntity::class.java, "hostTestId", "")
        }
    }

    class WifiProviderAsnChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ): FieldAdderChange(connectionSource, database) {

        override fun migrate() {
            // Adds an ASN text column to two tables. It is named wifiProviderAsn on cell data and
            // asn on the Wi-Fi provider table.
            addTextField(CellDataEntity::class.java, "wifiProviderAsn", "")
            addTextField(WifiProviderEntity::class.java, "asn", "")
        }
    }

    abstract class EntityBase {

        @DatabaseField(columnName = "_id", generatedId = true, allowGeneratedIdInsert = true)
        private var id: Int = 0
    }

    /**
     * Rebuilds one entity table from its own rows. A subclass supplies parseRow, which turns a raw
     * row into a KpiData of type SYNC, and entityFactory, which makes an empty entity.
     * migrateTable renames the current table, creates a fresh one under the original name, and
     * fills each new entity from a parsed row. Finally it drops the renamed copy.
     */
    abstract class EntityMigrationChange<MODEL: SyncableSnapshot, SYNC: KpiData, ENTITY: SyncableEntity<MODEL>>(
        connectionSource: ConnectionSource,
        private val database: SQLiteDatabase,
        private val entityFactory: () -> ENTITY
    ): WeplanSdkDatabaseChange(connectionSource) {

        /**
         * The factory is called once, during construction, only to learn the entity's class. It
         * must therefore work before any migration state exists. This class provides the table
         * name, the class for createTable and getDao, and the label that callers put in their
         * error logs.
         */
        val entityClass = entityFactory().javaClass

        /**
         * Declared final so that every subclass follows the same rename, copy and drop sequence; a
         * subclass only supplies parsing and construction.
         */
        final override fun migrate() {
            migrateTable(database)
        }

        /**
         * Receives the cursor already positioned on the current row. It should not move the
         * cursor, because queryRows advances it. Returning null skips the row, so that row is not
         * carried into the new table.
         */
        abstract fun parseRow(cursor: Cursor): SYNC?

        private fun queryRows(tableName: String): List<SYNC> {
            // Reads every row of tableName into memory. If any exception is thrown, it is logged,
            // and the rows parsed before the failure are still returned. For example, if parseRow
            // throws on row 3 of 5, rows 1 and 2 come back and rows 3 to 5 are left out.
            var cursor: Cursor? = null
            val result = mutableListOf<SYNC>()
            try {
                cursor = database.rawQuery("SELECT * FROM `$tableName`", null)

                if (cursor != null && cursor.moveToFirst()) {
                    // isLast is checked before moveToNext, so the loop ends on the final row
                    // without stepping past it. With a single row, moveToFirst succeeds, that row
                    // is parsed, isLast is true, and the loop stops.
                    do {
                        val data = parseRow(cursor)
                        if (data != null) {
                            result.add(data)
                        }
                    } while (!cursor.isLast && cursor.moveToNext())

                }
            } catch (exception: Exception) {
                Logger.Log.tag("DATABASE")
                    .error(exception, "Error getting old LocationCell data")
            } finally {
                cursor?.close()
            }

            return result
        }

        /**
         * Appends _old to the entity's table name, so a table named t is renamed to t_old.
         * migrateTable calls this both for the query and for the drop, and both calls give the
         * same name.
         */
        private fun oldTableName() = "${entityClass.getTableName()}_old"

        /**
         * Runs the rebuild in a fixed order: rename, create, copy, drop. Creating before renaming
         * would fail, because createTable sees an existing table and skips it.
         */
        private fun migrateTable(database: SQLiteDatabase) {
            // Rename table to old table
            val tableName = entityClass.getTableName()
            val oldTableName = oldTableName()
            try {
                // If the rename fails, for example because the table is missing, the error is
                // logged and the remaining steps still run. In that case createTable makes an
                // empty table, the query on the _old name fails and yields an empty list, and the
                // drop fails and is logged. The result is an empty new table.
                database.execSQL("ALTER TABLE $tableName RENAME TO $oldTableName")
            } catch (exception: Exception) {
                Logger.Log.tag("DATABASE")
                    .error(exception, "Error renaming Table $tableName to $oldTableName")
            }

            Logger.Log.tag("DATABASE").info("Create new $tableName")
            // createTable swallows its own errors, so if creation fails the problem shows up
            // later, in getDao or in the inserts.
            createTable(entityClass)
            val dao = getDao(entityClass)
            // The row copy and the drop of the old table run inside one callBatchTasks call on the
            // new table's DAO.
            dao.callBatchTasks {
                val list = queryRows(oldTableName())
                list.forEach {
                    try {
                        // A fresh entity is built for each parsed row and filled in three passes:
                        // SDK version info, common fields with the subscription id, then
                        // entity-specific data. createOrUpdate then writes it.
                        val item = entityFactory()
                        item.setSdkInfo(it.sdkVersion, it.sdkVersionName)
                        item.setCommonInfo(
                            it.subscriptionId,
                            it
                        )
                        item.setCustomData(it)
                        dao.createOrUpdate(item)
                    } catch (exception: Exception) {
                        // A row that fails to convert or insert is only logged. The old table is
                        // still dropped after the loop, so that row is not carried over.
                        Logger.Log.tag("DATABASE")
                            .error(exception, "Error inserting element in $tableName")
                    }
                }
                // The drop runs after all rows have been tried, even if some of them failed. A
                // failed drop is logged and leaves the _old table in place.
                try {
                    // Drop old table
                    database.execSQL("DROP TABLE $oldTableName")
                } catch (exception: Exception) {
                    Logger.Log.tag("DATABASE").error(exception, "Error dropping $oldTableName")
                }
            }
        }
    }

    class NormalizeEntityChange(
        private val context: Context,
        private val connectionSource: ConnectionSource,
        private val database: SQLiteDatabase
    ): FieldAdderChange(connectionSource, database) {

        /**
         * Initialises the date utilities, then runs its rebuild inside a try. A failure is logged
         * and does not stop the version upgrade.
         */
        override fun migrate() {
            WeplanDateUtils.init(context)
            val migrations = createEntityMigrations(
                connectionSource,
                database
            )
            migrations.forEach { migration ->
                try {
                    migration.migrate()
                }catch(exception: Exception) {
                    Logger.Log.error(exception, "Error normalizing ${migration.entityClass}")
                }
            }
        }

        private fun createEntityMigrations(
            connectionSource: ConnectionSource,
            database: SQLiteDatabase
        ): List<EntityMigrationChange<*, *, *>> {
            // This list holds one rebuild, NormalizeEntityMigration.
            return listOf(
                NormalizeEntityMigration(connectionSource, database),
            )
        }
    }

    class NormalizeCellDataChange(
        private val context: Context,
        private val connectionSource: ConnectionSource,
        private val database: SQLiteDatabase
    ): FieldAdderChange(connectionSource, database) {

        /**
         * Same pattern as the other normalization steps, applied to the cell data table. Its
         * failure is logged, not thrown.
         */
        override fun migrate() {
            WeplanDateUtils.init(context)
            val migrations = createEntityMigrations(
                connectionSource,
                database
            )
            migrations.forEach { migration ->
                try {
                    migration.migrate()
                }catch(exception: Exception) {
                    Logger.Log.error(exception, "Error normalizing ${migration.entityClass}")
                }
            }
        }

        private fun createEntityMigrations(
            connectionSource: ConnectionSource,
            database: SQLiteDatabase
        ): List<EntityMigrationChange<*, *, *>> {
            // This list holds one rebuild, the cell data migration.
            return listOf(
                CellDataEntityMigration(connectionSource, database),
            )
        }
    }

    class SdkConfigValidatedChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : FieldAdderChange(connectionSource, database) {

        override fun migrate() {
            // Existing SDK config rows are stored with validated set to 1.
            addIntegerField(SdkConfigEntity::class.java, "validated", 1)
        }
    }

    class PhoneCallDataSubscriptionChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ): FieldAdderChange(connectionSource, database) {

        override fun migrate() {
            // data_subscription is added to phone calls without a default, so it reads NULL in
            // existing call rows. Seven other tables got the same column in version 75, and cell
            // data in version 76, each with a default of 1.
            addIntegerField(PhoneCallEntity::class.java, "data_subscription")
        }
    }

    class DataSubscriptionDefaultChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ): FieldAdderChange(connectionSource, database) {

        override fun migrate() {
            // This single value is used as the default for all seven tables in this step, so every
            // existing row of those tables stores 1.
            val defaultValue = 1
            addIntegerField(GlobalThroughputEntity::class.java, "data_subscription", defaultValue)
            addIntegerField(IndoorEntity::class.java, "data_subscription", defaultValue)
            addIntegerField(LocationCellEntity::class.java, "data_subscription", defaultValue)
            addIntegerField(PingEntity::class.java, "data_subscription", defaultValue)
            addIntegerField(SpeedTestEntity::class.java, "data_subscription", defaultValue)
            addIntegerField(VideoEntity::class.java, "data_subscription", defaultValue)
            addIntegerField(WebEntity::class.java, "data_subscription", defaultValue)
        }
    }

    class NrFrequencyRangeChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ): FieldAdderChange(connectionSource, database) {

        override fun migrate() {
            // Existing cell data rows get the unknown NR frequency range as their default.
            addIntegerField(CellDataEntity::class.java, "nr_frequency_range", NrFrequencyRange.Unknown.value)
        }
    }

    class CellDataSubscriptionChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ): FieldAdderChange(connectionSource, database) {

        override fun migrate() {
            // Existing cell data rows store 1 in data_subscription, the same default that version
            // 75 used for the other tables.
            addIntegerField(CellDataEntity::class.java, "data_subscription", 1)
        }
    }

    class CellFallbackChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ): FieldAdderChange(connectionSource, database) {

        override fun migrate() {
            // Adds the cell_fallback text column to seven tables, the same set that received
            // data_subscription in version 75.
            addTextField(GlobalThroughputEntity::class.java, "cell_fallback")
            addTextField(IndoorEntity::class.java, "cell_fallback")
            addTextField(LocationCellEntity::class.java, "cell_fallback")
            addTextField(PingEntity::class.java, "cell_fallback")
            addTextField(SpeedTestEntity::class.java, "cell_fallback")
            addTextField(VideoEntity::class.java, "cell_fallback")
            addTextField(WebEntity::class.java, "cell_fallback")
        }
    }

    class TriggerDefaultChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ): FieldAdderChange(connectionSource, database) {

        override fun migrate() {
            // KpiTrigger.Unknown.value is passed as a text default, so existing rows of all seven
            // tables store it quoted as text.
            addTextField(GlobalThroughputEntity::class.java, "trigger", KpiTrigger.Unknown.value)
            addTextField(IndoorEntity::class.java, "trigger", KpiTrigger.Unknown.value)
            addTextField(LocationCellEntity::class.java, "trigger", KpiTrigger.Unknown.value)
            addTextField(PingEntity::class.java, "trigger", KpiTrigger.Unknown.value)
            addTextField(SpeedTestEntity::class.java, "trigger", KpiTrigger.Unknown.value)
            addTextField(VideoEntity::class.java, "trigger", KpiTrigger.Unknown.value)
            addTextField(WebEntity::class.java, "trigger", KpiTrigger.Unknown.value)
        }
    }

    class PhoneCallNeighbouringCellsChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ): FieldAdderChange(connectionSource, database) {

        override fun migrate() {
            // Existing call rows get [] for both the start and the end neighbouring cell lists.
            addTextField(PhoneCallEntity::class.java, "neighbouring_cells_start", "[]")
            addTextField(PhoneCallEntity::class.java, "neighbouring_cells_end", "[]")
        }
    }

    class CallTypeDefaultChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ): FieldAdderChange(connectionSource, database) {

        /**
         * Existing rows of seven tables get AdapterContext.None as their call_type, the same
         * default that cell data received in version 66.
         */
        override fun migrate() {
            addIntegerField(GlobalThroughputEntity::class.java, "call_type", AdapterContext.None.value)
            addIntegerField(IndoorEntity::class.java, "call_type", AdapterContext.None.value)
            addIntegerField(LocationCellEntity::class.java, "call_type", AdapterContext.None.value)
            addIntegerField(PingEntity::class.java, "call_type", AdapterContext.None.value)
            addIntegerField(SpeedTestEntity::class.java, "call_type", AdapterContext.None.value)
            addIntegerField(VideoEntity::class.java, "call_type", AdapterContext.None.value)
            addIntegerField(WebEntity::class.java, "call_type", AdapterContext.None.value)
        }
    }

    class DeleteLegacyKpiClasses(
        private val connectionSource: ConnectionSource): WeplanSdkDatabaseChange(connectionSource) {

        /**
         * Drops four tables. Each drop has its own try, and ignoreErrors is set, so a missing
         * table does not stop the drops that follow.
         */
        override fun migrate() {
            /*
            * Delete DEAD DB data
            * */
            try {
                TableUtils.dropTable<AppCellTrafficEntity, Any>(
                    connectionSource, AppCellTrafficEntity::class.java, true
                )
            } catch (e: Exception) {
                // Ignored
            }

            try {
                TableUtils.dropTable<AppUsageEntity, Any>(
                    connectionSource, AppUsageEntity::class.java, true
                )
            } catch (e: Exception) {
                // Ignored
            }

            try {
                TableUtils.dropTable<BatteryStatusEntity, Any>(
                    connectionSource, BatteryStatusEntity::class.java, true
                )
            } catch (e: Exception) {
                // Ignored
            }

            try {
                TableUtils.dropTable<NetworkDevicesEntity, Any>(
                    connectionSource, NetworkDevicesEntity::class.java, true
                )
            } catch (e: Exception) {
                // Ignored
            }
        }

        /**
         * These stubs only name tables for dropTable. Each one inherits the _id column from
         * EntityBase.
         */
        @DatabaseTable(tableName = "app_cell_traffic")
        class AppCellTrafficEntity : EntityBase()

        @DatabaseTable(tableName = "app_usage")
        class AppUsageEntity : EntityBase()

        @DatabaseTable(tableName = "battery_status")
        class BatteryStatusEntity : EntityBase()

        @DatabaseTable(tableName = "network_devices")
        class NetworkDevicesEntity : EntityBase()
    }

    class CellCoverageFieldsChange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ): FieldAdderChange(connectionSource, database) {

        override fun migrate() {
            // latest_coverage_on_cell defaults to the text 0 and limited_coverage_secondary_cells
            // defaults to []. limited_coverage_primary_cell is added with no default value of its
            // own.
            addTextField(CellDataEntity::class.java, "latest_coverage_on_cell", "0")
            addTextField(CellDataEntity::class.java, "limited_coverage_primary_cell")
            addTextField(CellDataEntity::class.java, "limited_coverage_secondary_cells", "[]")
        }
    }

    /**
     * Base for steps that add columns. It keeps the SQLiteDatabase so hasColumn can inspect the
     * live schema, and it sends each ALTER TABLE through the DAO of the target class.
     */
    abstract class FieldAdderChange(
        connectionSource: ConnectionSource,
        private val database: SQLiteDatabase
    ) : WeplanSdkDatabaseChange(connectionSource) {

    /**
     * Adds an INTEGER column. A null default leaves out the DEFAULT clause, and SQLite then gives
     * existing rows NULL. For example, a default of 0 yields ALTER TABLE <table> ADD COLUMN
     * first_timestamp INTEGER DEFAULT 0.
     */
    fun <T> addIntegerField(clazz: Class<T>, fieldName: String, default: Int? = null) {
        addField(clazz, fieldName, "INTEGER", default?.toString())
    }

    /**
     * Adds a TEXT column. Unlike addIntegerField, the value is always wrapped in single quotes, so
     * a DEFAULT clause is always written. For example, [] becomes DEFAULT '[]'.
     */
    fun <T> addTextField(clazz: Class<T>, fieldName: String, default: String? = null) {
        addField(clazz, fieldName, "TEXT", "'$default'")
    }

    private fun <T> addField(
        clazz: Class<T>,
        fieldName: String,
        fieldType: String,
        defaultValue: String?
    ) {
        // The column check makes a repeated call a no-op. If the table itself is missing,
        // hasColumn returns false and the ALTER TABLE is attempted anyway. executeRawNoArgs then
        // throws a SQLException, which is not caught here, so it leaves the step's migrate().
        if (!hasColumn(database, clazz, fieldName)) {
                Logger.Log.tag("DATABASE")
                    .info("Adding field '$fieldName' of type $fieldType to table ${clazz.getTableName()} with default value of $defaultValue")
                // The DAO is used here only to run raw SQL against the entity's table. If getDao
                // throws, that error also passes to the caller.
                getDao(clazz).executeRawNoArgs(
                    "ALTER TABLE ${clazz.getTableName()} ADD COLUMN $fieldName $fieldType ${defaultClause(defaultValue)}"
                )
            }
        }

    /**
     * A null value gives an empty string, so the statement ends without a DEFAULT clause. Any
     * other value is prefixed as given: 7 becomes DEFAULT 7, and '[]' becomes DEFAULT '[]'.
     */
    private fun defaultClause(value: String?): String = value?.let { "DEFAULT $it" }.orEmpty()
    }

    //endregion
}
