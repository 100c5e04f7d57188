/*
 * Untyped test on two Object arguments that returns a boolean verdict.
 */
package app.functional;

public interface BiPredicate
{
	public boolean test(Object a, Object b);
}
