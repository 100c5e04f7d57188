/*
 * Holds a Function3 block, which b_2.b passes to a new d_2 coroutine.
 */
package qf;

public final class a_2 {

    public final kotlin.jvm.functions.Function3 a;

    public a_2(kotlin.jvm.functions.Function3 block) {
        this.a = block;
    }

    public final kotlin.jvm.functions.Function3 a() {
        return this.a;
    }
}
