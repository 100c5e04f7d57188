/*
 * Holds the suspended state of Companion.fetch: the owner, a saved value, a guard, the resumed
 * input and the label. On resume it calls fetch again with null and zero arguments and itself as
 * the continuation.
 */
package app.flow;

import Ef.l_2;

public final class FetchContinuation extends xf.d_2 {
    public Object savedValue;
    public l_2 guard;
    public Object input;
    public int label;
    public final Companion owner;

    public FetchContinuation(Companion throttleInfo, vf.d_2 continuation) {
        super(continuation);
        this.owner = throttleInfo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // Flags the continuation as resumed for the suspending fetch
        this.label |= 0x80000000;
        return Companion.fetch(this.owner, null, null, 0L, null, this);
    }
}
