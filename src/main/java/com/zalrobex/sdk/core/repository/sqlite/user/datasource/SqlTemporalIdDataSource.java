/*
 * Stores TemporalIdentifier values as TemporalIdEntity rows and reads them back, either all rows
 * or those whose rlp_id column equals a given string. Read failures are swallowed and replaced
 * with the result of p_2.l(). Deletion collects the row ids of the given entities and hands them
 * to deleteBatch.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.datasource;

import android.content.Context;

import com.zalrobex.sdk.core.repository.sqlite.user.UserOrmLiteBasicDataSource;
import com.zalrobex.sdk.core.repository.sqlite.user.model.TemporalIdEntity;
import com.zalrobex.weplansdk.TemporalIdDataSource;
import com.zalrobex.weplansdk.TemporalIdentifier;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.List;

import rf.p_2;
import rf.q_2;

public final class SqlTemporalIdDataSource extends UserOrmLiteBasicDataSource<TemporalIdEntity> implements TemporalIdDataSource {

    /**
     * Constructor
     *
     * @param context Android context
     */
    public SqlTemporalIdDataSource(Context context) {
        super(context, TemporalIdEntity.class);
    }

    @Override
    public void save(TemporalIdentifier temporalIdentifier) {
        // A new entity is built on each call with its id left unset; the creation date is stored
        // as epoch millis.
        final TemporalIdEntity temporalIdEntity = new TemporalIdEntity();
        temporalIdEntity.setIdRlp(temporalIdentifier.getRlpId());
        temporalIdEntity.setUlid(temporalIdentifier.getId());
        temporalIdEntity.setCreationTimestamp(temporalIdentifier.getCreationDate().getMillis());
        saveRaw(temporalIdEntity);
    }

    @Override
    public synchronized List<TemporalIdEntity> getAllByRlp(String rlp) {
        List<TemporalIdEntity> list;
        try {
            QueryBuilder<TemporalIdEntity, Integer> queryBuilder;
            queryBuilder = getDao().queryBuilder();
            Where<TemporalIdEntity, Integer> where = queryBuilder.where();
            where.eq("rlp_id", rlp);
            list = queryBuilder.query();

        } catch (Exception e) {
            list = p_2.l();
        }

        return list;
    }

    @Override
    public List<TemporalIdEntity> getAll() {
        List<TemporalIdEntity> list;
        try {
            // Returns every row with no filter; any exception is dropped without logging.
            list = getDao().queryForAll();

        } catch (Exception e) {
            list = p_2.l();
        }

        return list;
    }

    @Override
    public void deleteData(List<? extends TemporalIdEntity> toList) {

        // The int from q_2.w is passed to the ArrayList constructor as its initial capacity; ids
        // are appended in the iteration order of toList.
        final List<Integer> idList = new ArrayList<Integer>(q_2.w(toList, 10));
        for (final TemporalIdEntity entityId : toList) {
            idList.add(entityId.getRowId());
        }

        deleteBatch(idList);
    }
}
