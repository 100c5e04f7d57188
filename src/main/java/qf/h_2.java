package qf;

/**
 * A major.minor.patch version.
 */
public final class h_2 {

    public final int major;
    public final int minor;
    public final int patch;

    public h_2(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + patch;
    }
}
