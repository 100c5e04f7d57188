/*
 * isEnabled always returns true and reads no state or configuration.
 */
package app.ui;

public abstract class DefaultFlags
{
    public static final boolean isEnabled() {
        return true;
    }
}
