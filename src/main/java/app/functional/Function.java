/*
 * Maps one untyped Object argument to an Object result through apply.
 */
package app.functional;

public interface Function
{
	public Object apply(Object in);
}
