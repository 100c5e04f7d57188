/*
 * Callback interface with no arguments and no result, invoked through run.
 */
package app.functional;

public interface Action
{
	public void run();
}
