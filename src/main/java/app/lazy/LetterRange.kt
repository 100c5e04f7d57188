package app.lazy

/**
 * The letters a..z, built once from SimpleNamePairSupplier on first use.
 */
internal val letterRange: CharRange by lazy(SimpleNamePairSupplier)
