package app.billing

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import products.ProductItem

@RunWith(RobolectricTestRunner::class)
class GoogleBillingProviderTest {

    @Test
    fun unreachableStoreOrBadSignatureLeavesTheAppUnpaid() {
        val app = RuntimeEnvironment.getApplication()
        val owned = mutableListOf<Boolean>()
        val updates = mutableListOf<Pair<ProductItem?, Boolean>>()
        val provider = GoogleBillingProvider(app, listOf("pro_upgrade"), "not-a-store-key")
        provider.addListener(object : BillingProvider.InventoryListener {
            override fun onInventoryUpdated(item: ProductItem?, isPurchased: Boolean) {
                updates += item to isPurchased
            }
        })

        // The store cannot be reached here: the connection fails, nothing is restored or offered.
        provider.initialize { owned += it }
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(provider.isAvailable())
        runBlocking { provider.restorePurchases() }
        assertNull(runBlocking { provider.getProduct("pro_upgrade") })
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        provider.launchPurchaseFlow(activity, "pro_upgrade")
        shadowOf(Looper.getMainLooper()).idle()

        // A purchase the store reports whose signature does not verify is neither acknowledged nor announced.
        val purchase = Purchase(
            """{"orderId":"GPA.1","productId":"pro_upgrade","purchaseState":0,"purchaseToken":"t1","acknowledged":false}""",
            "c2lnbmF0dXJl",
        )
        val storeListener = GoogleBillingProvider::class.java.getDeclaredField("purchaseUpdateListener")
            .apply { isAccessible = true }.get(provider) as PurchasesUpdatedListener
        storeListener.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), listOf(purchase))

        assertEquals(emptyList<Boolean>(), owned)
        // Only an OK answer counts: 2 (service unavailable) must not read as purchased.
        val unavailable = BillingResult.newBuilder().setResponseCode(2).build()
        assertFalse(BillingHelper.isPurchased(ProductDetailsResult(unavailable, null)))
        assertEquals(emptyList<Pair<ProductItem?, Boolean>>(), updates)

        // Without a store key the provider does not start at all.
        val keyless = GoogleBillingProvider(app, listOf("pro_upgrade"), "")
        keyless.initialize { owned += it }
        assertFalse(keyless.isReady())
        assertNull(runBlocking { keyless.getProduct("pro_upgrade") })
    }
}
