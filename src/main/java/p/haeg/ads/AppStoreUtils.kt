/*
 * Stateless helpers for the ad code: package and WebView presence checks, recursive key searches
 * in org.json trees, numeric version comparison, a population standard deviation, and wrappers
 * that either log caught exceptions or drop them.
 */
package p.haeg.ads

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.webkit.CookieManager
import kotlinx.coroutines.CoroutineExceptionHandler
import org.json.JSONArray
import org.json.JSONObject
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

object AppStoreUtils {

    /**
     * Any coroutine context carrying this handler drops uncaught exceptions without logging them.
     */
    val exceptionHandler: CoroutineExceptionHandler = SilentExceptionHandler

    /**
     * The length must be a multiple of 4, and only the last group may carry padding: "abcd",
     * "abc=" and "ab==" pass, "ab=c" fails.
     */
    fun isBase64(str: String?): Boolean =
        str != null && str.length % 4 == 0 &&
            Regex(
                "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$"
            ).matches(str)

    fun isPackageEnabled(context: Context, packageName: String): Boolean {
        // Any failure, such as an unknown package name, yields false instead of an exception.
        return runCatching {
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(packageName, 0)
            }).applicationInfo.enabled
        }.getOrDefault(false)
    }

    fun <T> findJsonValue(json: JSONObject?, key: String): T? {
        if (json == null || key.isEmpty()) return null

        // A key on the current object beats any nested match. Otherwise the first non-null hit
        // wins, in key order, through nested objects and through objects held directly in arrays.
        // Arrays inside arrays are not searched. T is erased, so this cast does not check the
        // type.
        if (json.has(key)) return json[key] as? T

        for (fieldKey in json.keys()) {
            when (val value = json[fieldKey]) {
                is JSONObject -> findJsonValue<T>(value, key)?.let { return it }
                is JSONArray -> {
                    for (i in 0 until value.length()) {
                        (value[i] as? JSONObject)?.let { item ->
                            findJsonValue<T>(item, key)?.let { return it }
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * Either WebView package being enabled is enough; otherwise it counts as available if
     * CookieManager.getInstance() does not throw.
     */
    fun isWebViewAvailable(context: Context): Boolean =
        isPackageEnabled(context, "com.google.android.webview") ||
            isPackageEnabled(context, "com.android.webview") ||
            runCatching { CookieManager.getInstance() }.isSuccess

    // Square root of the mean squared deviation from the mean.
    fun stdDeviation(numbers: List<Long>): Long {
        if (numbers.isEmpty()) return 0
        val mean = (numbers.sum().toDouble() / numbers.size)
        val sumOfSquaredDeviation = numbers.map { (it - mean).pow(2) }.sum()
        // Truncated toward zero: [2, 4, 6] has mean 4, squared deviations sum to 8, and sqrt(8 / 3) =
        // 1.63 becomes 1.
        return sqrt(sumOfSquaredDeviation / numbers.size).toLong()
    }

    /**
     * Segments are compared as integers, so "1.10" beats "1.9". With an equal prefix the longer
     * string wins, so "1.2.0" beats "1.2". A non-numeric segment makes toInt throw
     * NumberFormatException.
     */
    fun compareVersions(version1: String, version2: String): Int {
        if (version1 == version2) return 0

        val parts1 = version1.split(".")
        val parts2 = version2.split(".")

        for (i in 0 until min(parts1.size, parts2.size)) {
            val v1 = parts1[i].toInt()
            val v2 = parts2[i].toInt()

            if (v1 > v2) return 1
            if (v1 < v2) return -1
        }

        if (parts1.size > parts2.size) return 1
        if (parts1.size < parts2.size) return -1

        return 0
    }

    fun getPlayStoreUrl(packageName: String): String {
        return "https://play.google.com/store/apps/details?id=$packageName"
    }

    fun asList(vararg values: String): List<String> {
        return listOf(*values)
    }

    /**
     * Searches depth first for an object holding a child object that has the key: for
     * {"a":{"k":1}} and "k" it returns the outer object. A key on the root itself does not count,
     * and arrays are skipped.
     */
    fun findParentObject(json: JSONObject?, key: String?): JSONObject? {
        if (json == null || key == null) return null

        for (fieldKey in json.keys()) {
            when (val value = json[fieldKey]) {
                is JSONObject -> {
                    if (value.has(key)) return json
                    findParentObject(value, key)?.let {
                        return it
                    }
                }
            }
        }
        return null
    }

    /**
     * The failure is logged and still returned inside the Result for the caller.
     */
    fun <R> runSafely(block: () -> R): Result<R> = runCatching(block).also { result ->
        result.onFailure { exception ->
            ErrorLogger.log(exception)
        }
    }

    private object SilentExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {}
    }

    fun String.toStringList(): List<String> = listOf(this)

}
