/*
 * Holds the suspended state of ThrottledCollector.emit: the owner, a collector slot, the resume
 * label and the last result. On resume it calls emit again with itself as the continuation.
 */
package app.flow;

public final class EmitContinuation extends xf.d_2 {
    public Sf.g_2 collector;
    public int label;
    public Object result;
    public final ThrottledCollector owner;

    public EmitContinuation(ThrottledCollector throttledCollector, vf.d_2 continuation) {
        super(continuation);
        this.owner = throttledCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the continuation as resumed for the suspending emit
        this.label |= 0x80000000;
        return this.owner.emit(null, this);
    }
}
