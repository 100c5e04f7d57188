/*
 * Picks the ad request URL for an endpoint name. Endpoints that adConfig.findEndpoint knows use
 * the configured custom host with {{ENDPOINT}} substituted, or else a path built by
 * ColorResources. Unknown endpoints use the configured provider host, or failing that the base
 * host plus the secondary path. A URL built from a configured host is used only when
 * URLUtil.isValidUrl accepts it, so a malformed host value falls back instead of being used.
 */
package com.tappx.ads;

import android.webkit.URLUtil;

public class AdUrlResolver {

    private final AdConfig adConfig;

    private final ConfigProvider configProvider;

    private String resolveEndpointUrl(String endpoint) {
        String url = buildCustomUrl(endpoint);
        if (url != null)
            return url;
        return ColorResources.endpointPath(endpoint) + ColorResources.fallbackPath();
    }

    private String getBaseUrl() {
        return ColorResources.baseHost();
    }

    public String getEndpointUrl(String endpoint) {
        if (adConfig.findEndpoint(endpoint) == null)
            return getFallbackUrl();
        return resolveEndpointUrl(endpoint);
    }

    private String buildCustomUrl(String endpoint) {
        String endpointSubdomain = configProvider.getConfig().getCustomHost();
        if (endpointSubdomain == null) {
            return null;
        }
        String url = "https://" + endpointSubdomain.replaceFirst("\\{\\{ENDPOINT\\}\\}", endpoint)
                + "/" + ColorResources.fallbackPath();
        return URLUtil.isValidUrl(url) ? url : null;
    }

    public String getDefaultUrl() {
        return getBaseUrl() + ColorResources.defaultPath();
    }

    public String getVersionPath() {
        return ColorResources.versionPath();
    }

    public AdUrlResolver(AdConfig adConfig, ConfigProvider configProvider) {
        this.adConfig = adConfig;
        this.configProvider = configProvider;
    }

    private String getSecondaryUrl() {
        return getBaseUrl() + ColorResources.secondaryPath();
    }

    /**
     * Same validity check as buildCustomUrl, but with no placeholder substitution. A null result
     * sends getFallbackUrl to the base host.
     */
    private String getProviderUrl() {
        String endpointSubdomain = configProvider.getConfig().getProviderHost();

        if (endpointSubdomain == null) {
            return null;
        }
        String url = "https://" + endpointSubdomain + "/" + ColorResources.secondaryPath();
        return URLUtil.isValidUrl(url) ? url : null;
    }

    private String getFallbackUrl() {
        String providerUrl = getProviderUrl();
        if (providerUrl != null)
            return providerUrl;

        return getSecondaryUrl();
    }
}
