/*
 * Empty final subclass of GeoException that adds no fields or behavior.
 */
package app.geo;

public final class AppDatabase extends GeoException {
}
