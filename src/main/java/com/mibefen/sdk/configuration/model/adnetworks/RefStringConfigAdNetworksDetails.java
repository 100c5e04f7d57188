package com.mibefen.sdk.configuration.model.adnetworks;

/**
 * Gson bean of one string-valued config entry of an ad network: the key to read, the regex that
 * extracts the value and the search depth.
 */
public class RefStringConfigAdNetworksDetails {
    private String key;
    private String reg;
    private Integer md;

    public String getKey() { return key; }
    public String getReg() { return reg; }
    public Integer getMd() { return md; }
}
