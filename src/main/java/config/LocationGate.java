/*
 * Decides whether a recent location is available. It requires coarse or fine location permission,
 * then reads the newest record from the location store reached through paramsBuilder. It then
 * checks that record's age against a fixed millisecond limit.
 */
package config;

import android.content.Context;

import app.alarms.DataRepository;
import app.alarms.RepositoryProvider;
import collections.CollectionUtils;
import params.ParamsBuilder;
import permissions.PackageInfoUtils;
import records.FileRecord;

public final class LocationGate {
    public final Context context;

    public final ParamsBuilder paramsBuilder;

    public final DataRepository locationFetcher;

    public LocationGate(Context context, ParamsBuilder paramsBuilder, DataRepository locationFetcher) {
        this.context = context;
        this.paramsBuilder = paramsBuilder;
        this.locationFetcher = locationFetcher;
    }

    // True when a location permission is granted and the latest stored record is recent enough.
    public final boolean hasRecentLocation() {
        if (PackageInfoUtils.hasPermission(this.context, "android.permission.ACCESS_COARSE_LOCATION") || PackageInfoUtils.hasPermission(this.context, "android.permission.ACCESS_FINE_LOCATION")) {
            // Asks for only the latest record. An empty result gives null, so the method returns
            // false. paramsBuilder must really be a RepositoryProvider or the cast throws.
            FileRecord record = (FileRecord) CollectionUtils.firstOrNull(((RepositoryProvider) this.paramsBuilder).storage.getLocationStore().dao.getLatest(1));
            // Age is now minus the record's timestamp, in milliseconds. An age of exactly
            // 172934914 or more fails, while a future timestamp gives a negative age and passes.
            if (record != null && System.currentTimeMillis() - record.timestamp < 172934914) {
                return true;
            }
        }
        return false;
    }
}
