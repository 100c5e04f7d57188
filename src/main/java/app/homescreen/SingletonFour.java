/*
 * Stateless TagBase subclass; callers use the one shared INSTANCE.
 */
package app.homescreen;

public final class SingletonFour extends TagBase {

    public static final SingletonFour INSTANCE = new SingletonFour();

    public SingletonFour() {
        super(0);
    }
}
