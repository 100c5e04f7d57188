package com.garlano.android

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.garlano.itunerlib.R
import java.lang.reflect.InvocationTargetException
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive

fun getInflater(context: Context): LayoutInflater = LayoutInflater.from(context)

/**
 * Checks if the passed Application is in the main process.
 * @property application the [Application] instance
 * @return true if it's in the main process, false otherwise
 */
fun Application.isMainProcess(): Boolean {
    val processName: String = getProcessNameAppCompat()

    // Secondary processes declared with android:process get a different name, so only the default
    // process matches the package name.
    return processName == packageName
}

/**
 * AppCompat way of [Application.getProcessName]
 * @property this@getProcessNameAppCompat the [Application] instance
 * @return the process name
 */
@Suppress("PrivateApi")
fun Application.getProcessNameAppCompat(): String {
    // API 28 and later expose the process name directly. Older releases read it through reflection
    // on the hidden ActivityThread.currentProcessName.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Application.getProcessName()
    } else try {
        val clazz = Class.forName("android.app.ActivityThread")
        val method = clazz.getDeclaredMethod("currentProcessName")
        method.invoke(null) as String
    } catch (e: ClassNotFoundException) {
        throw RuntimeException(e)
    } catch (e: NoSuchMethodException) {
        throw RuntimeException(e)
    } catch (e: IllegalAccessException) {
        throw RuntimeException(e)
    } catch (e: InvocationTargetException) {
        throw RuntimeException(e)
    }
}

/**
 * coroutineScope gives access to ensureActive, so a cancelled caller does not open the keyboard
 * after focus is taken. If the view refuses focus, nothing is shown.
 */
suspend fun View.showKeyboard() = coroutineScope {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    if (requestFocus()) {
        ensureActive()
        imm.showSoftInput(this@showKeyboard, InputMethodManager.SHOW_IMPLICIT)
    }
}

fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
    clearFocus()
}

/**
 * Shows a Toast on the Main Thread.
 * @param activity the Activity object to show the Toast on
 * @param text the String to show as text
 * @param duration the length of the Toast. Valid values: Toast.LENGTH_LONG, Toast.LENGTH_SHORT
 */
fun showToastOnMainThread(activity: Activity, text: String, duration: Int = Toast.LENGTH_SHORT) {
    showToastOnMainThread(activity as Context, text, duration)
}

/**
 * Shows a Toast on the Main Thread.
 * @param fragment the Fragment object to show the Toast on
 * @param text the String to show as text
 * @param duration the length of the Toast. Valid values: Toast.LENGTH_LONG, Toast.LENGTH_SHORT
 */
fun showToastOnMainThread(fragment: Fragment, text: String, duration: Int = Toast.LENGTH_SHORT) {
    // fragment.context is null while the fragment is detached, and then nothing is shown.
    showToastOnMainThread(fragment.context, text, duration)
}

/**
 * Shows a short Toast on the Main Thread.
 * @param context the Context object, ideally the Activity, to show the Toast on
 * @param text the String to show as text
 */
fun showToastOnMainThread(context: Context?, text: String) {
    showToastOnMainThread(context, text, Toast.LENGTH_SHORT)
}

/**
 * Shows a Toast on the Main Thread.
 * @param context the Context object, ideally the Activity, to show the Toast on
 * @param text the String to show as text
 * @param duration the length of the Toast. Valid values: Toast.LENGTH_LONG, Toast.LENGTH_SHORT
 */
fun showToastOnMainThread(context: Context?, text: String, duration: Int) {
    // A null context, or text that is empty or only whitespace, shows nothing.
    context ?: return

    if (text.isBlank()) {
        return
    }

    // Posting to the main looper lets any thread call this. The toast appears later, centred on
    // screen.
    Handler(Looper.getMainLooper()).post {
        val toast: Toast = Toast.makeText(context, text, duration)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}

/**
 * Open sendto email intent
 */
fun Context.sendEmail(title: String, email: String, subject: String, emailText: String): Context {
    val intent = Intent(Intent.ACTION_SEND)
    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
    intent.putExtra(Intent.EXTRA_SUBJECT, subject)
    intent.putExtra(Intent.EXTRA_TEXT, emailText)
    // The mailto: selector limits the chooser to email apps. The ACTION_SEND intent still carries
    // the address, subject and body extras.
    intent.selector = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
    startActivity(Intent.createChooser(intent, title))
    return this
}

fun Context.sendSupportEmail(versionName: String): Context {
    val appName = getString(R.string.app_name)
    val versionSystem = Build.VERSION.RELEASE
    val brand = Build.MANUFACTURER
    val model = Build.MODEL
    val subject = "$appName Help"
    val emailText =
        """
        Application: $appName
        Version: $versionName
        Device: $brand $model
        Android version: $versionSystem
        
        
    """.trimIndent()
    sendEmail(
        title = subject,
        email = "support@mail.example",
        subject = subject,
        emailText = emailText
    )
    return this
}

fun getCurrentDate(): Date {
    val calendar: Calendar = GregorianCalendar(Locale.UK)
    calendar.time = Date()
    return calendar.time
}
