package errors;

/**
 * Decides whether an error is one the caller treats specially.
 */
public interface ErrorPredicate {
    boolean test(Throwable error);
}
