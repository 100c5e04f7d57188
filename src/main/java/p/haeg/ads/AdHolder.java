package p.haeg.ads;

/**
 * Holder of the ad an AdSpec describes (the second half of an AdPair).
 */
public interface AdHolder {
}
