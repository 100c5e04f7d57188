/*
 * Wraps another open-helper factory, in practice a SQLCipher SupportFactory, so that each helper
 * it creates gets a rebuilt configuration. That configuration keeps the caller's context, name,
 * no-backup flag and data-loss-on-recovery setting. It swaps the callback for a
 * TableClearingCallback, which gets a fixed list of table names plus the caller's own callback.
 */
package app.database.dao;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import net.sqlcipher.database.SupportFactory;

import app.radio.db.TableClearingCallback;
import collections.ArrayConversions;

public final class EncryptedOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {

    /**
     * Receives every create call once the configuration has been rebuilt.
     */
    public final SupportSQLiteOpenHelper.Factory delegate;

    public EncryptedOpenHelperFactory(SupportFactory supportFactory) {
        delegate = supportFactory;
    }

    @Override
    public final SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        // Passed to TableClearingCallback as a collection; the list is rebuilt on each create
        // call.
        String[] tableNamesToClear = {
                "file",
                "countries",
                "start",
                "store",
                "exceptions",
                "radio",
                "sequence",
                "suppress",
                "equalizer",
                "traffic",
                "circuit",
                "home_screen",
                "settings",
                "dub",
                "navigation"
        };

        // The original callback is not set directly; it reaches the delegate only inside
        // TableClearingCallback.
        SupportSQLiteOpenHelper.Configuration supportConfiguration =
                SupportSQLiteOpenHelper.Configuration.Companion.builder(configuration.context)
                        .name(configuration.name)
                        .noBackupDirectory(configuration.useNoBackupDirectory)
                        .allowDataLossOnRecovery(configuration.allowDataLossOnRecovery)
                        .callback(new TableClearingCallback(ArrayConversions.toCollection(tableNamesToClear),
                                                                  configuration.callback))
                        .build();

        return delegate.create(supportConfiguration);
    }
}
