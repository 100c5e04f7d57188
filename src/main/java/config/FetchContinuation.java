/*
 * Holds the suspended state of AppState.fetch: the resumed result, label and one saved value.
 * invokeSuspend records the result, sets label's top bit and re-enters fetch with this object.
 */
package config;

import coroutines.Completion;
import internal.ContinuationBase;

public final class FetchContinuation extends ContinuationBase {
    public Object result;
    public Object savedValue;
    public int label;
    public final AppState owner;

    public FetchContinuation(AppState appState, Completion completion) {
        super(completion);
        this.owner = appState;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetch(this);
    }
}
