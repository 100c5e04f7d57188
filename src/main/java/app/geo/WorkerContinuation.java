/*
 * Holds GtWorker.doWork's resumable state. invokeSuspend saves the resumed result first, then sets
 * label's sign bit while leaving its lower bits intact. Only then does it re-enter doWork with
 * itself as argument.
 */
package app.geo;

import app.continuation.Continuation;
import app.continuation.impl.BaseContinuation;
import de.geo.truth.components.work.GtWorker;

public final class WorkerContinuation extends BaseContinuation {

    public int label;
    public Object result;

    public final GtWorker worker;

    public WorkerContinuation(GtWorker worker, Continuation continuation) {
        super(continuation);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        result = $result;
        label |= Integer.MIN_VALUE;
        return worker.doWork(this);
    }
}
