/*
 * Error predicate that answers false for every throwable, so it matches none of them.
 */
package app.store;

public final class NoErrorPredicate implements errors.ErrorPredicate {
    @Override
    public final boolean test(Throwable error) {
        return false;
    }
}
