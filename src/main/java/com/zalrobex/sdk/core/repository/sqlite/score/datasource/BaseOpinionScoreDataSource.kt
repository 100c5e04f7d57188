/*
 * Binds each opinion-scored entity class to a data source over the database from
 * SdkDatabaseHelper.from(context), with one small subclass per stored test table. Being sealed,
 * the set of subclasses is fixed in this file. All query and update logic comes from
 * DefaultOpinionScoreDataSource, which gets the DAO for the class passed here.
 */
package com.zalrobex.sdk.core.repository.sqlite.score.datasource

import android.content.Context
import com.zalrobex.sdk.core.database.sdk.SdkDatabaseHelper
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PhoneCallEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PingEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SpeedTestEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.TraceRouteEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.VideoEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.WebEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.YoutubeEntity
import com.zalrobex.weplansdk.OpinionScoreEntity

/**
 * Each new instance asks the helper for a DAO at construction, and the repository creates one per
 * operation.
 */
internal sealed class BaseOpinionScoreDataSource<RAW: OpinionScoreEntity>(
    context: Context,
    clazz: Class<RAW>
): DefaultOpinionScoreDataSource<RAW>(
    typeParameterClass = clazz,
    helper = SdkDatabaseHelper.from(context)
) {

    class Ping(context: Context): BaseOpinionScoreDataSource<PingEntity>(context, PingEntity::class.java)

    class SpeedTest(context: Context): BaseOpinionScoreDataSource<SpeedTestEntity>(context, SpeedTestEntity::class.java)

    class TraceRoute(context: Context): BaseOpinionScoreDataSource<TraceRouteEntity>(context, TraceRouteEntity::class.java)

    class Video(context: Context): BaseOpinionScoreDataSource<VideoEntity>(context, VideoEntity::class.java)

    /**
     * In the repository, this one is reached only through updateLastCallScore, since getDataSource
     * maps no source to it.
     */
    class PhoneCall(context: Context): BaseOpinionScoreDataSource<PhoneCallEntity>(context, PhoneCallEntity::class.java)

    class Web(context: Context): BaseOpinionScoreDataSource<WebEntity>(context, WebEntity::class.java)

    class Youtube(context: Context): BaseOpinionScoreDataSource<YoutubeEntity>(context, YoutubeEntity::class.java)
}
