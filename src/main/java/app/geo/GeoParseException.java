/*
 * Final, stateless GeoException subtype, distinguished from its sibling by type alone.
 */
package app.geo;

public final class GeoParseException extends GeoException {
}
