/*
 * Continuation frame for a suspended EventDispatcher.dispatch call. On resume it records the
 * result, sets the high bit of label, re-enters dispatch with a null first argument and itself,
 * and returns what dispatch returns.
 */
package app.network;

import app.continuation.Continuation;
import app.continuation.impl.ContinuationFrame;

import java.util.List;

public final class LoadContinuation extends ContinuationFrame {
    
    public LoadContinuation( EventDispatcher dispatcher, Continuation continuation) {
        super( continuation );
        this.dispatcher = dispatcher;
    }
    public int label;
    public Object result;
    public List items;
    public final EventDispatcher dispatcher;
    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label = this.label | Integer.MIN_VALUE;
        Object load = dispatcher.dispatch( null, this );
        return load;
    }
}
