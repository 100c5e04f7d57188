package com.garlano.mytuner.dataprovider.db.objects;

import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppPlayEvent;
import com.garlano.mytuner.dataprovider.helpers.DateTimeHelpers;

import dao.DaoSession;

import java.util.Date;

/**
 * One stream of a station as MediaService2 tries it: when it began, whether and when it played, whether it sent
 * metadata. Its outcome is stored as a play event in the DaoSession (kept until the sync sends it).
 */
public class StreamWrapper {
    private final Long radioId;
    private final String streamUrl;
    private Date startDate;
    private Date playDate;
    private boolean didPlay;
    private boolean hasMetadata;

    public StreamWrapper(Long radioId, String streamUrl) {
        this.radioId = radioId;
        this.streamUrl = streamUrl;
    }

    public void setStartDateToNow() {
        startDate = DateTimeHelpers.getCurrentDate();
    }

    public void setPlayDateToNow() {
        playDate = DateTimeHelpers.getCurrentDate();
    }

    public void setDidPlay(boolean didPlay) {
        this.didPlay = didPlay;
    }

    public boolean didPlay() {
        return didPlay;
    }

    /** A stream that never reached playing has failed. */
    public boolean didFail() {
        return !didPlay;
    }

    public void setHasMetadata(boolean hasMetadata) {
        this.hasMetadata = hasMetadata;
    }

    public void reportSuccess(DaoSession session, String openSource) {
        session.getGDAOAppPlayEventDao().insert(event(true, null, null, openSource));
    }

    public void reportError(DaoSession session, String errorMessage, String title, String openSource) {
        session.getGDAOAppPlayEventDao().insert(event(false, errorMessage, title, openSource));
    }

    private GDAOAppPlayEvent event(boolean success, String errorMessage, String title, String openSource) {
        GDAOAppPlayEvent event = new GDAOAppPlayEvent();
        event.setRadio(radioId);
        event.setStream_url(streamUrl);
        event.setSuccess(success);
        event.setError(errorMessage);
        event.setTitle(title);
        event.setOpen_source(openSource);
        event.setStart_date(startDate != null ? DateTimeHelpers.formatDateToServer(startDate) : null);
        event.setPlay_date(playDate != null ? DateTimeHelpers.formatDateToServer(playDate) : null);
        event.setHas_metadata(hasMetadata);
        return event;
    }
}
