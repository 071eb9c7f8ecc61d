package device.helper;

/**
 * Generic callback that gets either a result of type T or an error code with a message.
 */
public interface ResultCallback<T> {

    /**
     * Process callback
     *
     * @param result callback result
     */
    void onResponse(T result);

    /**
     * Process error
     */
    void onError(int errorCode, String message);
}
