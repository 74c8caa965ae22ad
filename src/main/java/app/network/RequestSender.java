/*
 * Each send passes its URL and body to ApiRequest.sendRequest, together with the flag given at
 * construction; every caller here builds a new sender for each request.
 */
package app.network;

import android.content.Context;

import com.mxz.westwu.network.ResponseParser;

// ApiRequest with the loading choice fixed when it is built
public class RequestSender<T> extends ApiRequest<T> {
    public final boolean needLoading;

    public RequestSender(Context context, ResponseCallback<T> callback, ResponseParser<T> responseParser, boolean needLoading,
                         String encryptKey, String signKey) {
        // ApiRequest takes the parser before the callback, the reverse of this constructor's
        // order.
        super(context, responseParser, callback, encryptKey, signKey);
        this.needLoading = needLoading;
    }

    public void send(String url, String data) {
        sendRequest(url, data, needLoading);
    }
}
