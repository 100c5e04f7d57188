/*
 * Continuation frame for a suspended EventDispatcher.dispatchAndReturn call. On resume it stores
 * the result, sets the high bit of label, re-enters dispatchAndReturn with a null first argument
 * and itself, and returns that call's result.
 */
package app.network;

import app.continuation.Continuation;
import app.continuation.impl.ContinuationFrame;

import java.util.List;

public final class SaveContinuation extends ContinuationFrame {
    public SaveContinuation( EventDispatcher dispatcher, Continuation continuation) {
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
        Object saveAll = dispatcher.dispatchAndReturn( null, this );
        return saveAll;
    }
}
