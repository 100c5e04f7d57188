/*
 * Pairs a ConfigStore with a RemoteApi, both set once in the constructor and final.
 */
package config;

import remote.RemoteApi;
import store.ConfigStore;

public final class ConfigPair {
    public final ConfigStore primary;

    public final RemoteApi secondary;

    public ConfigPair(ConfigStore primary, RemoteApi secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
