/*
 * Kotlin continuation for StoreClearAdapter.execute: on resume it records the result, flags label
 * as resuming and calls execute again with itself, so the suspended call continues from its saved
 * state.
 */
package app.homescreen;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final StoreClearAdapter owner;

    public SuspendContinuation(StoreClearAdapter owner, Continuation<Object> continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // high bit marks that the suspended call is being resumed
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
