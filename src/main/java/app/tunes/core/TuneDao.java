package app.tunes.core;

/**
 * Read operations for tunes; observeTuneById narrows to a single tune by its id.
 */
public interface TuneDao {
    Object loadTunes(vf.d_2 continuation);

    Sf.f_2 observeTunes();

    Sf.f_2 observeTuneById(long id);
}
