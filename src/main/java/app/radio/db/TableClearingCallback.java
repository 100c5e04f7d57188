/*
 * Wraps another SupportSQLiteOpenHelper.Callback and forwards each callback to it unchanged,
 * except g. On a version increase, g first deletes all rows from each table named in tableNames
 * and only then calls the delegate. Tables are emptied, not dropped, in the set's iteration order.
 * An error that is not tolerated is rethrown, which stops clearing the remaining tables and skips
 * the delegate's g.
 */
package app.radio.db;

import Nf.u_2;
import Nf.v_2;

import android.database.sqlite.SQLiteException;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Iterator;
import java.util.Set;

import net.sqlcipher.database.SupportFactory;

import app.coroutines.o_2;
import app.coroutines.p_2;

public final class TableClearingCallback extends SupportSQLiteOpenHelper.Callback {

    public final SupportSQLiteOpenHelper.Callback delegate;

    /**
     * Names of the tables emptied on an upgrade; an empty set turns g into a plain pass-through.
     */
    public final Set tableNames;

    public TableClearingCallback(Set set, SupportSQLiteOpenHelper.Callback delegate) {
        super(delegate.a);
        this.tableNames = set;
        this.delegate = delegate;
    }

    @Override
    public final void b(SupportSQLiteDatabase supportSQLiteDatabase) {
        this.delegate.b(supportSQLiteDatabase);
    }

    @Override
    public final void c(SupportSQLiteDatabase supportSQLiteDatabase) {
        this.delegate.c(supportSQLiteDatabase);
    }

    @Override
    public final void d(SupportSQLiteDatabase supportSQLiteDatabase) {
        this.delegate.d(supportSQLiteDatabase);
    }

    @Override
    public final void e(SupportSQLiteDatabase supportSQLiteDatabase, int oldVersion, int newVersion) {
        this.delegate.e(supportSQLiteDatabase, oldVersion, newVersion);
    }

    @Override
    public final void f(SupportSQLiteDatabase supportSQLiteDatabase) {
        this.delegate.f(supportSQLiteDatabase);
    }

    @Override
    public final void g(SupportSQLiteDatabase supportSQLiteDatabase, int oldVersion, int newVersion) {
        // Only a higher newVersion triggers clearing; an equal or lower version goes straight to
        // the delegate.
        if (newVersion > oldVersion) {
            // Empty every known table before handing over to the wrapped callback.
            // If SQLCipher's SQLiteException class is available, failures naming the table are ignored;
            // otherwise only android's SQLiteException is ignored.
            Iterator it = this.tableNames.iterator();
            while (it.hasNext()) {
                String tableName = (String) it.next();
                try {
                    // The where clause "1" is true for every row, so the whole table is emptied.
                    supportSQLiteDatabase.delete(tableName, "1", (Object[]) null);
                } catch (Throwable error) {
                    Object cipherExceptionClass;
                    try {
                        // The class name is derived from SupportFactory's canonical name and the
                        // simple names of SupportFactory and SQLiteException; a null canonical
                        // name skips Class.forName and leaves exceptionClass null.
                        String canonicalName = SupportFactory.class.getCanonicalName();
                        String className;
                        Class exceptionClass;
                        if (canonicalName != null && (className = u_2.K(canonicalName, SupportFactory.class.getSimpleName(),
                                SQLiteException.class.getSimpleName(), false, 4, null)) != null) {
                            exceptionClass = Class.forName(className);
                        } else {
                            exceptionClass = null;
                        }
                        cipherExceptionClass = o_2.b(exceptionClass);
                    } catch (Throwable lookupError) {
                        cipherExceptionClass = o_2.b(p_2.a(lookupError));
                    }
                    if (o_2.g(cipherExceptionClass)) {
                        cipherExceptionClass = null;
                    }
                    if (cipherExceptionClass != null) {
                        if (!v_2.U(error.toString(), tableName, false, 2, null)) {
                            throw error;
                        }
                        // Moves on to the next table, leaving this one as it was.
                        continue;
                    }
                    if (!(error instanceof SQLiteException)) {
                        throw error;
                    }
                }
            }
        }
        // Runs after the loop, so on an upgrade the delegate sees the listed tables already empty.
        this.delegate.g(supportSQLiteDatabase, oldVersion, newVersion);
    }
}
