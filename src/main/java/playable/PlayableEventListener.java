package playable;

import app.history.SettingsHolder;
import app.history.StoreDeleteAdapter;

/**
 * Callbacks for the lifecycle of a playable and the wrapper that plays it.
 */
public interface PlayableEventListener {
    void onPlayableBegin(StoreDeleteAdapter storeDeleteAdapter, String playerName);

    void onWrapperBegin(SettingsHolder settingsHolder);

    void onPlayableParseError();

    void onPlayerError(String tag, int type, int code);

    void onPlayableEnd();

    void onWrapperMetadata();

    void onWrapperPrepared();

    void onWrapperError();
}
