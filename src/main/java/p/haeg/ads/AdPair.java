/*
 * Holds an AdSpec and an AdHolder in final fields that the constructor sets once and the getters
 * read.
 */
package p.haeg.ads;

public class AdPair {
    public final AdSpec primary;
    public final AdHolder secondary;

    public AdPair(AdSpec primary, AdHolder secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public AdSpec getPrimary() {
        return primary;
    }
    public AdHolder getSecondary() {
        return secondary;
    }
}
