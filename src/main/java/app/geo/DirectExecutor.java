/*
 * Executor that runs each command synchronously on the calling thread, shared through a single
 * static instance.
 */
package app.geo;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
    public static final DirectExecutor instance = new DirectExecutor();

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
