/*
 * Request helpers built on AgHySDK.instance: the device language used in request fields, and event
 * reports sent to reportUrl.
 */
package com.mxz.westwu.utils;

import android.content.Context;

import com.mxz.westwu.AgHySDK;

import org.json.JSONArray;

import java.util.Arrays;
import java.util.Locale;

import app.network.RequestSender;
import app.network.ResponseCallback;

public class NormalUtil {
    public static String getLanguage() {
        // Language only, for example en, with no region.
        return Locale.getDefault().getLanguage();
    }

    // 上报事件，不显示加载框，也不等待结果
    public static void reportChampEvent(Context context, String eventName, int result, String... values) {
        AgHySDK sdk = AgHySDK.instance;
        // values becomes a JSON array of strings, so "u1" and "7" give ["u1","7"], and no values
        // give [].
        String data = sdk.requestData(100020, "eventName", eventName, "result", result, "values", new JSONArray(Arrays.asList(values)));
        // The parser hands back the decrypted reply unchanged, and both callbacks ignore the
        // outcome.
        new RequestSender<String>(context, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(int errorCode, String errorMesg) {
            }
        }, response -> response, false, sdk.encryptKey, sdk.signKey).send(sdk.reportUrl, data);
    }
}
