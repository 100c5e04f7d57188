package model;

import com.garlano.mytuner.dataprovider.api.EpisodeData;

import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppPlayEvent;
import com.garlano.mytuner.dataprovider.helpers.DateTimeHelpers;

import dao.DaoSession;
import dao.UserSelectedEntity;

import history.StoreExtraAdapter;
import history.SubtitleContext;
import history.Playable;

import java.text.DateFormat;
import java.util.Date;

/** One episode of a podcast, as the podcast screen lists it and the player plays it. */
public class PodcastEpisode implements Playable, StoreExtraAdapter {
    public static final String MEDIA_ID_PREFIX = "Episode:";

    private final long id;
    private final long podcastId;
    private final String title;
    private final long publishedSeconds;
    private final String mediaUrl;
    private final String artworkUrl;
    /** When the player began this episode and when it started playing (the stream-quality reporter sets them). */
    private Date startDate;
    private Date playDate;

    /** An episode the backend sent; it shows its podcast's artwork. */
    public PodcastEpisode(EpisodeData episode, long podcastId, String artworkUrl) {
        this.id = episode.getId();
        this.podcastId = podcastId;
        this.title = episode.getTitle() != null ? episode.getTitle() : "";
        this.publishedSeconds = episode.getPublishedSeconds();
        this.mediaUrl = episode.getMediaUrl();
        this.artworkUrl = artworkUrl;
    }

    public long getPodcastId() {
        return podcastId;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public Date getPublishedDate() {
        return new Date(publishedSeconds * 1000L);
    }

    /** "Episode:<podcast id>:<episode id>", e.g. "Episode:42:4201". */
    @Override
    public String getMediaID() {
        return MEDIA_ID_PREFIX + podcastId + ":" + id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getImageURL() {
        return artworkUrl;
    }

    /** The day the episode came out, in the device's format. */
    @Override
    public String getSubTitle(SubtitleContext context) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(getPublishedDate());
    }

    @Override
    public long getObjectId() {
        return id;
    }

    @Override
    public UserSelectedEntity.Type getSelectedEntityType() {
        return UserSelectedEntity.Type.EPISODE;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDateToNow() {
        startDate = DateTimeHelpers.getCurrentDate();
    }

    public void setPlayDateToNow() {
        playDate = DateTimeHelpers.getCurrentDate();
    }

    /** Stores a play of this episode that lasted playTime ms. */
    public void reportSuccess(DaoSession session, long playTime) {
        GDAOAppPlayEvent event = playEvent(true);
        event.setPlay_time(playTime);
        session.getGDAOAppPlayEventDao().insert(event);
    }

    /** Stores a play of this episode that failed. */
    public void reportError(DaoSession session) {
        session.getGDAOAppPlayEventDao().insert(playEvent(false));
    }

    private GDAOAppPlayEvent playEvent(boolean success) {
        GDAOAppPlayEvent event = new GDAOAppPlayEvent();
        event.setEpisode(id);
        event.setStream_url(mediaUrl);
        event.setSuccess(success);
        event.setStart_date(startDate != null ? DateTimeHelpers.formatDateToServer(startDate) : null);
        event.setPlay_date(playDate != null ? DateTimeHelpers.formatDateToServer(playDate) : null);
        return event;
    }
}
