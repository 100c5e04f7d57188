/*
 * Result variant that carries the Throwable of a failed response.
 */
package app.network;

public final class Failure implements ResponseResult {
    public Failure(Throwable error) { this.error = error; }
    public final Throwable error;
}
