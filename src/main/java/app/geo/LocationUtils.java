/*
 * Turns location deliveries into lists of trusted fixes and tests single fixes. Fixes arrive from
 * a Play services LocationResult or from Intent extras. Every list path ends in filterValid, which
 * keeps a fix only when isSuspicious rejects it on all counts: it must not be exactly at 0,0, must
 * not be mock, must have accuracy at or under the threshold, and must be younger than the max age.
 * Both thresholds are read from GeoTruthManager settings on each check, falling back to 1000 and
 * 180000 ms when reading throws.
 */
package app.geo;

import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Parcelable;

import app.collections.ArrayUtils2;
import app.collections.ListOps;
import app.collections.MutableCollectionOps;
import app.coroutines.Failures;
import app.coroutines.Outcome;
import app.functions.Function1;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class LocationUtils {
    // Newest trusted location carried by the intent, or null
    public static final Location getLatestLocation(Intent intent) {
        // A linear scan keeps the first fix with the highest getTime, and an empty list gives
        // null. Example: times 5, 9, 9 select the first 9.
        Iterator iterator = extractLocationsFromIntent(intent).iterator();
        Object latest;
        if (!iterator.hasNext()) {
            latest = null;
        } else {
            latest = iterator.next();
            if (iterator.hasNext()) {
                long latestTime = ((Location) latest).getTime();
                do {
                    Object candidate = iterator.next();
                    long candidateTime = ((Location) candidate).getTime();
                    if (latestTime < candidateTime) {
                        latest = candidate;
                        latestTime = candidateTime;
                    }
                } while (iterator.hasNext());
            }
        }
        return (Location) latest;
    }

    public static final LocationCallback createLocationCallback(Function1 callback) {
        LocationCallback locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                Collection locations = extractLocations(result);
                // Results with no trusted fixes are dropped, so the callback never receives an
                // empty collection.
                if (!locations.isEmpty()) {
                    callback.invoke(locations);
                }
            }
        };
        return locationCallback;
    }

    public static final LocationListener createLocationListener(Function1 callback) {
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Unlike the LocationCallback path, each fix is passed on unfiltered; provider and
                // status events are ignored.
                callback.invoke(location);
            }

            @Override
            public void onProviderDisabled(String provider) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
        };
        return listener;
    }

    public static final List extractLocations(LocationResult result) {
        if (result == null) {
            // A null result yields an empty list rather than null.
            return ArrayUtils2.emptyList();
        }
        // Null entries are removed first because the trust checks dereference each fix.
        return filterValid(ListOps.filterNotNull(result.getLocations()));
    }

    public static final List extractLocationsFromIntent(Intent intent) {
        ArrayList locations = new ArrayList<>();
        // Three sources are merged in order: a Play services result, then the "locations" array
        // (API S and up), then the single "location" extra. Duplicates across them are kept.
        if (LocationResult.hasResult(intent)) {
            MutableCollectionOps.addAll(locations, extractLocations(LocationResult.extractResult(intent)));
        }
        if (SdkVersions.atLeastS() && intent.hasExtra("locations")) {
            Parcelable[] parcelableArrayExtra;
            // Tiramisu and later use the typed getter, and earlier versions use the untyped one.
            if (SdkVersions.atLeastTiramisu()) {
                parcelableArrayExtra = intent.getParcelableArrayExtra("locations", Location.class);
            } else {
                parcelableArrayExtra = intent.getParcelableArrayExtra("locations");
                if (!(parcelableArrayExtra instanceof Parcelable[])) {
                    parcelableArrayExtra = null;
                }
            }
            // A missing array adds nothing.
            MutableCollectionOps.addAllArray(locations, parcelableArrayExtra == null ? new Location[0] : parcelableArrayExtra);
        }
        if (intent.hasExtra("location")) {
            Parcelable single = SdkVersions.atLeastTiramisu() ? intent.getParcelableExtra("location", Location.class)
                    : intent.getParcelableExtra("location");
            // Only a value that really is a Location is added.
            if (single instanceof Location) {
                locations.add(single);
            }
        }
        // The merged list is filtered again, so Play services fixes pass the trust checks a second
        // time and settings are read again.
        return filterValid(ListOps.toList(locations));
    }

    public static final List filterValid(List locations) {
        ArrayList valid = new ArrayList<>();
        Iterator iterator = locations.iterator();
        while (iterator.hasNext()) {
            Location location = getTrustedOrNull((Location) iterator.next());
            if (location != null) {
                valid.add(location);
            }
        }
        return valid;
    }

    public static final boolean isTrusted(Location location) {
        return !isSuspicious(location);
    }

    public static final Location getTrustedOrNull(Location location) {
        return !isTrusted(location) ? null : location;
    }

    public static final float getAccuracyThreshold() {
        Object outcome;
        try {
            // Settings are read on every call, and any throwable from reading them maps to the
            // fallback below.
            outcome = Outcome.wrap(GeoTruthManager.factory.getInstance().getSettings().getMaxAccuracy());
        } catch (Throwable e) {
            outcome = Outcome.wrap(Failures.failure(e));
        }
        Float fallback = 1000.0F;
        // On failure the boxed fallback of 1000 is used; otherwise the outcome itself holds the
        // number.
        return ((Number) (Outcome.isFailure(outcome) ? fallback : outcome)).floatValue();
    }

    public static final long getMaxAge() {
        Object outcome;
        try {
            outcome = Outcome.wrap(GeoTruthManager.factory.getInstance().getSettings().getMaxLocationAge());
        } catch (Throwable e) {
            outcome = Outcome.wrap(Failures.failure(e));
        }
        Long fallback = 180000L;
        // The fallback of 180000 ms equals three minutes.
        return ((Number) (Outcome.isFailure(outcome) ? fallback : outcome)).longValue();
    }

    public static final boolean isZeroLocation(Location location) {
        // Only exactly 0.0 on both axes is rejected; a fix at 0.0001, 0.0 passes.
        return location.getLatitude() == 0.0 && location.getLongitude() == 0.0;
    }

    public static final boolean isMock(Location location) {
        // Below JellyBean MR2 the platform offers no mock flag, so every fix counts as real there.
        return SdkVersions.atLeastS() ? location.isMock() : (SdkVersions.atLeastJellyBeanMr2() ? location.isFromMockProvider() : false);
    }

    public static final boolean isInaccurate(Location location, float maxAccuracy) {
        // A fix with no accuracy value at all counts as inaccurate.
        return !hasAccuracyWithin(location, maxAccuracy);
    }

    public static final boolean isNotRecent(Location location, long maxAge) {
        return !isOlderThan(location, maxAge);
    }

    public static final boolean isSuspicious(Location location) {
        // The checks short-circuit from left to right, so the accuracy setting is read only for
        // non-zero, non-mock fixes, and the age setting is read only for accurate ones.
        return isZeroLocation(location) || isMock(location) || isInaccurate(location, getAccuracyThreshold()) || isNotRecent(location, getMaxAge());
    }

    public static final Float getAccuracyOrNull(Location location) {
        return location.hasAccuracy() ? Float.valueOf(location.getAccuracy()) : null;
    }

    public static final boolean hasAccuracyWithin(Location location, float maxAccuracy) {
        Float accuracy = getAccuracyOrNull(location);
        // The boundary is inclusive: accuracy 1000.0 against a threshold of 1000.0 passes.
        return accuracy != null && accuracy <= maxAccuracy;
    }

    // True while the fix is younger than maxAge
    public static final boolean isOlderThan(Location location, long maxAge) {
        // Age is now minus the fix time, because mask bit 1 swaps in the current time. A fix time
        // in the future gives a negative age and always counts as fresh.
        return TimeUtils.millisSince(location.getTime(), 0L, 1, null) < maxAge;
    }

    public static final double roundToTwoDecimals(double value) {
        // rint rounds halves to even: 0.125 gives 12.5, which rounds to 12, so the result is 0.12;
        // 0.375 gives 37.5, which rounds to 38, so the result is 0.38.
        return Math.rint(value * 100.0) / 100.0;
    }

    public static final double getRoundedLatitude(Location location) {
        return roundToTwoDecimals(location.getLatitude());
    }

    public static final double getRoundedLongitude(Location location) {
        return roundToTwoDecimals(location.getLongitude());
    }

    public static final Location getValidIfRecent(Location location, long maxAge) {
        Location trusted = getTrustedOrNull(location);
        // This adds a caller-given age limit to the usual trust check, and an age at or above
        // maxAge gives null. The settings age still applies, so the stricter limit wins.
        return trusted == null || TimeUtils.millisSince(location.getTime(), 0L, 1, null) >= maxAge ? null : trusted;
    }
}
