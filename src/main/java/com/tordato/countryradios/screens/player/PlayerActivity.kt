/*
 * Shows the sliding player full screen. Tablets and Android TV can rotate freely, and phones stay
 * in portrait. onCreate registers a lifecycle observer that forwards each lifecycle event to
 * AdManager. The activity plays custom enter and exit animations. Cast volume handling gets key
 * events before normal dispatch. When the fragment asks to close the panel, the activity finishes.
 */
package com.tordato.countryradios.screens.player

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.garlano.coreprovider.cast.GoogleCastVolumeHelper
import com.tordato.countryradios.CountryRadiosApplication
import com.garlano.ituner.ad.AdManager
import com.tordato.radios.au.R

class PlayerActivity : AppCompatActivity(), SlidingPlayerFragment.SlidingPanelActionListener {
    companion object {
        /**
         * Only builds the Intent; the caller still has to pass it to startActivity.
         */
        fun start(context: Context) = Intent(context, PlayerActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.v_best_activity_player)
        requestedOrientation = if (CountryRadiosApplication.getInstance().isTablet ||
            CountryRadiosApplication.getInstance().isAndroidTV()) {
            ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        overridePendingTransition(R.anim.activity_in, 0)
        // The observer is added while onCreate is still running, but it still receives onCreate,
        // because a new observer is brought up to the current lifecycle state.
        initAdManager()
    }

    fun initAdManager() {
        // Let AdManager control ads's lifecycle
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                AdManager.onCreate(this@PlayerActivity)
            }

            override fun onStart(owner: LifecycleOwner) {
                // AdManager gets the activity in onStart; the stop and destroy callbacks pass it
                // nothing.
                AdManager.onStart(this@PlayerActivity, null)
            }

            override fun onStop(owner: LifecycleOwner) {
                AdManager.onStop()
            }

            override fun onDestroy(owner: LifecycleOwner) {
                AdManager.onDestroy()
            }
        })
    }

    override fun closePanel() {
        finish()
    }

    override fun finish() {
        super.finish()
        // This runs after super.finish, so every way of finishing, closePanel included, plays the
        // exit animation.
        overridePendingTransition(0, R.anim.activity_out)
    }


    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // If the cast helper consumes the event (for example a volume key), it returns true and
        // normal dispatch is skipped.
        return GoogleCastVolumeHelper.processVolumeEvents(event) || super.dispatchKeyEvent(event)
    }
}
