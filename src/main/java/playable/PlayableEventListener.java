/*
 * Callbacks covering a playable item and its wrapper: begin, prepared, metadata and end, plus
 * separate hooks for parse, wrapper and player errors.
 */
package playable;

import app.history.SettingsHolder;
import history.Playable;

public interface PlayableEventListener {
    void onPlayableBegin(Playable storeDeleteAdapter, String playerName);

    void onWrapperBegin(SettingsHolder settingsHolder);

    void onPlayableParseError();

    void onPlayerError(String tag, int type, int code);

    void onPlayableEnd();

    void onWrapperMetadata();

    void onWrapperPrepared();

    void onWrapperError();
}
