/*
 * Podcast is an immutable podcast record that converts to and from the greenDAO PodcastEntity and
 * can be passed in a Parcel. The static helpers load, store and delete rows through the session's
 * podcast DAO, keyed by the podcast id. The private constructor and convertToDb copy the same five
 * fields in opposite directions. For playback and history, the title is the name, the subtitle is
 * the artist, and the media ID and hash code come from the id alone.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dao.DaoSession;
import dao.PodcastEntity;
import dao.UserSelectedEntity;

import history.StoreExtraAdapter;
import history.SubtitleContext;
import history.Playable;

import java.util.Locale;

@Keep
public class Podcast implements StoreExtraAdapter, Playable, Parcelable {

    /**
     * %1$ reuses the first argument for both numbers, so formatting 400 gives "400x400b".
     */
    private static final String SIZE_TARGET_FORMAT = "%1$dx%1$db";
    /**
     * Matches a size token such as "600x600b" inside an artwork URL.
     */
    private static final String SIZE_REGEX = "\\d+x\\d+b";
    private final long id;
    private final String name,description,artistName,artworkUrl;

    public static void delete(DaoSession daoSession, long id) {
        daoSession.getPodcastDao().deleteByKey(id);
    }

    @Nullable
    public static Podcast get(DaoSession daoSession, long id) {
        // load returns null when no row has this id, and the method then returns null too.
        PodcastEntity dbPodcast = (PodcastEntity) daoSession.getPodcastDao().load(id);
        return dbPodcast != null ? new Podcast(dbPodcast) : null;
    }

    public static void insertOrReplace(DaoSession dbSession, Podcast podcast) {
        // A null podcast is ignored. Otherwise a row with the same key is replaced.
        if (podcast != null) {
            dbSession.getPodcastDao().insertOrReplace(podcast.convertToDb());
        }
    }

    private PodcastEntity convertToDb() {
        // PodcastEntity takes artistName before description, while the public constructor takes
        // description first; swapping them would mix the two fields up.
        return new PodcastEntity(id, name, artistName, description, artworkUrl);
    }

    public Podcast(long id, @NonNull String name, @Nullable String description, @NonNull String artistName,
            @NonNull String artworkUrl) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.artistName = artistName;
        this.artworkUrl = artworkUrl;
    }

    private Podcast(PodcastEntity dbPodcast) {
        this.id = dbPodcast.getId();
        this.name = dbPodcast.getName();
        this.artistName = dbPodcast.getArtistName();
        this.description = dbPodcast.getDescription();
        this.artworkUrl = dbPodcast.getArtworkUrl();
    }

    @NonNull
    public String getArtist() {
        return artistName;
    }

    @Override
    @NonNull
    public String getImageURL() {
        // Locale.US keeps the digits ASCII whatever the device locale is.
        String sizeTarget = String.format(Locale.US, SIZE_TARGET_FORMAT, 400);
        // Rewrites every size token to 400x400; for example, ".../600x600b.jpg" becomes
        // ".../400x400b.jpg". A null artworkUrl yields an empty string.
        return artworkUrl != null ? artworkUrl.replaceAll(SIZE_REGEX, sizeTarget) : "";
    }

    @NonNull
    public String getArtworkUrl() {
        return artworkUrl;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    @Override
    @NonNull
    public String getMediaID() {
        // For example, id 42 gives "Podcast:42".
        return "Podcast:" + getObjectId();
    }

    @NonNull
    public String getName() {
        return name;
    }

    @Override
    public long getObjectId() {
        return getId();
    }

    @NonNull
    @Override
    public UserSelectedEntity.Type getSelectedEntityType() {
        return UserSelectedEntity.Type.PODCAST;
    }

    @NonNull
    @Override
    public String getSubTitle(@Nullable SubtitleContext lastTunedExporter) {
        // The subtitle context is ignored; the artist is always returned.
        return getArtist();
    }

    @NonNull
    @Override
    public String getTitle() {
        return getName();
    }

    @Override
    public int hashCode() {
        // Only the id feeds the hash, so podcasts with equal ids hash the same whatever their
        // other fields.
        return Long.valueOf(id).hashCode();
    }

    // Parcelable: a Podcast is handed to the podcast screen as the navigation argument "argPodcast".
    public static final Creator<Podcast> CREATOR = new Creator<Podcast>() {
        @Override
        public Podcast createFromParcel(Parcel in) {
            // Reads a long and then four strings, in the exact order writeToParcel writes them,
            // which is also the public constructor's parameter order (name, description,
            // artistName, artworkUrl).
            return new Podcast(in.readLong(), in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public Podcast[] newArray(int size) {
            return new Podcast[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this write order must be matched in CREATOR.createFromParcel.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(artistName);
        dest.writeString(artworkUrl);
    }
}
