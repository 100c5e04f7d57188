/*
 * Combines two untyped Object arguments into a single Object result.
 */
package app.functional;

public interface BinaryOperator
{
    public Object apply(Object a, Object b);
}
