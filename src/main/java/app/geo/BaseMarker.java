/*
 * Empty abstract base class with no members of its own.
 */
package app.geo;

public abstract class BaseMarker {
}
