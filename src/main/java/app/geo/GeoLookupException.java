/*
 * Final, stateless GeoException subtype, told apart from others only by type.
 */
package app.geo;

public final class GeoLookupException extends GeoException {
}
