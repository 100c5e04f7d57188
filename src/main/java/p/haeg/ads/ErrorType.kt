package p.haeg.ads

/**
 * Kinds of errors the SDK reports.
 */
enum class ErrorType {
    SDK_EXCEPTION
}
