/*
 * Tracks the current item and its optional wrapper, drives their playback steps, and logs plays
 * and errors through the TrackEntry and PlaybackRecord factories. onPlayableBegin stores the item
 * and player name and clears any old wrapper, and onWrapperBegin stores and prepares a wrapper.
 * onWrapperPrepared then plays the wrapper for Logger2 items or resumes the item itself for
 * StoreUpdateAdapter items. The end and error callbacks read the same three fields, which are
 * never cleared here, so a late callback still sees the last item.
 */
package playable;

import app.history.Logger2;
import app.history.PlaybackRecord;
import app.history.SettingsHolder;
import app.history.StoreDeleteAdapter;
import app.history.StoreUpdateAdapter;
import app.history.TrackEntry;
import application.RadioApp;
import logging.Logger;
import settings.Settings;

import java.util.Date;

public final class PlayableAdPresenter implements PlayableEventListener {
    /**
     * Current item; replaced on each onPlayableBegin and left set afterwards.
     */
    public StoreDeleteAdapter playable;
    /**
     * Wrapper for the current item; reset to null on each onPlayableBegin so one item's wrapper
     * never carries over to the next.
     */
    public SettingsHolder wrapper;
    /**
     * Player name given with the item; a null value is logged as an empty string.
     */
    public String playerName;

    @Override
    public void onPlayableParseError() {
        Logger.LogTree logTree = Logger.tree;
        StoreDeleteAdapter storeDeleteAdapter = this.playable;
        logTree.debug("playable parse error - playable=" + storeDeleteAdapter);
        // Passes a null wrapper, so a Logger2 item gets no error entry and only StoreUpdateAdapter
        // items are logged.
        if (this.playable != null) {
            reportError(this.playable, (SettingsHolder) null, "The radio could not play");
        }
    }

    @Override
    public void onPlayableBegin(StoreDeleteAdapter playable, String playerName) {
        Logger.tree.debug("playable begin - playable=" + playable);
        this.playable = playable;
        this.playerName = playerName;
        // Until onWrapperBegin supplies a new wrapper, the end and prepared callbacks return
        // without acting.
        this.wrapper = null;
        // The fields are set before start(), so any callback it raises already sees this item and
        // name.
        playable.start();
    }

    @Override
    public void onPlayableEnd() {
        Logger.LogTree logTree = Logger.tree;
        StoreDeleteAdapter storeDeleteAdapter = this.playable;
        SettingsHolder settingsHolder = this.wrapper;
        logTree.debug("playable end - playable=" + storeDeleteAdapter + "  wrapper=" + settingsHolder);
        StoreDeleteAdapter currentPlayable = this.playable;
        if (currentPlayable == null) {
            return;
        }
        SettingsHolder currentWrapper = this.wrapper;
        // Without a wrapper nothing is logged for either item kind, including StoreUpdateAdapter
        // items, which otherwise never read the wrapper here.
        if (currentWrapper == null) {
            return;
        }
        Settings settings = RadioApp.Companion.getInstance().getSettings();
        if (currentPlayable instanceof Logger2) {
            // A Logger2 play is logged only once onWrapperMetadata has set the flag on this
            // wrapper.
            if (currentWrapper.hasMetadata()) {
                TrackEntry.TrackEntryFactory trackFactory = TrackEntry.factory;
                String name = "";
                String current = this.playerName;
                if (current != null) {
                    name = current;
                }
                trackFactory.logPlayed(currentWrapper, settings, name);
            }
        } else if (currentPlayable instanceof StoreUpdateAdapter) {
            // Elapsed milliseconds since the item's start date; for example, a start at 10000 and
            // an end at 75000 give 65000.
            long time = new Date().getTime() - ((StoreUpdateAdapter) currentPlayable).getStartDate().getTime();
            PlaybackRecord.PlaybackRecordFactory recordFactory = PlaybackRecord.factory;
            StoreUpdateAdapter adapter = (StoreUpdateAdapter) currentPlayable;
            recordFactory.logPlayed(adapter, settings, time);
        }
    }

    @Override
    public void onWrapperMetadata() {
        Logger.LogTree logTree = Logger.tree;
        StoreDeleteAdapter storeDeleteAdapter = this.playable;
        SettingsHolder settingsHolder = this.wrapper;
        logTree.debug("wrapper has metadata - playable=" + storeDeleteAdapter + "  wrapper=" + settingsHolder);
        SettingsHolder currentWrapper = this.wrapper;
        if (currentWrapper != null) {
            // Metadata that arrives before onWrapperBegin, or after a new item cleared the
            // wrapper, is dropped.
            currentWrapper.setHasMetadata(true);
        }
    }

