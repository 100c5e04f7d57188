package screens

import android.graphics.Bitmap
import android.graphics.Canvas
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.squareup.picasso.Picasso
import com.tordato.countryradios.DeviceHost
import com.tordato.countryradios.R
import com.tordato.countryradios.base.customviews.MainActivityDynamicHeader
import com.tordato.countryradios.screens.main.MainActivity
import media.browser.BrowserConnection
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app from its launcher activity (as MainActivityTest does) and reaches its screens as a user does, or
 * hosts a screen nothing in the app navigates to; waits for the screens' background loads.
 */
object ScreenHost {
    private val open = mutableListOf<ActivityController<out AppCompatActivity>>()

    private fun prepare() {
        // the library's PicassoProvider (its manifest is not merged here) would set this up on a device
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(RuntimeEnvironment.getApplication()).build()) }
        forgetApplication()
    }

    // the view-model factory keeps the first application it is given; each test has its own application
    private fun forgetApplication() =
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)

    /** Launches MainActivity (on its nationals tab); the player's commands from it reach [player] when given. */
    fun launch(player: PlayerSession? = null): MainActivity {
        DeviceHost.createProviders()
        prepare()
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN).setClass(app, MainActivity::class.java)).setup()
        open += controller
        DeviceHost.run(Duration.ofMillis(300))
        if (player != null) {
            val connection = MainActivity::class.java.getDeclaredField("mediaBrowser").apply { isAccessible = true }.get(controller.get())
            player.routeCommands(connection as BrowserConnection)
        }
        return controller.get()
    }

    fun MainActivity.navHost() = supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment

    /** The screen the main activity shows. */
    fun MainActivity.screen(): Fragment = navHost().childFragmentManager.primaryNavigationFragment!!

    /** Taps the bottom-navigation item [id] and returns the screen it shows. */
    fun MainActivity.tapTab(id: Int): Fragment {
        findViewById<BottomNavigationView>(R.id.bottom_navigation).findViewById<View>(id).performClick()
        idle()
        return screen()
    }

    /** Taps the header's search button on the world tab and returns the search screen. */
    fun MainActivity.openSearch(): Fragment {
        tapTab(R.id.world).requireView().findViewById<MainActivityDynamicHeader>(R.id.header).btnSearch.performClick()
        idle()
        return screen()
    }

    /** Taps the header's settings button on the favourites tab and returns the settings screen. */
    fun MainActivity.openSettings(): Fragment {
        tapTab(R.id.favorites).requireView().findViewById<MainActivityDynamicHeader>(R.id.header).btnSettings.performClick()
        idle()
        return screen()
    }

    fun show(fragment: Fragment): AppCompatActivity {
        prepare()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        val activity = controller.get()
        activity.setTheme(R.style.AppTheme)
        controller.setup()
        open += controller
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return activity
    }

    /** Hosts the app's navigation graph (it starts on the nationals tab) and goes to [destination]. */
    fun navigate(destination: Int, args: Bundle? = null): NavHostFragment {
        val host = NavHostFragment.create(R.navigation.main)
        show(host)
        host.navController.navigate(destination, args)
        idle()
        return host
    }

    /**
     * Closes the activities shown (their screens stop listening and disconnect), as leaving the app does, and lets
     * the next test's view models have its own application.
     */
    fun closeAll() {
        open.forEach { it.pause().stop().destroy() }
        open.clear()
        forgetApplication()
    }

    /** Runs the main looper until [done] holds (background threads post their answers to it); fails after 10 s. */
    fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(20)
            idle()
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** Lays the view out at a phone's size and writes what it draws to target/screenshots/[name].png. */
    fun screenshot(view: View, name: String): File {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screenshots/$name.png").absoluteFile
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
