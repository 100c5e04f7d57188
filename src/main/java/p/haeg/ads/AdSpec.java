package p.haeg.ads;

/**
 * What the SDK knows of an ad it is asked to verify (the first half of an AdPair).
 */
public interface AdSpec {
}
