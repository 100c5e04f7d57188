/*
 * Holds the suspended state of AppState.sync: the resumed result, label, saved state and lock.
 * invokeSuspend records the result, sets label's top bit and re-enters sync with this object.
 */
package config;

import coroutines.Completion;
import internal.ContinuationBase;
import sync.SuspendLock;

public final class SyncContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public AppState savedState;
    public SuspendLock lock;
    public final AppState owner;

    public SyncContinuation(AppState appState, Completion completion) {
        super(completion);
        this.owner = appState;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.sync(this);
    }
}
