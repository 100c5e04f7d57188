/*
 * Stateless TagBase subclass, reached through the shared INSTANCE.
 */
package app.homescreen;

public final class SingletonThree extends TagBase {

    public static final SingletonThree INSTANCE = new SingletonThree();

    public SingletonThree() {
        super(0);
    }
}
