/*
 * When resumed, invokeSuspend stores the incoming value in state, sets stateFlags' sign bit
 * (Integer.MIN_VALUE), and calls owner.loadTunes again with this object; this method does not
 * touch the other fields.
 */
package app.tunes.core;

public final class TuneLoadContinuation extends xf.d_2 {
    public Object savedValue;
    public Boolean[] enabledFlags;
    public Boolean[] savedFlags;
    public int label;
    public Object state;
    public int stateFlags;
    public final TuneRepository owner;

    public TuneLoadContinuation(TuneRepository tuneRepository, vf.d_2 continuation) {
        super(continuation);
        this.owner = tuneRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.state = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner.loadTunes(this);
    }
}
