/*
 * a wraps a throwable as an o_2.b_2 failure holder. b inspects a result: for such a holder it
 * throws the stored throwable through rethrow, and for any other value it returns normally.
 */
package qf;

public abstract class p_2 {

    public static final Object a(Throwable exception) {
        return new o_2.b_2(exception);
    }

    public static final void b(Object constructor) {
        try {
            if (constructor instanceof o_2.b_2) {
                throw ((o_2.b_2) constructor).f;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }

    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
