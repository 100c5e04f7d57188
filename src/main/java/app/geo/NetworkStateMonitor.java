/*
 * Bridges ConnectivityManager network callbacks to two abstract hooks. A capability change reports
 * NetworkState.Available, and a lost network reports NetworkState.Lost. Subclasses implement the
 * hooks and register the single callback instance from getNetworkCallback with the system.
 */
package app.geo;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public abstract class NetworkStateMonitor {
    public final ConnectivityManager.NetworkCallback getNetworkCallback() {
        return this.networkCallback;
    }

    public final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            // This fires on each capability change, so onNetworkChanged may run many times for the
            // same network.
            onNetworkChanged(NetworkState.Available.INSTANCE);
        }

        @Override
        public void onLost(Network network) {
            onNetworkLost(NetworkState.Lost.INSTANCE);
        }
    };

    public abstract void onNetworkChanged(NetworkState.Available state);

    public abstract void onNetworkLost(NetworkState.Lost state);

}
