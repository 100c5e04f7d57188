package com.garlano.mytuner.dataprovider.db.greendao;

/**
 * How one play went: a station's stream (radio, stream_url) or a podcast episode (episode), whether it played
 * (success) or why not (error, with the station's title), where the play was opened from, when it began and played
 * (server date format), whether the stream sent metadata, and an episode's play time in ms. Kept until the sync sends it.
 */
public class GDAOAppPlayEvent {
    private Long id;
    private Long radio;
    private Long episode;
    private String stream_url;
    private Boolean success;
    private String error;
    private String title;
    private String open_source;
    private String start_date;
    private String play_date;
    private Boolean has_metadata;
    private Long play_time;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRadio() {
        return radio;
    }

    public void setRadio(Long radio) {
        this.radio = radio;
    }

    public Long getEpisode() {
        return episode;
    }

    public void setEpisode(Long episode) {
        this.episode = episode;
    }

    public String getStream_url() {
        return stream_url;
    }

    public void setStream_url(String stream_url) {
        this.stream_url = stream_url;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOpen_source() {
        return open_source;
    }

    public void setOpen_source(String open_source) {
        this.open_source = open_source;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getPlay_date() {
        return play_date;
    }

    public void setPlay_date(String play_date) {
        this.play_date = play_date;
    }

    public Boolean getHas_metadata() {
        return has_metadata;
    }

    public void setHas_metadata(Boolean has_metadata) {
        this.has_metadata = has_metadata;
    }

    public Long getPlay_time() {
        return play_time;
    }

    public void setPlay_time(Long play_time) {
        this.play_time = play_time;
    }
}
