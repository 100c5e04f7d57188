package qf;

/**
 * A computation's outcome held as a plain Object: the value itself on success, or a b_2 that
 * carries the throwable on failure. b wraps nothing, so a success is the value unchanged.
 */
public final class o_2 {

    public static final a_2 g = new a_2();

    public static final Object b(Object value) {
        return value;
    }

    /**
     * True only for a b_2, whatever value a success holds (null included).
     */
    public static final boolean g(Object outcome) {
        return outcome instanceof b_2;
    }

    public static final class a_2 {
    }

    public static final class b_2 implements java.io.Serializable {

        public final Throwable f;

        public b_2(Throwable exception) {
            this.f = exception;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof b_2 && f.equals(((b_2) other).f);
        }

        @Override
        public int hashCode() {
            return f.hashCode();
        }

        @Override
        public String toString() {
            return "Failure(" + f + ")";
        }
    }
}
