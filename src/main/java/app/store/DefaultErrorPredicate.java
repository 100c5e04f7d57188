/*
 * Error predicate whose test rejects every throwable by returning false, whatever is passed.
 */
package app.store;

public final class DefaultErrorPredicate implements errors.ErrorPredicate {
    @Override
    public final boolean test(Throwable error) {
        return false;
    }
}
