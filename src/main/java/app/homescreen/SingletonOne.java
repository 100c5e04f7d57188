/*
 * Stateless TagBase subclass exposed as a single shared INSTANCE.
 */
package app.homescreen;

public final class SingletonOne extends TagBase {

    public static final SingletonOne INSTANCE = new SingletonOne();

    public SingletonOne() {
        super(0);
    }
}
