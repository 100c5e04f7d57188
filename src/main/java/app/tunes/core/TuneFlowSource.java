/*
 * Exposes the first and last ids, and also observes each of them as a Flow.
 */
package app.tunes.core;

public interface TuneFlowSource {
    long getFirstId();

    long getLastId();

    kotlinx.coroutines.flow.Flow observeFirst();

    kotlinx.coroutines.flow.Flow observeLast();
}
