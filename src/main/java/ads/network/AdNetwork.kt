package ads.network

/**
 * An ad network adapter built by a network factory for one configured nickname.
 */
interface AdNetwork
