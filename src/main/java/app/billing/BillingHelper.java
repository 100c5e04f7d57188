package app.billing;

import purchases.ProductsHolder;
import purchases.PurchaseResult;
import purchases.StoreClearAdapter;

import products.ProductItem;

import android.app.Activity;
import android.widget.Toast;

import com.android.billingclient.api.SkuDetails;

/**
 * Static helpers. The public entry points delegate to the same-named implementations below, so
 * behaviour changes belong there.
 */
public abstract class BillingHelper {
    public static final boolean isPurchased(StoreClearAdapter purchase) {
        return isPurchasedPurchase(purchase);
    }

    public static final boolean isPurchasedResult(PurchaseResult result) {
        return hasPurchasedResult(result);
    }

    public static final void showToast(Activity activity, String message) {
        showToastOnUiThread(activity, message);
    }

    public static final ProductItem toProductItem(ProductsHolder.ProductDetails details, String title) {
        return buildProductItem(details, title);
    }

    public static final ProductItem fromSkuDetails(SkuDetails details) {
        return buildFromSkuDetails(details);
    }

    /**
     * A null purchase throws NullPointerException on getResult before any check.
     */
    public static final boolean isPurchasedPurchase(StoreClearAdapter purchase) {
        return isOkResponse(purchase.getResult());
    }

    public static final boolean hasPurchasedResult(PurchaseResult result) {
        return isOkResponse(result.getResult());
    }

    /**
     * Only a code of exactly 2 counts as purchased. Every other value, including unknown ones,
     * reads as not purchased.
     */
    public static final boolean isOkResponse(com.android.billingclient.api.a_2 response) {
        return response.b() == 2;
    }

    /**
     * Toast must be shown on the UI thread. runOnUiThread runs at once when already there and
     * posts otherwise.
     */
    public static final void showToastOnUiThread(Activity activity, String message) {
        activity.runOnUiThread(() -> makeToast(activity, message));
    }

    public static final void makeToast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The title comes from the caller, not from details.
     */
    public static final ProductItem buildProductItem(ProductsHolder.ProductDetails details, String title) {
        return new ProductItem(title, details.getPrice(), details.getCurrencyCode());
    }

    public static final ProductItem buildFromSkuDetails(SkuDetails details) {
        return new ProductItem(details.c(), details.a(), details.b());
    }
}
