/*
 * Connects the app to Google Play Billing for one-time in-app products, checks whether any
 * configured product is owned, and runs purchase flows. initialize builds the BillingClient and a
 * fresh coroutine scope; after setup succeeds, restorePurchases checks recent purchases, then the
 * full history if needed, and reports one Boolean to the ResultCallback. Purchases from
 * launchPurchaseFlow arrive through the PurchasesUpdatedListener, are signature-checked,
 * acknowledged and passed to the inventory listeners. productCache is shared by getProduct and
 * both launch paths, so a finished purchase can be reported with its ProductItem. initialize must
 * run first, because the other calls read billingClient and scope.
 */
package app.billing

import products.ProductItem
import security.SignatureVerifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchaseHistory
import com.android.billingclient.api.queryPurchasesAsync
import com.android.billingclient.api.querySkuDetails
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetailsParams
import android.app.Application
import android.content.pm.ApplicationInfo
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import timber.log.Timber

/**
 * The skus list names the products that count as owned, and publicKey is used to check each
 * purchase signature; a blank key makes initialize do nothing.
 */
class GoogleBillingProvider(
    private val application: Application,
    skus: List<String>,
    private val publicKey: String,
) : BillingProvider() {

    /**
     * Stays null until initialize runs with a non-blank key; isReady and launchPurchaseFlow test
     * for that null case.
     */
    private var billingClient: BillingClient? = null
    /**
     * A set, so duplicate SKUs collapse and membership checks in the purchase queries are direct
     * lookups.
     */
    private val ownedSkus = skus.toSet()
    /**
     * Replaced on each initialize; all background queries and launch flows run in it, and they
     * silently do nothing while it is null.
     */
    private var scope: CoroutineScope? = null
    /**
     * Receives the single restore result from restorePurchases; it is set in initialize before the
     * connection starts.
     */
    private var resultListener: ResultCallback? = null
    /**
     * Filled by getProduct and by both launch flows, and read by handlePurchase to attach the
     * bought product's item; a concurrent map because writers run on IO threads.
     */
    private var productCache = ConcurrentHashMap<String, ProductItem>()

    /**
     * On successful setup the stored purchases are restored off the main thread; on failure or
     * disconnect the event is only logged and no reconnect is attempted here.
     */
    private val billingStateListener = object : BillingClientStateListener {
        override fun onBillingSetupFinished(result: BillingResult) {
            if (result.responseCode == 0) {
                Timber.d("Billing setup SUCCESS. Querying inventory...")
                scope?.launch(Dispatchers.IO) {
                    restorePurchases()
                }
            } else {
                Timber.e("Billing setup FAILED (responseCode=${result.responseCode}): ${result.debugMessage}")
            }
        }

        override fun onBillingServiceDisconnected() {
            Timber.w("Billing service DISCONNECTED.")
        }
    }

    /**
     * Passes every purchase update to handlePurchasesUpdated.
     */
    private val purchaseUpdateListener = PurchasesUpdatedListener { result, purchases ->
        handlePurchasesUpdated(result, purchases)
    }

    override fun initialize(listener: ResultCallback) {
        // With a blank key, no client, scope or listener is set up, so isReady stays false.
        if (publicKey.isBlank()) return

        // Cancelling the previous scope stops coroutines started by an earlier connection before
        // the fields are replaced.
        scope?.cancel("Creating new billing connection")
        // A SupervisorJob keeps one failed query from cancelling the other children; each launch
        // picks Dispatchers.IO itself.
        scope = CoroutineScope(SupervisorJob())

        // Enables pending one-time purchases, which handlePurchase then receives in the PENDING
        // state and only logs.
        val params = PendingPurchasesParams.newBuilder()
            .enableOneTimeProducts()
            .build()

        billingClient = BillingClient.newBuilder(application)
            .setListener(purchaseUpdateListener)
            .enablePendingPurchases(params)
            .build()

        Timber.d("Initializing billing client...")
        // Stored before startConnection so that it is already in place when the setup callback
        // starts restorePurchases.
        resultListener = listener
        billingClient?.startConnection(billingStateListener)
    }

    /**
     * A cache hit returns at once; otherwise the details are queried on the IO dispatcher and a
     * non-null result is cached, so a failed lookup is tried again on the next call.
     */
    override suspend fun getProduct(sku: String): ProductItem? {
        productCache[sku]?.let {
            return it
        }

        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(sku)
            .setProductType("inapp")
            .build()

        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(listOf(product))
            .build()

        // If initialize never created a scope, the safe call yields null and nothing is cached.
        return scope?.async(Dispatchers.IO) {
            val productDetailsResult = billingClient!!.queryProductDetails(queryProductDetailsParams)

            // A result that fails this helper's check ends the lookup with null.
            if (!BillingHelper.isPurchased(productDetailsResult)) {
                return@async null
            }

            val productDetails = productDetailsResult.productDetailsList
                ?.firstOrNull()
            if (productDetails == null) {
                Timber.e("SKU $sku doesn't exist, ignoring purchase")
                return@async null
            }

            // Products without one-time offer details also give null.
            productDetails.oneTimePurchaseOfferDetails?.let { BillingHelper.toProductItem(it, sku) }
        }?.await()?.also {
            productCache[sku] = it
        }
    }

    /**
     * False before initialize or with a blank key, because billingClient is then null.
     */
    override fun isReady() = billingClient?.isReady ?: false

    override fun launchPurchaseFlow(activity: FragmentActivity, sku: String) {
        if (billingClient == null) {
            BillingHelper.showToast(activity, "Billing client not initialized")
            return
        }

        Timber.d("Launching billing flow... for activity => ${activity.componentName}")
        // The response code picks the purchase path: -2 uses the SkuDetails flow, 0 uses the
        // ProductDetails flow, and any other code only logs the debug message.
        val featureSupport = billingClient!!.isFeatureSupported("fff")
        when (featureSupport.responseCode) {
            -2 -> {
                Timber.d("Using deprecated billing API")
                launchLegacyPurchase(activity, sku)
            }
            0 -> {
                Timber.d("Using new billing API")
                launchNewPurchaseFlow(activity, sku)
            }
            else -> Timber.d("Unable to launch purchase: ${featureSupport.debugMessage}")
        }
    }

    /**
     * The queries return a tri-state: null means the query failed and no callback is made, true
     * means an owned SKU was found. For example, recent purchases false and a debuggable app give
     * full-history false, so onResult(false) is called.
     */
    suspend fun restorePurchases() {
        val r = queryRecentPurchases()
        if (r == null) {
            return
        } else if (r) {
            resultListener!!.onResult(true)
            return
        }

        // Only reached when recent purchases held no owned SKU; a null history result again skips
        // the callback.
        val r2 = queryFullHistory()
        if (r2 != null) {
            resultListener!!.onResult(r2)
        }
    }

    private suspend fun queryFullHistory(): Boolean? {
        // Debuggable builds skip the history query and report not owned.
        if (application.isDebuggable) return false

        val start = System.nanoTime()
        val params = QueryPurchaseHistoryParams.newBuilder()
            .setProductType("inapp")
            .build()
        val result = billingClient!!.queryPurchaseHistory(params)
        // Nanoseconds divided by 1E6 give milliseconds, so 2,500,000 ns logs as 2.5 ms.
        val elapsed = (System.nanoTime() - start) / 1E6

        Timber.i("Init querying purchases (FULL_HISTORY) elapsed time: $elapsed ms")
        // Any non-zero response code turns into null, which makes restorePurchases skip the
        // callback.
        if (result.billingResult.responseCode != 0) {
            Timber.w("Billing client was null or result code (${result.billingResult.responseCode}) was bad - quitting")
            return null
        }

        Timber.d("Query full inventory SUCCESS")

        val records = result.purchaseHistoryRecordList ?: run {
            Timber.w("Purchase history record was null - quitting")
            return null
        }

        // Records whose signature fails to verify, or whose check throws an IOException, are
        // dropped; the rest are true if any of their products is in ownedSkus, and an empty list
        // gives false.
        return records
            .filter { record ->
                try {
                    SignatureVerifier.verify(publicKey, record.originalJson, record.signature)
                } catch (ex: IOException) {
                    Timber.e("Got an exception trying to validate a purchase history record: $ex")
                    false
                }
            }
            .flatMap { it.products }
            .any {
                it in ownedSkus
            }
    }

    /**
     * Queries currently held purchases; like queryFullHistory it returns null on a non-zero
     * response code.
     */
    private suspend fun queryRecentPurchases(): Boolean? {
        val start = System.nanoTime()
        val params = QueryPurchasesParams.newBuilder()
            .setProductType("inapp")
            .build()
        val result = billingClient!!.queryPurchasesAsync(params)
        val elapsed = (System.nanoTime() - start) / 1E6

        Timber.i("Init querying purchases (RECENT) elapsed time: $elapsed ms")
        if (result.billingResult.responseCode != 0) {
            Timber.w("Billing client was null or result code (${result.billingResult.responseCode}) was bad - quitting")
            return null
        }

        Timber.d("Query recent inventory SUCCESS")

        // Only purchases with state 1 and a valid signature count; true if any of their products
        // is an owned SKU.
        return result.purchasesList
            .filter { it.purchaseState == 1 }
            .filter { verifyPurchase(it) }
            .flatMap { it.products }
            .any {
                it in ownedSkus
            }
    }

    /**
     * True when the FLAG_DEBUGGABLE bit is set in the application flags.
     */
    private val Application.isDebuggable get() = (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    private fun handlePurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        when (result.responseCode) {
            // A null purchase list with response code 0 does nothing.
            0 -> purchases?.forEach { purchase ->
                handlePurchase(purchase)
            }
            1 -> Timber.i("onPurchasesUpdated() - user cancelled the purchase flow, ignoring event")
            // Reports ownership with no item, unlike a new purchase, which is reported with
            // isPurchased false and its cached item.
            7 -> {
                Timber.w("onPurchasesUpdated() - item already owned")
                notifyListeners(
                    item = null,
                    isPurchased = true
                )
            }
            4 -> Timber.e("onPurchasesUpdated() - item is not available for purchase")
            3 -> Timber.e("onPurchasesUpdated() - error with selected payment method")
            else -> Timber.w("onPurchasesUpdated() got unknown resultCode: ${result.responseCode}")
        }

        Timber.d("onPurchasesUpdated() finished executing")
    }

    /**
     * Pending purchases are only logged, and nothing is reported until a later update marks them
     * purchased.
     */
    private fun handlePurchase(purchase: Purchase) {
        when (purchase.purchaseState) {
            Purchase.PurchaseState.PENDING -> {
                Timber.i("PENDING purchase with sku=${purchase.products.joinToString()}")
            }
            Purchase.PurchaseState.PURCHASED -> {
                // Already acknowledged purchases return early, so listeners are not told about
                // them again.
                if (purchase.isAcknowledged)
                    return

                // A purchase that fails verification is neither acknowledged nor reported.
                if (verifyPurchase(purchase)) {
                    val params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                    // Listeners are notified right after the acknowledge call is sent, without
                    // waiting for its result, which is discarded.
                    billingClient!!.acknowledgePurchase(params) {
                        ignoreAcknowledgement(it)
                    }

                    // The item comes from productCache under the first product ID; it is null if
                    // that product was not cached in this session.
                    notifyListeners(
                        item = productCache[purchase.products.firstOrNull()],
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

    /**
     * Sends one event to every listener in inventoryListeners, inherited from BillingProvider.
     */
    private fun notifyListeners(
        item: ProductItem?,
        isPurchased: Boolean
    ) {
        inventoryListeners.forEach {
            it.onInventoryUpdated(
                item = item,
                isPurchased = isPurchased
            )
        }
    }

    /**
     * Same steps as launchNewPurchaseFlow, but through SkuDetails, used when the feature check
     * returned -2.
     */
    private fun launchLegacyPurchase(activity: FragmentActivity, sku: String) {
        val queryProductDetailsParams = SkuDetailsParams.newBuilder()
            .setSkusList(listOf(sku))
            .setType("inapp")
            .build()

        scope?.launch(Dispatchers.IO) {
            val skuDetails = billingClient!!.querySkuDetails(queryProductDetailsParams)

            // A failed query shows a toast; a missing SKU only logs.
            if (!BillingHelper.isPurchasedResult(skuDetails)) {
                BillingHelper.showToast(activity, "Billing service unavailable")
                return@launch
            }

            val currentSkuDetails = skuDetails
                .skuDetailsList
                ?.firstOrNull()
            if (currentSkuDetails == null) {
                Timber.e("SKU $sku doesn't exist, ignoring purchase")
                return@launch
            }

            // If the activity is not resumed when the query returns, the flow is dropped without
            // caching or any message.
            if (activity.lifecycle.currentState == Lifecycle.State.RESUMED) {
                productCache[sku] = BillingHelper.fromSkuDetails(currentSkuDetails)

                val params = BillingFlowParams.newBuilder()
                    .setSkuDetails(currentSkuDetails)
                    .build()
                billingClient!!.launchBillingFlow(activity, params)
            }
        }
    }

    /**
     * Queries ProductDetails for the SKU in the background, caches its one-time offer as a
     * ProductItem, then opens the billing flow.
     */
    private fun launchNewPurchaseFlow(activity: FragmentActivity, sku: String) {
        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(sku)
            .setProductType("inapp")
            .build()

        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(listOf(product))
            .build()

        scope?.launch(Dispatchers.IO) {
            val skuDetailsResult = billingClient!!.queryProductDetails(queryProductDetailsParams)

            if (!BillingHelper.isPurchased(skuDetailsResult)) {
                BillingHelper.showToast(activity, "Billing service unavailable")
                return@launch
            }

            val productDetails = skuDetailsResult
                .productDetailsList
                ?.firstOrNull()
            if (productDetails == null) {
                Timber.e("SKU $sku doesn't exist, ignoring purchase")
                return@launch
            }

            // The billing flow opens only while the activity is resumed; otherwise the request
            // ends quietly.
            if (activity.lifecycle.currentState == Lifecycle.State.RESUMED) {

                productDetails
                    .oneTimePurchaseOfferDetails
                    ?.let {
                        // Without one-time offer details nothing is cached, but the flow still
                        // launches, so a purchase made from it is reported with a null item.
                        productCache[sku] = BillingHelper.toProductItem(it, sku)
                    }

                val productDetailsParamsList = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .build()

                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(listOf(productDetailsParamsList))
                    .build()

                billingClient!!.launchBillingFlow(activity, billingFlowParams)
            }
        }
    }

    // Checks the purchase signature against the public key
    private fun verifyPurchase(purchase: Purchase): Boolean {
        // An IOException from the verifier counts as an invalid signature instead of propagating.
        val res = try {
            Timber.d("Verifying purchase...")
            SignatureVerifier.verify(publicKey, purchase.originalJson, purchase.signature)
        } catch (ex: IOException) {
            Timber.e("Got an exception trying to validate a purchase: $ex")
            false
        }

        if (!res) {
            Timber.i("Got a purchase: $purchase but signature is bad. Skipping...")
            return false
        }

        Timber.d("Got a verified purchase: $purchase")
        return true
    }

    companion object
}
