package history;

/**
 * Something the user can play: a station, a podcast, an episode. The media id names it to the player
 * ("Radio:12", "Podcast:42", "Episode:42:4201"). A list hands its last tuned item to getSubTitle as the context.
 */
public interface Playable extends SubtitleContext {
    String getMediaID();

    String getTitle();

    String getImageURL();

    String getSubTitle(SubtitleContext context);

    long getObjectId();
}
