package sdk.internal.ads;

/**
 * Wraps one stored value so that AHStorage can keep it as JSON; an empty wrapper holds null.
 */
public class DataWrapper<T> {
    private T data;

    public T getData() {
        return data;
    }
}
