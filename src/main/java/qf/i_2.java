/*
 * a() builds a new h_2 from fixed arguments on every call instead of reusing one.
 */
package qf;

public final class i_2 {
    public static final i_2 a = new i_2();

    public static final h_2 a() {
        return new h_2(1, 9, 21);
    }
}
