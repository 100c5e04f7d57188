/*
 * Adapts a Task into a callable that can be cleared before it runs, and turns any failure into a
 * null result.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;

public class CallableTaskWrapper<T> implements ClearableCallable<T> {

    public CallableTaskWrapper.Task<T> task;


    public interface Task<T> {
        T run();
    }

    public CallableTaskWrapper(@NonNull Task<T> task) {
        this.task = task;
    }

    @Override
    public void clearTask() {
        task = null;
    }

    @Override
    public T call() throws Exception {
        // Returns null when the task was cleared or threw; exceptions and OutOfMemoryError are
        // logged and reported as SDK exceptions instead of reaching the caller.
        try {
            if (task != null) {
                return task.run();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
            ErrorReporter.INSTANCE.report(e, "saved_exception", LogEventType.SDK_EXCEPTION, "exception", null);
        } catch (OutOfMemoryError e) {
            ErrorLogger.logException(e);
            ErrorReporter.INSTANCE.report(e, "saved_exception", LogEventType.SDK_EXCEPTION, "exception", null);
        }
        return null;
    }
}
