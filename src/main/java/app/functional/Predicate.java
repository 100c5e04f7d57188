/*
 * Tests one untyped Object argument and returns a boolean from test.
 */
package app.functional;

public interface Predicate
{
    public boolean test(Object in);
}
