package store;

/** The local store of configuration ConfigPair pairs with a RemoteApi. */
public interface ConfigStore {
}
