package billing

import androidx.fragment.app.FragmentActivity
import app.billing.BillingProvider

/** Starts the store's purchase flow for one product. */
object PurchaseLauncher {
    fun launch(billing: BillingProvider, activity: FragmentActivity, sku: String) {
        billing.launchPurchaseFlow(activity, sku)
    }
}
