/*
 * Groups a connection's configuration, time source and data store, fixed at construction, with two
 * sender slots that start null and are assigned later.
 */
package com.cyleren;

public final class ConnectionHolder {
    public final ConnectionConfig config;
    public final TimeSource clock;
    public final DataStore store;
    public Sender firstSender;
    public Sender secondSender;

    public ConnectionHolder(ConnectionConfig config, TimeSource clock, DataStore store) {
        this.config = config;
        this.clock = clock;
        this.store = store;
    }
}
