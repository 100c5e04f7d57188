package source;

/** A source of configuration values (the app's shared preferences are one); ConfigHolder keeps one. */
public interface ConfigSource {
}
