package app.billing

import androidx.fragment.app.FragmentActivity
import java.util.concurrent.CopyOnWriteArrayList
import products.ProductItem

/**
 * The store the app buys its in-app products from (GoogleBillingProvider for Play). Screens add an
 * [InventoryListener] to hear of purchases; the application starts it with [initialize].
 */
abstract class BillingProvider {

    /** Told of each purchase the store reports; [item] is null when the product is not known here. */
    interface InventoryListener {
        fun onInventoryUpdated(item: ProductItem?, isPurchased: Boolean)
    }

    /** Answers once the owned purchases are restored: true when one of the app's products is owned. */
    fun interface ResultCallback {
        fun onResult(isPurchased: Boolean)
    }

    // Listeners come and go on the main thread while the store reports on its own threads.
    val inventoryListeners: MutableList<InventoryListener> = CopyOnWriteArrayList()

    fun addListener(listener: InventoryListener) {
        if (!inventoryListeners.contains(listener)) {
            inventoryListeners.add(listener)
        }
    }

    fun removeListener(listener: InventoryListener) {
        inventoryListeners.remove(listener)
    }

    abstract fun initialize(listener: ResultCallback)

    abstract suspend fun getProduct(sku: String): ProductItem?

    abstract fun isReady(): Boolean

    /** Billing can be offered only while the store is connected. */
    fun isAvailable(): Boolean = isReady()

    abstract fun launchPurchaseFlow(activity: FragmentActivity, sku: String)
}
