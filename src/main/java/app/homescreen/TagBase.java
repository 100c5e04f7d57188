/*
 * Abstract base with no state; the int constructor ignores its argument and defers to the
 * no-argument one.
 */
package app.homescreen;

public abstract class TagBase {

    public TagBase() {
    }

    public TagBase(int marker) {
        this();
    }
}
