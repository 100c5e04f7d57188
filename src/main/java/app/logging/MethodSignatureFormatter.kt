package app.logging

import java.lang.reflect.Method

object MethodSignatureFormatter {

    /**
     * Marks a method for which the deprecated-call message reports the calling stack frame
     * instead of the method's own signature.
     */
    @Retention(AnnotationRetention.RUNTIME)
    internal annotation class SkipStackFrame

    /**
     * Example: foo(String, int) in com.x.Outer$Inner gives "Outer$Inner#foo(String, int)". Nested
     * classes keep the $ separator.
     */
    fun formatMethod(method: Method): String = method.describe()

    private fun Method.describe(): String {
        val parameterTypeNames = parameterTypes.joinToString(", ", transform = { it.simpleNameOf() })
        // The package can be null, and the empty prefix then leaves the class name unchanged.
        val packageNamePrefix = declaringClass.`package`?.name.orEmpty()
        val declaringClassName = declaringClass.name.removePrefix("$packageNamePrefix.")
        val signature = "$declaringClassName#$name($parameterTypeNames)"
        return signature
    }

    private fun Class<*>.simpleNameOf(): CharSequence = this.simpleName
}
