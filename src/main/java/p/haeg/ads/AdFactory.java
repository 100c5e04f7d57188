/*
 * A single-method contract that builds an AdHandler from an ad data provider.
 */
package p.haeg.ads;

public interface AdFactory {

    AdHandler createAdapter(AdDataProvider<?> adInteractionListener);

}
