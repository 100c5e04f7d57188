/*
 * Callback interface that receives a loaded ad's tag data together with the callback of its
 * request.
 */
package p.haeg.ads;

public interface AdLoadListener {
    void onLoadResult(AdTagData adTagData, AdRequestCallback callback);
}
