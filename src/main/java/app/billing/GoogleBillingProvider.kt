package app.billing

import model.ProductItem
import security.SignatureVerifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import W2.c_2
import W2.e
import W2.f
import W2.g
import W2.h
import W2.j_2
import W2.k_2
import W2.m_2
import W2.u_2
import W2.v_2
import W2.w_2
import W2.x_2
import W2.y_2
import android.app.Application
import android.content.pm.ApplicationInfo
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import nh.a_2

class GoogleBillingProvider(
    private val application: Application,
    skus: List<String>,
    private val publicKey: String,
) : BillingProvider() {

    private var billingClient: c_2? = null
    private val ownedSkus = skus.toSet()
    private var scope: CoroutineScope? = null
    private var resultListener: ResultCallback? = null
    private var productCache = ConcurrentHashMap<String, ProductItem>()

    private val billingStateListener = object : j_2 {
        override fun onBillingSetupFinished(result: BillingResult) {
            if (result.responseCode == 0) {
                a_2.a("Billing setup SUCCESS. Querying inventory...")
                scope?.launch(Dispatchers.IO) {
                    restorePurchases()
                }
            } else {
                a_2.c("Billing setup FAILED (responseCode=${result.responseCode}): ${result.debugMessage}")
            }
        }

        override fun onBillingServiceDisconnected() {
            a_2.p("Billing service DISCONNECTED.")
        }
    }

    private val purchaseUpdateListener = u_2 { result, purchases ->
        handlePurchasesUpdated(result, purchases)
    }

    override fun initialize(listener: ResultCallback) {
        if (publicKey.isBlank()) return

        scope?.cancel("Creating new billing connection")
        scope = CoroutineScope(SupervisorJob())

        val params = m_2.c()
            .b()
            .a()

        billingClient = c_2.f(application)
            .c(purchaseUpdateListener)
            .b(params)
            .a()

        a_2.a("Initializing billing client...")
        resultListener = listener
        billingClient?.k(billingStateListener)
    }

    override suspend fun getProduct(sku: String): ProductItem? {
        productCache[sku]?.let {
            return it
        }

        val product = v_2.b_2.a()
            .b(sku)
            .c("inapp")
            .a()

        val queryProductDetailsParams = v_2.a()
            .b(listOf(product))
            .a()

        return scope?.async(Dispatchers.IO) {
            val productDetailsResult = billingClient!!.e(queryProductDetailsParams)

            if (productDetailsResult.isPurchased()) {
                return@async null
            }

            val productDetails = productDetailsResult.b()
                ?.firstOrNull()
            if (productDetails == null) {
                a_2.c("SKU $sku doesn't exist, ignoring purchase")
                return@async null
            }

            productDetails.a()?.toProductItem(sku = sku)
        }?.await()?.also {
            productCache[sku] = it
        }
    }

    override fun isReady() = billingClient?.d() ?: false

    override fun launchPurchaseFlow(activity: FragmentActivity, sku: String) {
        if (billingClient == null) {
            activity.showToast("Billing client not initialized")
            return
        }

        a_2.a("Launching billing flow... for activity => ${activity.componentName}")
        val featureSupport = billingClient!!.c("fff")
        when (featureSupport.responseCode) {
            -2 -> {
                a_2.a("Using deprecated billing API")
                launchLegacyPurchase(activity, sku)
            }
            0 -> {
                a_2.a("Using new billing API")
                launchNewPurchaseFlow(activity, sku)
            }
            else -> a_2.a("Unable to launch purchase: ${featureSupport.debugMessage}")
        }
    }

    suspend fun restorePurchases() {
        val r = queryRecentPurchases()
        if (r == null) {
            return
        } else if (r) {
            resultListener!!.onResult(true)
            return
        }

        val r2 = queryFullHistory()
        if (r2 != null) {
            resultListener!!.onResult(r2)
        }
    }

    private suspend fun queryFullHistory(): Boolean? {
        if (application.isDebuggable) return false

        val start = System.nanoTime()
        val params = w_2.a()
            .b("inapp")
            .a()
        val result = billingClient!!.f(params)
        val elapsed = (System.nanoTime() - start) / 1E6

        a_2.j("Init querying purchases (FULL_HISTORY) elapsed time: $elapsed ms")
        if (result.a().responseCode != 0) {
            a_2.p("Billing client was null or result code (${result.a().responseCode}) was bad - quitting")
            return null
        }

        a_2.a("Query full inventory SUCCESS")

        val records = result.b() ?: run {
            a_2.p("Purchase history record was null - quitting")
            return null
        }

        return records
            .filter { record ->
                try {
                    SignatureVerifier.verify(publicKey, record.originalJson, record.signature)
                } catch (ex: IOException) {
                    a_2.c("Got an exception trying to validate a purchase history record: $ex")
                    false
                }
            }
            .flatMap { it.b() }
            .any {
                it in ownedSkus
            }
    }

    private suspend fun queryRecentPurchases(): Boolean? {
        val start = System.nanoTime()
        val params = x_2.a()
            .b("inapp")
            .a()
        val result = billingClient!!.g(params)
        val elapsed = (System.nanoTime() - start) / 1E6

        a_2.j("Init querying purchases (RECENT) elapsed time: $elapsed ms")
        if (result.a().responseCode != 0) {
            a_2.p("Billing client was null or result code (${result.a().responseCode}) was bad - quitting")
            return null
        }

        a_2.a("Query recent inventory SUCCESS")

        return result.b()
            .filter { it.purchaseState == 1 }
            .filter { verifyPurchase(it) }
            .flatMap { it.b() }
            .any {
                it in ownedSkus
            }
    }

    private val Application.isDebuggable get() = (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    private fun handlePurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        when (result.responseCode) {
            0 -> purchases?.forEach { purchase ->
                handlePurchase(purchase)
            }
            1 -> a_2.j("onPurchasesUpdated() - user cancelled the purchase flow, ignoring event")
            7 -> {
                a_2.p("onPurchasesUpdated() - item already owned")
                notifyListeners(
                    item = null,
                    isPurchased = true
                )
            }
            4 -> a_2.c("onPurchasesUpdated() - item is not available for purchase")
            3 -> a_2.c("onPurchasesUpdated() - error with selected payment method")
            else -> a_2.p("onPurchasesUpdated() got unknown resultCode: ${result.responseCode}")
        }

        a_2.a("onPurchasesUpdated() finished executing")
    }

    private fun handlePurchase(purchase: Purchase) {
        when (purchase.purchaseState) {
            Purchase.PurchaseState.PENDING -> {
                a_2.j("PENDING purchase with sku=${purchase.b().joinToString()}")
            }
            Purchase.PurchaseState.PURCHASED -> {
                if (purchase.isAcknowledged)
                    return

                if (verifyPurchase(purchase)) {
                    val params = W2.a_2.b()
                        .b(purchase.purchaseToken)
                        .a()
                    billingClient!!.a(params) {
                        ignoreAcknowledgement(it)
                    }

                    notifyListeners(
                        item = productCache[purchase.b().firstOrNull()],
                        isPurchased = false
                    )
                }
            }
            Purchase.PurchaseState.UNSPECIFIED_STATE -> {}
        }
    }

    // The acknowledgement result is ignored.
    private fun ignoreAcknowledgement(result: BillingResult) {
    }

    private fun notifyListeners(
        item: ProductItem?,
        isPurchased: Boolean
    ) {
        inventoryListeners.forEach {
            it.onInventory(
                item = item,
                isPurchased = isPurchased
            )
        }
    }

    private fun launchLegacyPurchase(activity: FragmentActivity, sku: String) {
        val queryProductDetailsParams = y_2.c()
            .b(listOf(sku))
            .c("inapp")
            .a()

        scope?.launch(Dispatchers.IO) {
            val skuDetails = billingClient!!.h(queryProductDetailsParams)

            if (skuDetails.isPurchased()) {
                activity.showToast("Billing service unavailable")
                return@launch
            }

            val currentSkuDetails = skuDetails
                .b()
                ?.firstOrNull()
            if (currentSkuDetails == null) {
                a_2.c("SKU $sku doesn't exist, ignoring purchase")
                return@launch
            }

            if (activity.lifecycle.currentState == Lifecycle.State.RESUMED) {
                productCache[sku] = currentSkuDetails.toProductItem()

                val params = k_2.a()
                    .c(currentSkuDetails)
                    .a()
                billingClient!!.e(activity, params)
            }
        }
    }

    private fun launchNewPurchaseFlow(activity: FragmentActivity, sku: String) {
        val product = v_2.b_2.a()
            .b(sku)
            .c("inapp")
            .a()

        val queryProductDetailsParams = v_2.a()
            .b(listOf(product))
            .a()

        scope?.launch(Dispatchers.IO) {
            val skuDetailsResult = billingClient!!.e(queryProductDetailsParams)

            if (skuDetailsResult.isPurchased()) {
                activity.showToast("Billing service unavailable")
                return@launch
            }

            val productDetails = skuDetailsResult
                .b()
                ?.firstOrNull()
            if (productDetails == null) {
                a_2.c("SKU $sku doesn't exist, ignoring purchase")
                return@launch
            }

            if (activity.lifecycle.currentState == Lifecycle.State.RESUMED) {

                productDetails
                    .a()
                    ?.let {
                        productCache[sku] = it.toProductItem(sku = sku)
                    }

                val productDetailsParamsList = k_2.b_2.a()
                    .b(productDetails)
                    .a()

                val billingFlowParams = k_2.a()
                    .b(listOf(productDetailsParamsList))
                    .a()

                billingClient!!.e(activity, billingFlowParams)
            }
        }
    }

    // Checks the purchase signature against the public key
    private fun verifyPurchase(purchase: Purchase): Boolean {
        val res = try {
            a_2.a("Verifying purchase...")
            SignatureVerifier.verify(publicKey, purchase.originalJson, purchase.signature)
        } catch (ex: IOException) {
            a_2.c("Got an exception trying to validate a purchase: $ex")
            false
        }

        if (!res) {
            a_2.j("Got a purchase: $purchase but signature is bad. Skipping...")
            return false
        }

        a_2.a("Got a verified purchase: $purchase")
        return true
    }

    companion object
}
