/*
 * Holds the suspended state of AppState.resolve: the resumed result, label, saved state, lock and
 * producer. invokeSuspend records the result, sets label's top bit and re-enters resolve with a
 * null producer and this object.
 */
package config;

import coroutines.Completion;
import functions.Producer;
import internal.ContinuationBase;
import sync.SuspendLock;

public final class ResolveContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public AppState savedState;
    public SuspendLock lock;
    public Producer producer;
    public final AppState owner;

    public ResolveContinuation(AppState appState, Completion completion) {
        super(completion);
        this.owner = appState;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.resolve(null, this);
    }
}
