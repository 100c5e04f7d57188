package com.garlano.ituner.media.service2.dependencies.quality

import com.garlano.mytuner.dataprovider.db.objects.StreamWrapper

import history.Playable

internal const val TAG = "StreamQualityReporter"

/**
 * Told by MediaService2 how each playable and each of its streams went: begun, prepared, with
 * metadata, ended well or failed. What it learns is kept in the DaoSession and sent to analytics.
 */
interface StreamQualityReporter {
    fun reportPlayableBegin(playable: Playable?, statisticsOpenSource: String?)

    fun reportWrapperBegin(wrapper: StreamWrapper?)

    fun reportWrapperPrepared()

    fun reportWrapperHasMetadata()

    fun reportPlayableEndWithSuccess()

    fun reportPlayableParseError()

    fun reportWrapperError()

    fun reportPlayerError(tag: String, type: Int, code: Int)
}
