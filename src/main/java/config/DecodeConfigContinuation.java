/*
 * Holds the suspended state of AppState.decodeConfig: the resumed result, label and saved state
 * and data. invokeSuspend records the result, sets the top bit of label and re-enters decodeConfig
 * with this object.
 */
package config;

import coroutines.Completion;
import internal.ContinuationBase;
import model.ConfigData;

public final class DecodeConfigContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public AppState savedState;
    public ConfigData savedData;
    public final AppState owner;

    public DecodeConfigContinuation(AppState appState, Completion completion) {
        super(completion);
        this.owner = appState;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.decodeConfig(this);
    }
}
