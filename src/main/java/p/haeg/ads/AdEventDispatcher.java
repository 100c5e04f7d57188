/*
 * Forwards each load result and its callback, unchanged, to one HtmlTagAdapter that is created
 * with the dispatcher.
 */
package p.haeg.ads;

public final class AdEventDispatcher implements AdLoadListener {

    public final HtmlTagAdapter handler = new HtmlTagAdapter(null, 1, null);

    @Override
    public void onLoadResult(AdTagData params, AdRequestCallback callback) {
        handler.onLoadResult(params, callback);
    }
}
