package p.haeg.ads;

/**
 * Source of the creative data (of type T) the SDK extracts from a network's ad object.
 */
public interface AdDataProvider<T> {
}
