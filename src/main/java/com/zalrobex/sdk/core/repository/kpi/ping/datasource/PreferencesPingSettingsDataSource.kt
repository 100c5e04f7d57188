/*
 * Persists ping settings as separate preference entries and rebuilds them as a PingSettings
 * snapshot. saveSettings writes the URL list as a JSON array, the count, the interval converted to
 * milliseconds, the ban time and the save-records flag. get reads all of them back into a new
 * PreferencePingSettings, using fallbacks for entries never written.
 */
package com.zalrobex.sdk.core.repository.kpi.ping.datasource

import android.content.Context
import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.PingSettings
import com.zalrobex.weplansdk.PingSettingsDataSource
import com.zalrobex.weplansdk.PreferenceStorage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * [PreferencesPingSettingsDataSource]
 * [PingSettingsDataSource] implementation using [PreferenceStorage]
 */
internal class PreferencesPingSettingsDataSource(
    context: Context
) : PingSettingsDataSource<PreferencesPingSettingsDataSource.PreferencePingSettings> {

    /**
     * The storage object is created on first use, not when this data source is constructed.
     */
    private val preferences: PreferenceStorage by lazy {
        PreferencesPingSettingsDataSourcePreferences(context)
    }

    override fun saveSettings(settings: PingSettings) {

        val preferencesEditor = preferences

        preferencesEditor.saveStringPreference("ping_url_list",
                gson.toJson(settings.urlList, object : TypeToken<List<String>>() {}.type)
        )

        preferencesEditor.saveIntPreference("ping_count",
                settings.count
        )

        // The interval is stored in whole milliseconds: 2.5 s becomes 2500, while 0.0015 s becomes
        // 1.5, is truncated by toLong to 1, and is read back as 0.001 s.
        preferencesEditor.saveLongPreference("ping_interval_millis",
                (settings.intervalInSeconds * 1000).toLong()
        )

        preferencesEditor.saveIntPreference("ping_ban_time",
                settings.banTimeInMinutes
        )

        preferencesEditor.saveBooleanPreference("ping_save_records",
                settings.saveRecords()
        )

    }

    /**
     * Each call builds a fresh object whose fields are read from storage during construction, so
     * it reflects saves made before the call and not after it.
     */
    override fun get(): PreferencePingSettings {

        return PreferencePingSettings(preferences, gson)
    }

    companion object {
        private val gson: Gson by lazy {
            GsonFactory.newGsonBuilder()
                .create()
        }
    }

    internal class PreferencePingSettings(
            preferences: PreferenceStorage,
            gson: Gson
    ) : PingSettings {

        /**
         * With nothing stored, the list falls back to "[]", which parses to an empty list; count,
         * interval and ban time fall back to 0.
         */
        private val urlListJson: String = preferences.getStringPreference("ping_url_list", "[]")
        override val urlList: List<String> = GsonFactory.createGson().fromJson(urlListJson, object : TypeToken<List<String>>() {}.type)
        override val count: Int = preferences.getIntPreference("ping_count", 0)
        override val intervalInSeconds: Double = preferences.getLongPreference("ping_interval_millis", 0L).toDouble() / 1000
        override val banTimeInMinutes: Int = preferences.getIntPreference("ping_ban_time", 0)
        /**
         * Unlike the other fields, this fallback comes from PingSettings.Default rather than a
         * literal.
         */
        private val saveRecordsEnabled: Boolean = preferences.getBooleanPreference("ping_save_records", PingSettings.Default.saveRecords())

        override fun saveRecords(): Boolean {
            return saveRecordsEnabled
        }

    }

}
