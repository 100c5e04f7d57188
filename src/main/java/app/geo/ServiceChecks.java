/*
 * Static delegate that returns ServiceState.isAvailable unchanged.
 */
package app.geo;

public abstract class ServiceChecks {

    public static final boolean isServiceAvailable() {
        return ServiceState.isAvailable() ;
    }
}
