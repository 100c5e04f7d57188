/*
 * Stateless TagBase subclass whose one shared object is INSTANCE.
 */
package app.homescreen;

public final class SingletonTwo extends TagBase {

    public static final SingletonTwo INSTANCE = new SingletonTwo();

    public SingletonTwo() {
        super(0);
    }
}
