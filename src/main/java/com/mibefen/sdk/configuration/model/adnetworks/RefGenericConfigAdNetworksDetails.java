package com.mibefen.sdk.configuration.model.adnetworks;

import java.util.List;

/**
 * Gson bean of one config entry of an ad network: the keys to look for and the search depth.
 */
public class RefGenericConfigAdNetworksDetails {
    private List<String> keys;
    private Integer md;

    public List<String> getKeys() { return keys; }
    public Integer getMd() { return md; }
}
