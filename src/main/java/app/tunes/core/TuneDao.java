/*
 * Loads all tunes once, or observes all tunes or one by id.
 */
package app.tunes.core;

public interface TuneDao {
    Object loadTunes(kotlin.coroutines.Continuation continuation);

    kotlinx.coroutines.flow.Flow observeTunes();

    kotlinx.coroutines.flow.Flow observeTuneById(long id);
}
