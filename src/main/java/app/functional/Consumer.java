/*
 * Takes one untyped Object argument and returns nothing from accept.
 */
package app.functional;

public interface Consumer
{
	public void accept(Object _in);
}
