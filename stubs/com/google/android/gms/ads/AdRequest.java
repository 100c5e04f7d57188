// Stand-in for play-services-ads' AdRequest (not served by Maven).
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        private final java.util.Map<Class<?>, android.os.Bundle> networkExtras = new java.util.LinkedHashMap<>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, android.os.Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
