/*
 * Continuation frame for a suspended SuspendLoader.load call. When resumed, it stores the incoming
 * result, sets the high bit of label, calls load(false, this) again on the same receiver and
 * returns whatever load returns.
 */
package app.network;

import app.continuation.Continuation;
import app.continuation.impl.ContinuationFrame;

public final class ContinuationLoad extends ContinuationFrame {
    public ContinuationLoad( SuspendLoader receiver, Continuation continuation) {
        super( continuation );
        this.receiver = receiver;
    }
    public int label;
    public Object result;
    public final SuspendLoader receiver;
    public SuspendLoader loader;
    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label = this.label | Integer.MIN_VALUE;
        Object load = receiver.load(false, this);
        return load;
    }
}
