/*
 * Result variant that carries the value of a successful response.
 */
package app.network;

public final class Success implements ResponseResult {
    public Success(Object response) { this.value = response; }
    public final Object value;
}
