package p.haeg.ads;

/**
 * Callback tied to one ad-tag load (see AdLoadListener).
 */
public interface AdRequestCallback {
}
