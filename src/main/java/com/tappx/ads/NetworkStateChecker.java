/*
 * Reports whether the device has a connected active network, and answers true when the app lacks
 * ACCESS_NETWORK_STATE and so cannot check.
 */
package com.tappx.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStateChecker {

    private final Context context;

    public NetworkStateChecker(Context context) {
        this.context = context;
    }

    public boolean hasNetworkAccess() {
        if (!AndroidUtils.hasPermission(this.context, "android.permission.ACCESS_NETWORK_STATE")) {
            return true;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService("connectivity");
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Having no active network counts as having no access.
        return networkInfo != null && networkInfo.isConnected();
    }
}
