package remote;

/** The remote end configuration is fetched from, paired with a local ConfigStore by ConfigPair. */
public interface RemoteApi {
}
