package p.haeg.ads;

/**
 * The tag of one ad load, as handed to an AdLoadListener.
 */
public class AdTagData {
}
