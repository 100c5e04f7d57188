package app.platform;

import java.lang.reflect.Method;

/**
 * Platform calls that older runtimes may lack, made through reflection where the method exists.
 */
public abstract class PlatformSupport {

    /**
     * Attaches exception to cause as suppressed when the runtime has Throwable.addSuppressed;
     * otherwise nothing is recorded.
     */
    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            Method method = Throwable.class.getMethod("addSuppressed", Throwable.class);
            method.invoke(cause, exception);
        } catch (ReflectiveOperationException ignored) {
        }
    }
}
