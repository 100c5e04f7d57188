/*
 * Keeps SDK configuration in the SDK database: save turns the config into a fresh entity through
 * create and stores it, while get returns whatever getFirst of the base source yields.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource;

import android.content.Context;

import com.zalrobex.sdk.core.repository.sqlite.sdk.SdkDataOrmLiteBasicDataSource;
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SdkConfigEntity;
import com.zalrobex.weplansdk.SdkConfig;
import com.zalrobex.weplansdk.SdkConfigDataSource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqlSdkConfigDataSource extends SdkDataOrmLiteBasicDataSource<SdkConfigEntity> implements SdkConfigDataSource {

    public SqlSdkConfigDataSource(@NotNull Context context) {
        super(context, SdkConfigEntity.class);
    }

    @Override
    public void save(@NotNull SdkConfig sdkConfig) {
        saveRaw(create(sdkConfig));
    }

    @Override
    @NotNull
    public SdkConfigEntity create(@NotNull SdkConfig sdkConfig) {
        SdkConfigEntity entity = new SdkConfigEntity();
        // invoke fills the new entity from the config; this method does not save the entity it
        // returns.
        return entity.invoke(sdkConfig);
    }

    @Override
    @Nullable
    public SdkConfigEntity get() {
        return getFirst();
    }
}
