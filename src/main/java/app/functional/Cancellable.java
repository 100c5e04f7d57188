/*
 * Single-method handle that exposes cancel, with no arguments or result.
 */
package app.functional;

public interface Cancellable
{
	public void cancel();
}
