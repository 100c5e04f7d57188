package app.network;

import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import java.util.List;

import app.geo.NetworkStateMonitor;
import app.model.Flags;

/**
 * The connectivity calls a network monitor answers: the networks, their info and transports (wifi, cellular,
 * vpn), and network-callback registration.
 */
public interface NetworkSource {
    NetworkInfo getNetworkInfo(Network network);

    List<Network> getAllNetworks();

    Network getActiveNetwork();

    Flags getTransports(Network network);

    void registerCallback(NetworkRequest request, NetworkStateMonitor callback);

    void unregisterCallback(NetworkStateMonitor callback);
}
