package app.data

/**
 * Sealed, so any subclass must be declared in this package and module.
 */
sealed class BaseDefaults
