/*
 * Clears an ad reference by handing it to the inherited handleRawResponse with an empty response,
 * ignoring any exception.
 */
package p.haeg.ads;

import java.lang.ref.WeakReference;

public final class SafeReferenceAdapter extends PrebidResponseHandler {
    
    public SafeReferenceAdapter(AdContext adContext) 
    {
        super(adContext);
    }

    @Override
    public void clearReference (WeakReference<Object> adRef) {
        try {
            handleRawResponse(adRef, "");    
        } catch (Exception ignored) {}
    }

}
