/*
 * Creates one shared CoroutineScopeHolder on first invocation, and Kotlin's default lazy mode
 * synchronizes that creation.
 */
package app.geo

internal object ScopeProvider {

    private object ScopeInitializer : () -> CoroutineScopeHolder {
        override operator fun invoke() = CoroutineScopeHolder()
    }

    private val lazyScope: Lazy<CoroutineScopeHolder> = lazy(ScopeInitializer)

    operator fun invoke(): CoroutineScopeHolder = lazyScope.value
}
