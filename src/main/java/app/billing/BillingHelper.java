/*
 * Static helpers for the billing library: they check query results, turn product or SKU details
 * into ProductItem values, and show short toasts. Each public entry point forwards to a second
 * method. Both result checks end in isOkResponse, which reads only the response code of the
 * BillingResult inside the query result.
 */
package app.billing;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.SkuDetailsResult;
import com.android.billingclient.api.ProductDetailsResult;

import products.ProductItem;

import android.app.Activity;
import android.widget.Toast;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

public abstract class BillingHelper {
    /**
     * True only when the product-details query came back with an OK code. The product list in the
     * result is not examined, and a null argument throws NullPointerException.
     */
    public static final boolean isPurchased(ProductDetailsResult purchase) {
        return isPurchasedPurchase(purchase);
    }

    public static final boolean isPurchasedResult(SkuDetailsResult result) {
        return hasPurchasedResult(result);
    }

    /**
     * Can be called from any thread: the toast is posted through runOnUiThread, which runs it at
     * once when already on the UI thread and queues it otherwise.
     */
    public static final void showToast(Activity activity, String message) {
        showToastOnUiThread(activity, message);
    }

    /**
     * The title comes from the caller, while the formatted price and currency code come from the
     * one-time offer.
     */
    public static final ProductItem toProductItem(ProductDetails.OneTimePurchaseOfferDetails details, String title) {
        return buildProductItem(details, title);
    }

    public static final ProductItem fromSkuDetails(SkuDetails details) {
        return buildFromSkuDetails(details);
    }

    public static final boolean isPurchasedPurchase(ProductDetailsResult purchase) {
        return isOkResponse(purchase.getBillingResult());
    }

    public static final boolean hasPurchasedResult(SkuDetailsResult result) {
        return isOkResponse(result.getBillingResult());
    }

    /**
     * Only a code of exactly 0 (OK) counts. Every other value, including 2 (service unavailable)
     * and unknown ones, reads as not purchased.
     */
    public static final boolean isOkResponse(BillingResult response) {
        return response.getResponseCode() == 0;
    }

    public static final void showToastOnUiThread(Activity activity, String message) {
        activity.runOnUiThread(() -> makeToast(activity, message));
    }

    public static final void makeToast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public static final ProductItem buildProductItem(ProductDetails.OneTimePurchaseOfferDetails details, String title) {
        return new ProductItem(title, details.getFormattedPrice(), details.getPriceCurrencyCode());
    }

    public static final ProductItem buildFromSkuDetails(SkuDetails details) {
        return new ProductItem(details.getTitle(), details.getPrice(), details.getPriceCurrencyCode());
    }
}
