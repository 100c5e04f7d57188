/*
 * Abstract root of the geo failures; it extends Throwable, so it is checked.
 */
package app.geo;

public abstract class GeoException extends Throwable {

}
