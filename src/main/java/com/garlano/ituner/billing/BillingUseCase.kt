package com.garlano.ituner.billing

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.billing.BillingProvider

object BillingUseCase {
    /**
     * Starts the purchase of [sku] through in-app billing; where billing is not available, opens
     * the app's store page ([proUrl]) instead.
     */
    @JvmStatic
    fun triggerAppPurchase(billing: BillingProvider, activity: FragmentActivity, proUrl: String, sku: String) {
        if (billing.isAvailable()) {
            billing.launchPurchaseFlow(activity, sku)
        } else {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(proUrl)))
        }
    }
}
