package app.tunes.core;

/**
 * First and last ids are available both as plain values and through the observe methods.
 */
public interface TuneFlowSource {
    long getFirstId();

    long getLastId();

    Sf.f_2 observeFirst();

    Sf.f_2 observeLast();
}
