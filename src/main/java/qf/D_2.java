/*
 * A singleton value whose toString gives "kotlin.Unit". The suspend lambdas here pass it as their
 * starting result.
 */
package qf;

public final class D_2 {

    public static final D_2 a = new D_2();

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
