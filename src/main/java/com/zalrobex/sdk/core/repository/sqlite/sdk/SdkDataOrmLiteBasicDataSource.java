/*
 * Binds each SDK-data source to the database helper that SdkDatabaseHelper.Companion.get returns
 * for the given context, so subclasses only supply their entity class.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk;

import android.content.Context;

import com.zalrobex.sdk.core.database.sdk.SdkDatabaseHelper;
import com.zalrobex.sdk.core.repository.sqlite.OrmLiteBasicDataSource;

import org.jetbrains.annotations.NotNull;

public abstract class SdkDataOrmLiteBasicDataSource<RAW> extends OrmLiteBasicDataSource<RAW> {
    public SdkDataOrmLiteBasicDataSource(@NotNull Context context, @NotNull Class<RAW> clazz) {
        super(clazz, SdkDatabaseHelper.Companion.get(context));
    }
}
