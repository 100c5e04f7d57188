/*
 * Holds one ConfigSource, set once in the constructor.
 */
package config;

import source.ConfigSource;

public final class ConfigHolder {
    public final ConfigSource source;

    public ConfigHolder(ConfigSource source) {
        this.source = source;
    }
}
