/*
 * Receives a request's outcome: the parsed model, or an error code with its message.
 */
package app.network;

public interface ResponseCallback<T> {
    void onSuccess(T response);

    void onFailure(int errorCode, String errorMesg);
}
