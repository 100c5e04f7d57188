package app.data

/**
 * Base of the result holders SizeResult and ErrorResult; the constructor argument is not used.
 */
abstract class BaseDefaults(@Suppress("UNUSED_PARAMETER") marker: Any?)
