/*
 * b_2.b runs a held Function3 through a new d_2 with the given context and returns that
 * coroutine's result. Field a caches COROUTINE_SUSPENDED as wrapped by o_2.b.
 */
package qf;

public abstract class b_2 {

    public static final Object a;

    static {
        o_2.a_2 companion = o_2.g;
        a = o_2.b(kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED());
    }

    public static final Object a() {
        return a;
    }

    public static final Object b(a_2 blockHolder, Object context) {
        d_2 coroutine = new d_2(blockHolder.a(), context);
        return coroutine.b();
    }
}