    @Override
    public void onWrapperBegin(SettingsHolder wrapper) {
        Logger.tree.debug("wrapper begin - playable=" + this.playable + "  wrapper=" + wrapper);
        // Stored before prepare() so that onWrapperPrepared can find it.
        this.wrapper = wrapper;
        wrapper.prepare();
    }

    @Override
    public void onWrapperPrepared() {
        Logger.LogTree logTree = Logger.tree;
        StoreDeleteAdapter storeDeleteAdapter = this.playable;
        SettingsHolder settingsHolder = this.wrapper;
        logTree.debug("wrapper prepared - playable=" + storeDeleteAdapter + "  wrapper=" + settingsHolder);
        StoreDeleteAdapter currentPlayable = this.playable;
        if (currentPlayable == null) {
            return;
        }
        SettingsHolder currentWrapper = this.wrapper;
        if (currentWrapper == null) {
            return;
        }
        // Logger2 items play through the wrapper, which is first marked prepared because
        // reportError logs their errors only after that. StoreUpdateAdapter items continue on
        // their own instead.
        if (currentPlayable instanceof Logger2) {
            currentWrapper.setPrepared(true);
            currentWrapper.play();
        } else if (currentPlayable instanceof StoreUpdateAdapter) {
            currentPlayable.continuePlayback();
        }
    }

    @Override
    public void onWrapperError() {
        Logger.LogTree logTree = Logger.tree;
        StoreDeleteAdapter storeDeleteAdapter = this.playable;
        SettingsHolder settingsHolder = this.wrapper;
        logTree.debug("wrapper error - playable=" + storeDeleteAdapter + "  wrapper=" + settingsHolder);
        StoreDeleteAdapter currentPlayable = this.playable;
        SettingsHolder currentWrapper = this.wrapper;
        // Both fields must be set; otherwise the error appears only in the debug log.
        if (currentPlayable != null && currentWrapper != null) {
            reportError(currentPlayable, currentWrapper, "The stream could not play");
        }
    }

    @Override
    public void onPlayerError(String tag, int type, int code) {
        Logger.LogTree logTree = Logger.tree;
        StoreDeleteAdapter storeDeleteAdapter = this.playable;
        SettingsHolder settingsHolder = this.wrapper;
        logTree.debug("player error - playable=" + storeDeleteAdapter + "  wrapper=" + settingsHolder);
        StoreDeleteAdapter currentPlayable = this.playable;
        SettingsHolder currentWrapper = this.wrapper;
        if (!(currentPlayable == null || currentWrapper == null)) {
            // For example, tag exo, type 1 and code 2 give the message Player error (tag=exo
            // type=1  code=2).
            reportError(currentPlayable, currentWrapper, "Player error (tag=" + tag + "  type=" + type + "  code=" + code + ")");
        }
    }

    /**
     * Logs nothing unless reporting is enabled. For Logger2 items it also needs a prepared
     * wrapper, and it passes the message, title and player name. StoreUpdateAdapter items are
     * logged with settings only, and errorMsg is not passed.
     */
    public final void reportError(StoreDeleteAdapter storeDeleteAdapter, SettingsHolder settingsHolder, String errorMsg) {
        RadioApp.Companion companion = RadioApp.Companion;
        if (companion.getInstance().isReportingEnabled()) {
            Settings settings = companion.getInstance().getSettings();
            if (storeDeleteAdapter instanceof Logger2) {
                if (settingsHolder != null && settingsHolder.isPrepared()) {
                    TrackEntry.TrackEntryFactory trackFactory = TrackEntry.factory;
                    String title = ((Logger2) storeDeleteAdapter).getTitle();
                    String name = "";
                    String current = this.playerName;
                    if (current != null) {
                        name = current;
                    }
                    trackFactory.logError(settingsHolder, settings, errorMsg, title, name);
                }
            } else if (storeDeleteAdapter instanceof StoreUpdateAdapter) {
                PlaybackRecord.factory.logError((StoreUpdateAdapter) storeDeleteAdapter, settings);
            }
        }
    }
}
