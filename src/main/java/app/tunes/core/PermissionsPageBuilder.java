/*
 * Builds one saw_preferences_page AnalyticsModule that reports, for each permission key in
 * permissionsMap, whether this context's package requests it and whether it is granted.
 * createPermissionsPage reads the package's requested permissions, checks each key against them,
 * and pairs the key's Integer value with that status in a PermissionEntry.
 */
package app.tunes.core;

import android.content.Context;

import entity.AnalyticsModule;
import image.DefaultImageRef;
import permissions.PermissionEntry;
import platform.PackageInfoUtils;
import timeformat.TimestampFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class PermissionsPageBuilder {
    public final qf.j_2 permissionsMap;

    public final Context context;
    public PermissionsPageBuilder(Context context) {
        this.context = context;
        this.permissionsMap = qf.k_2.a(PermissionsRepository.INSTANCE);
    }

    public final AnalyticsModule createPermissionsPage() {
        DefaultImageRef imageRef = DefaultImageRef.DEFAULT;
        Object requestedPermissions;

        try {
            qf.o_2.a_2 outcomeCompanion = qf.o_2.g;
            String[] declared = PackageInfoUtils.getPackageInfo(
                    this.context.getPackageManager(), this.context.getPackageName(), 4096).requestedPermissions;
            // A package that declares no permissions yields null here, which becomes an empty
            // array.
            requestedPermissions = qf.o_2.b(declared == null ? new String[0] : declared);
        } catch (Throwable error) {
            qf.o_2.a_2 outcomeCompanion = qf.o_2.g;
            requestedPermissions = qf.o_2.b(qf.p_2.a(error));
        }

        String[] permissionsArray = (String[]) (qf.o_2.g(requestedPermissions) ? null : requestedPermissions);
        if (permissionsArray == null) {
            permissionsArray = new String[0];
        }

        ArrayList entries = new ArrayList<>(((HashMap) this.permissionsMap.getValue()).size());
        for (String permission : (Set<String>) ((HashMap) this.permissionsMap.getValue()).keySet()) {
            // 1: requested and granted, 0: requested but not granted, 2: not requested by the package
            int status;
            if (rf.l_2.B(permissionsArray, permission)) {
                status = PackageInfoUtils.isPermissionGranted(this.context, permission) ? 1 : 0;
            } else {
                status = 2;
            }
            Integer value = (Integer) ((HashMap) this.permissionsMap.getValue()).get(permission);
            // Keys with no Integer value are skipped, so the entry list can be shorter than the
            // map.
            if (value == null) {
                continue;
            }
            entries.add(new PermissionEntry(value, status, permission));
        }

        long currentTimeMillis = System.currentTimeMillis();
        // In the argument order TuneDaoImpl uses: id 0, the event name as origin, the current time
        // as genre_id and add_event_reminder, and the formatted time as add_program_reminder.
        return new AnalyticsModule(0L, "saw_preferences_page", currentTimeMillis, currentTimeMillis,
                TimestampFormatter.format(currentTimeMillis), false, imageRef, entries);
    }
}
