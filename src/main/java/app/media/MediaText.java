/*
 * Song text for the current item: artist, title and two image URIs, all set once in the
 * constructor. The subtitle "artist — title" exists only when both parts are non-empty. Equality
 * compares only artist and title and ignores both URIs.
 */
package app.media;

public class MediaText {
    public final String artist;
    public final String title;
    public final String artUri;
    public final String iconUri;

    public MediaText(String artist, String title, String artUri, String iconUri) {
        this.artist = artist;
        this.title = title;
        this.artUri = artUri;
        this.iconUri = iconUri;
    }

    /**
     * Two nulls are equal, and a null against a non-null value on either side is unequal.
     */
    public static boolean equalsNullSafe(String left, String right) {
        if (left == null && right == null) {
            return true;
        }
        return left != null && left.equals(right);
    }

    public String getArtUri() {
        return artUri;
    }

    public String getArtist() {
        return artist;
    }

    /**
     * For example, artist "A" and title "B" give "A — B". An empty or null part gives null, so
     * callers fall back to other text.
     */
    public String getSubtitle() {
        if (isIncomplete()) {
            return null;
        }
        return artist + " \u2014 " + title;
    }

    public String getIconUri() {
        return iconUri;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof MediaText)) {
            return false;
        }
        MediaText otherText = (MediaText) other;
        return equalsNullSafe(artist, otherText.artist) && equalsNullSafe(title, otherText.title);
    }

    public boolean isIncomplete() {
        return artist == null || artist.isEmpty() || title == null || title.isEmpty();
    }
}
