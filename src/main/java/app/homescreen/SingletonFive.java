/*
 * Stateless TagBase subclass, shared through its single INSTANCE.
 */
package app.homescreen;

public final class SingletonFive extends TagBase {

    public static final SingletonFive INSTANCE = new SingletonFive();

    public SingletonFive() {
        super(0);
    }
}
