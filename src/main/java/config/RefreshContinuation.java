/*
 * Holds the suspended state of AppState.refresh: the resumed result, label, saved state, lock and
 * force flag. invokeSuspend records the result, sets label's top bit and re-enters refresh with
 * false and this object, not the saved force field.
 */
package config;

import coroutines.Completion;
import internal.ContinuationBase;
import sync.SuspendLock;

public final class RefreshContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public AppState savedState;
    public SuspendLock lock;
    public boolean force;
    public final AppState owner;

    public RefreshContinuation(AppState appState, Completion completion) {
        super(completion);
        this.owner = appState;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.refresh(false, this);
    }
}
