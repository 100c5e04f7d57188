package qf;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function3;

/**
 * Runs one block with its value; the scope is also the block's continuation, so a block that
 * suspends hands its result back through resumeWith.
 */
public final class d_2 implements Continuation<Object> {

    private final Function3 function;
    private final Object value;
    private Object result = b_2.a();

    public d_2(Function3 block, Object value) {
        this.function = block;
        this.value = value;
    }

    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public void resumeWith(Object outcome) {
        this.result = outcome;
    }

    /**
     * Returns the block's value, or throws the failure it ended with.
     */
    public final Object b() {
        Object returned = function.invoke(this, value, this);
        if (returned != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            result = o_2.b(returned);
        }
        p_2.b(result);
        return result;
    }
}
