package app.history;

/** The wrapper (player) that plays a playable, as PlayableEventListener reports it. */
public interface SettingsHolder {
}
