package app.network;

/**
 * Outcome of a request: Success with the response or Failure with the error.
 */
public interface ResponseResult {
}
