package appcontext

/** The options the app runtime runs with; [defaults] are the ones it starts with. */
class RuntimeOptions private constructor() {
    companion object {
        @JvmField
        val defaults = RuntimeOptions()
    }
}
