/*
 * When resumed, invokeSuspend stores the incoming value in result, sets label's sign bit
 * (Integer.MIN_VALUE), and calls owner.findTune again with 0L and this object.
 */
package app.tunes.core;

public final class TuneRepositoryContinuation extends xf.d_2 {
    public long tuneId;
    public TuneRepository repository;
    public Object result;
    public int label;
    public final TuneRepository owner;

    public TuneRepositoryContinuation(TuneRepository tuneRepository, vf.d_2 continuation) {
        super(continuation);
        this.owner = tuneRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.findTune(0L, this);
    }
}
