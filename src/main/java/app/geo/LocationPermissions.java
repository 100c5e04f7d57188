/*
 * Immutable value holding three permission flags. equals and hashCode compare all three flags, so
 * the type can serve as a map key or set element.
 */
package app.geo;

public final class LocationPermissions {
    public final boolean fine;
    public final boolean coarse;
    public final boolean background;

    public LocationPermissions(boolean fine, boolean coarse, boolean background) {
        this.fine = fine;
        this.coarse = coarse;
        this.background = background;
    }

    // Getter
    public final boolean getCoarse() { return coarse; }
    public final boolean getBackground() { return background; }
    public final boolean getFine() { return fine; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LocationPermissions)) return false;
        LocationPermissions that = (LocationPermissions) o;
        return fine == that.fine && coarse == that.coarse && background == that.background;
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false; the three are folded with the
        // usual multiplier of 31.
        int result = Boolean.hashCode(fine);
        result = 31 * result + Boolean.hashCode(coarse);
        result = 31 * result + Boolean.hashCode(background);
        return result;
    }

    @Override
    public String toString() {
        // Object's default is used, so the output shows class and identity hash rather than the
        // flags. Two equal instances can therefore print differently.
        return super.toString();
    }
}
