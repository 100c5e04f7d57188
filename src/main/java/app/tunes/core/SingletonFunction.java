/*
 * Shared BaseAction instance, built with argument 0.
 */
package app.tunes.core;

import app.model.BaseAction;

public final class SingletonFunction extends BaseAction {
    public static final SingletonFunction INSTANCE = new SingletonFunction();

    public SingletonFunction() {
        super(0);
    }
}
