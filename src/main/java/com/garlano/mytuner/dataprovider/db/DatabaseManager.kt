package com.garlano.mytuner.dataprovider.db

import android.content.Context
import android.database.sqlite.SQLiteException
import com.tordato.countryradios.CountryRadiosApplication

object DatabaseManager {
    /** Opens (creating or upgrading) the app's local store; false when it cannot be opened. */
    @JvmStatic
    fun initializeDatabase2(context: Context): Boolean = try {
        (context.applicationContext as CountryRadiosApplication).getDatabase().writableDatabase.isOpen
    } catch (e: SQLiteException) {
        false
    }
}
