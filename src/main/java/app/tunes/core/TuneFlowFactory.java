/*
 * Passes a HomeTabViewModel built from function and l to Sf.h_2.x.
 */
package app.tunes.core;

public abstract class TuneFlowFactory {

    public static Sf.f_2 createTuneFlow(long l, Ef.l_2 function) {
        return Sf.h_2.x(new HomeTabViewModel(function, l, null));
    }
}
