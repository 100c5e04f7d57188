package app.logging

import android.util.Log
import com.criteo.publisher.logging.LogMessage

internal object DeprecatedCallLogger {

    @PublishedApi
    internal fun createMessage(calleeMethodSignature: String) = LogMessage(
        Log.WARN,
        "Calling deprecated method: " + calleeMethodSignature,
        null,
        "onDeprecatedMethodCalled"
    )

    @Suppress("NOTHING_TO_INLINE")
    inline fun currentCallerMessage(): LogMessage {
        val calleeMethodSignature = object {}.javaClass.run {

            // Null when the anonymous class is not declared inside a method, which ends in
            // "unknown".
            val originatingMethod = enclosingMethod

            if (originatingMethod == null) {
                null
            } else if (originatingMethod.isAnnotationPresent(MethodSignatureFormatter.SkipStackFrame::class.java)) {
                // run and this function are inline, so frame 0 is the annotated method and index 1 is its caller. A shorter
                // trace yields null and so "unknown".
                Exception().stackTrace.asIterable()
                    .elementAtOrNull(index = 1)?.run {
                        "${className.removePrefix("com.criteo.publisher.")}#$methodName:$lineNumber"
                    }
            } else {
                // Without the annotation, the reflected signature is used and no line number is
                // given.
                MethodSignatureFormatter.formatMethod(originatingMethod)
            }
        } ?: "unknown"

        return DeprecatedCallLogger.createMessage(calleeMethodSignature)
    }
}
