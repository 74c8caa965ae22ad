/*
 * Sends one encrypted, optionally signed POST through a Volley queue shared by all instances and
 * hands the decoded result to a callback. sendRequest logs and may show a loading dialog. It
 * appends the game id and an MD5 sign to the URL, then queues a StringRequest whose body is the
 * post data encrypted with encryptKey. A reply is decrypted with the same key, parsed by
 * responseParser and passed to callback.onSuccess. A Volley error closes the dialog and passes a
 * network or system error code to callback.onFailure; a reply that fails to decrypt or parse, or a
 * throwing onSuccess, passes the system code.
 */
package app.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mxz.westwu.AgHySDK;
import com.mxz.westwu.network.ResponseParser;
import com.mxz.westwu.utils.Cons;
import com.mxz.westwu.utils.Rsa;

import java.util.HashMap;
import java.util.Map;

import app.util.LogUtil;
import app.util.NetworkChecker;

/**
 * 用于发送网络请求
 */
public class ApiRequest<T> {
    public ResponseCallback<T> callback;
    /**
     * Never sent itself; it is appended to the plain post data only to compute the MD5 sign.
     */
    public String signKey; // MD5签名秘钥
    /**
     * The same key encrypts the request body and decrypts the reply.
     */
    public String encryptKey; // 加解密秘钥
    public ResponseParser<T> responseParser;
    public Context context;
    public String loadingMessage;
    /**
     * When false, the caller's URL is used as given, with no id or sign parameters.
     */
    public boolean signEnabled = true; // 是否开启签名
    /**
     * Static, so every ApiRequest adds to one queue, built from the context of the first instance
     * constructed.
     */
    public static RequestQueue requestQueue;

    public ApiRequest(Context context, ResponseParser<T> responseParser, ResponseCallback<T> callback, String encryptKey, String signKey) {

        this.context = context;
        this.responseParser = responseParser;
        this.callback = callback;
        this.encryptKey = encryptKey;
        this.signKey = signKey;

        // Checked twice so that concurrent constructors create the queue once; the contexts of
        // later instances are not used for it.
        if (requestQueue == null) {
            synchronized (ApiRequest.class) {
                if (requestQueue == null) {
                    requestQueue = Volley.newRequestQueue(context);
                }
            }
        }
    }

    /**
     * post请求
     *
     * @param url        url
     * @param postData   加密前的post数据
     * @param needLoaing 是否需要加载框
     */
    public void sendRequest(String url, final String postData, boolean needLoaing) {

        LogUtil.log("KnightSDK", "Volley-url:" + url);
        LogUtil.log("KnightSDK", "Volley-postData:" + postData);

        // 开始网络请求
        if (needLoaing) {
            // Set loadingMessage before this call for the dialog to show text; both listeners
            // dismiss the dialog.
            ApiHelper.showLoading(context, this.loadingMessage, null);
        }

        String reqUrl = url;
        if (signEnabled) {
            // 生成sign
            String sign = Rsa.getMD5(postData + signKey);
            reqUrl = url + "?id=" + AgHySDK.gameId + "&sign=" + sign;
        }

        LogUtil.log("KnightSDK", "Volley-url1:" + reqUrl);

        StringRequest request = new StringRequest(
                Request.Method.POST,
                reqUrl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String encryptedResponse) {
                        String realResponse = "";
                        try {
                            LogUtil.log("KnightSDK", "Volley-response:" + encryptedResponse);
                            ApiHelper.dismissLoading();
                            // 解密
                            realResponse = ApiHelper.decrypt(encryptedResponse, encryptKey);

                            LogUtil.log("KnightSDK", "网络访问结果：" + realResponse);

                            callback.onSuccess(responseParser.getResponse(realResponse));

                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.log("KnightSDK", "结果解析异常：" + e.getMessage());
                            callback.onFailure(Cons.ERROR_CODE_SYS, e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.log("KnightSDK", "Volley-error:" + error.getMessage());
                        ApiHelper.dismissLoading();
                        // Defaults to the system code and switches to the network code only when
                        // the device reports no connection at the time of the error.
                        int errorCode = Cons.ERROR_CODE_SYS;
                        if (!NetworkChecker.isNetworkAvailable(context)) {
                            errorCode = Cons.ERROR_CODE_NET;
                        }
                        callback.onFailure(errorCode, error.getMessage());
                    }
                }
        ) {
            //用于post参数设置
            @Override
            public byte[] getBody() {
                try {
                    String encryptedPostData = null;
                    // Empty or null postData falls through to return null, so the POST goes out
                    // with no body.
                    if (!TextUtils.isEmpty(postData)) {
                        encryptedPostData = ApiHelper.encrypt(postData, encryptKey);
                        LogUtil.log("KnightSDK", "realPostData：" + encryptedPostData);
                        return encryptedPostData.getBytes("UTF-8");
                    }
                } catch (Exception e) {
                    LogUtil.log("KnightSDK", "参数异常 :" + e.getMessage());
                    // Any failure here, not only an encoding one, is rethrown unchecked with this
                    // message.
                    throw new RuntimeException("Encoding not supported: utf-8", e);
                }
                return null;
            }

            //设置请求头
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap();
                headers.put("Accept", "*/*");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };

        // Returns at once; Volley runs one of the two listeners later, on the main thread.
        requestQueue.add(request);
    }
}
