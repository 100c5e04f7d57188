package dao;

import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppPlayEvent;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppPlayEventDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppSongEvent;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppSongEventDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOUserSelectedEntityDao;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The greenDAO session over the app's store (database.Database): the saved podcasts, the user-selected entities
 * (favourites, recents) and the song and play events waiting to be sent to the backend.
 */
public class DaoSession extends AbstractDaoSession {
    private final database.Database library;
    private final PodcastDao podcastDao;
    private final GDAOUserSelectedEntityDao userSelectedEntityDao;
    private final GDAOAppSongEventDao songEventDao;
    private final GDAOAppPlayEventDao playEventDao;

    public DaoSession(database.Database library) {
        super(new StandardDatabase(library.getWritableDatabase()));
        this.library = library;
        podcastDao = new PodcastDao(new DaoConfig(getDatabase(), PodcastDao.class), this);
        userSelectedEntityDao = new GDAOUserSelectedEntityDao(userSelectedConfig(), this);
        songEventDao = new GDAOAppSongEventDao(new DaoConfig(getDatabase(), GDAOAppSongEventDao.class), this);
        registerDao(PodcastEntity.class, podcastDao);
        registerDao(UserSelectedEntity.class, userSelectedEntityDao);
        playEventDao = new GDAOAppPlayEventDao(new DaoConfig(getDatabase(), GDAOAppPlayEventDao.class), this);
        registerDao(GDAOAppSongEvent.class, songEventDao);
        registerDao(GDAOAppPlayEvent.class, playEventDao);
    }

    /** GDAOUserSelectedEntityDao extends the raw AbstractDao (its table has no key), so its class is passed raw. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private DaoConfig userSelectedConfig() {
        return new DaoConfig(getDatabase(), (Class) GDAOUserSelectedEntityDao.class);
    }

    /** The store this session works on (its catalogue tables are read through it). */
    public database.Database getLibrary() {
        return library;
    }

    public PodcastDao getPodcastDao() {
        return podcastDao;
    }

    public GDAOUserSelectedEntityDao getGDAOUserSelectedEntityDao() {
        return userSelectedEntityDao;
    }

    public GDAOAppSongEventDao getGDAOAppSongEventDao() {
        return songEventDao;
    }

    public GDAOAppPlayEventDao getGDAOAppPlayEventDao() {
        return playEventDao;
    }
}
