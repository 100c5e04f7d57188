package ads.config

import app.identity.AdsIdentity

/**
 * Supplies the ads identifier from [AdsIdentity].
 */
internal object AdsIdSupplier : () -> String {

    /**
     * Read on every invocation, so callers always get the current id.
     */
    override fun invoke() = AdsIdentity.getTargetingId()
}
