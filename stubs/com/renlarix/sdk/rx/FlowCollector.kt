// Stand-in for the RenlaRix ad SDK's FlowCollector (not served by Maven): only the member the code overrides.
package com.renlarix.sdk.rx

import com.renlarix.sdk.exception.Either

interface FlowCollector<T> {
    fun emit(either: Either<Throwable, T>)
}
