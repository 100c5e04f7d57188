/*
 * Keeps ad responses in memory under string keys, each with an expiry time taken from its
 * elements' TTLs. put stores a response only when isCacheable passes and the key is new, then
 * posts cleanupTask on the handler. The task drops expired entries and clears pending posts once
 * the map is empty. get does not check expiresAt, so an entry can be read until cleanupTask or
 * remove2 drops it.
 */
package com.tappx.ads;

import android.os.Handler;
import android.os.Looper;

import com.tappx.sdk.android.AdRequest;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class AdCache {

    public static final long DEFAULT_TTL_MILLIS = TimeUnit.MINUTES.toMillis(3L);

    private final CacheKeyBuilder keyBuilder = new CacheKeyBuilder();
    private final Map<String, CacheEntry> entries = new HashMap<>();
    private final Clock clock;
    private final Handler handler;
    private final Runnable cleanupTask = new Runnable() {
        @Override
        public void run() {
            // Expired keys are collected first and removed after the loop, because removing from
            // the map while iterating its entrySet would throw ConcurrentModificationException.
            Set<String> toRemove = new HashSet<>();
            long now = clock.now();
            synchronized (entries) {
                for (Map.Entry<String, CacheEntry> entry : entries.entrySet()) {
                    // The check is strict, so an entry whose expiresAt equals now survives this
                    // pass.
                    if (entry.getValue().expiresAt < now) {
                        toRemove.add(entry.getKey());
                    }
                }
                for (String k : toRemove) {
                    entries.remove(k);
                }
            }
            if (entries.isEmpty()) {
                handler.removeCallbacks(this);
            }
        }
    };

    public AdCache(Clock clock) {
        this(clock, new Handler(Looper.getMainLooper()));
    }

    public AdCache(Clock clock, Handler handler) {
        this.clock = clock;
        this.handler = handler;
    }

    /**
     * A response with no elements passes, since the loop never runs.
     */
    private boolean isCacheable(AdResponse response) {
        if (response.isNotCacheable()) {
            return false;
        }
        for (AdElement element : response.getAdElements()) {
            if (!(element instanceof AdConfig2)) {
                return false;
            }
        }
        return true;
    }

    public CacheKeyBuilder getKeyBuilder() {
        return keyBuilder;
    }

    public void put(String cacheKey, AdResponse response) {
        if (cacheKey == null) {
            return;
        }
        if (!isCacheable(response)) {
            return;
        }
        // A duplicate key keeps the first response and its original expiry; nothing is refreshed.
        if (entries.containsKey(cacheKey)) {
            return;
        }
        long ttl = computeTtl(response);
        long expiresAt = clock.now() + ttl;
        synchronized (entries) {
            entries.put(cacheKey, new CacheEntry(response, expiresAt));
        }
        // The 100 ms margin puts the run just past expiresAt, which the strict check in
        // cleanupTask needs before it removes this entry.
        handler.postDelayed(cleanupTask, ttl + 100L);
    }

    public AdResponse get(String cacheKey) {
        if (cacheKey == null) {
            return null;
        }
        synchronized (entries) {
            CacheEntry entry = entries.get(cacheKey);
            if (entry == null) {
                return null;
            }
            return entry.response;
        }
    }

    // Shortest positive TTL among the elements, or the default when none is set
    private long computeTtl(AdResponse response) {
        // Example: element TTLs 0, 60000 and 30000 give 30000; with no positive TTL, including no
        // elements at all, result stays Long.MAX_VALUE and 180000 is used.
        long result = Long.MAX_VALUE;
        for (AdElement element : response.getAdElements()) {
            long elementTtl = element.getCacheTtlMillis();
            if (elementTtl > 0) {
                result = Math.min(result, elementTtl);
            }
        }
        if (result == Long.MAX_VALUE) {
            return DEFAULT_TTL_MILLIS;
        }
        return result;
    }

    public void remove2(String cacheKey) {
        synchronized (entries) {
            entries.remove(cacheKey);
        }
        if (entries.isEmpty()) {
            handler.removeCallbacks(cleanupTask);
        }
    }

    public static class CacheKeyBuilder {
        public String buildKey(String appId, String key, AdType adType, AdRequest request) {
            // Only interstitials get a key; the null returned for any other type makes put and get
            // ignore the response.
            if (adType != AdType.INTERSTITIAL) {
                return null;
            }
            return appId + ":" + key + ":" + adType;
        }
    }

    public static final class CacheEntry {
        public final AdResponse response;
        public final long expiresAt;

        public CacheEntry(AdResponse response, long expiresAt) {
            this.response = response;
            this.expiresAt = expiresAt;
        }
    }
}
