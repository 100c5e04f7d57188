package com.renlarix.videoplayer.tracking

import com.renlarix.sdk.exception.Either
import com.renlarix.sdk.rx.FlowCollector

// Collector that ignores every emitted result.
object EmptyEitherCollector : FlowCollector<Any?> {
    /**
     * Errors are dropped too, so failures sent here go unnoticed.
     */
    override fun emit(either: Either<Throwable, Any?>) {}
}
