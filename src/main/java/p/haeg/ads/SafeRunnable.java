/*
 * Runs the wrapped task once and reports any Exception or OutOfMemoryError except
 * IllegalStateException; other throwables are dropped, and the task is released afterwards.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;

public class SafeRunnable implements Runnable {

    public Runnable task;

    public SafeRunnable(@NonNull Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.run();
        } catch (Exception | OutOfMemoryError throwable) {
            if (!(throwable instanceof IllegalStateException)) {
                ErrorLogger.INSTANCE.report(throwable, "saved_exception", ErrorType.SDK_EXCEPTION, "exception", null);
            }
        } catch (Throwable ignore) {
        } finally {
            // The task is cleared even on failure, so a second run hits a NullPointerException,
            // which is caught and reported.
            task = null;
        }
    }
}
