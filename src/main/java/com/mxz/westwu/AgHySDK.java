/*
 * The SDK's entry point: a game calls init once with its activity, the server's base URL, its ids
 * and the two keys. It holds the endpoints, device ids, session and the logged-in account.
 */
package com.mxz.westwu;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;

import com.mxz.westwu.utils.NormalUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

import app.db.AccountDbHelper;
import app.model.AccountInfo;
import app.model.ResourceListResponse;
import app.network.PreloadCallback;
import app.network.RequestSender;
import app.util.LogUtil;
import app.util.ResourceListParser;

public class AgHySDK {
    /**
     * Replaced on every init; GaFaceActivity and ToCostActivity read it in onCreate, so init must
     * run before they start.
     */
    public static AgHySDK instance;
    public static String gameId, packetId, gameVersion;
    public static boolean isLoggedIn;

    public Context context;
    public SharedPreferences prefs;
    public String deviceId, androidId, encryptKey, signKey;
    public String preloadUrl, createOrderUrl, eCoinPayUrl, thirdLoginUrl, reportUrl;
    public AccountInfo currentAccount;
    /**
     * Random for each instance, so every init begins a new session id, which requestData adds to
     * each request.
     */
    private final String localSessionId = UUID.randomUUID().toString();

    /**
     * The preload request comes last because it calls requestData, which reads deviceId and
     * androidId. Each endpoint path brings its own leading slash, so baseUrl should not end in
     * one.
     */
    public static void init(Activity activity, String baseUrl, String gameId, String packetId, String gameVersion,
                            String encryptKey, String signKey) {
        AgHySDK.gameId = gameId;
        AgHySDK.packetId = packetId;
        AgHySDK.gameVersion = gameVersion;
        AgHySDK sdk = instance = new AgHySDK();
        sdk.context = activity.getApplicationContext();
        sdk.encryptKey = encryptKey;
        sdk.signKey = signKey;
        sdk.preloadUrl = baseUrl + "/preload";
        sdk.createOrderUrl = baseUrl + "/order";
        sdk.eCoinPayUrl = baseUrl + "/ecoin";
        sdk.thirdLoginUrl = baseUrl + "/login";
        sdk.reportUrl = baseUrl + "/report";
        // 设备号首次生成后保存，androidId由系统提供
        sdk.prefs = activity.getSharedPreferences("AgHySDK", Context.MODE_PRIVATE);
        // apply updates the in-memory preferences at once, so the getString below sees a UUID
        // written during this same first init.
        if (!sdk.prefs.contains("deviceId")) {
            sdk.prefs.edit().putString("deviceId", UUID.randomUUID().toString()).apply();
        }
        sdk.deviceId = sdk.prefs.getString("deviceId", "");
        sdk.androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // 预加载资源
        new RequestSender<ResourceListResponse>(activity, new PreloadCallback(activity), new ResourceListParser(), false,
                encryptKey, signKey).send(sdk.preloadUrl, sdk.requestData(100001));
    }

    public String getLocalSessionId() {
        return localSessionId;
    }

    // 公共请求字段（同ECoinPayClickListener），再加上成对给出的字段
    public String requestData(int protocol, Object... pairs) {
        // Fixed fields come first, then the pairs are read as key, value: requestData(100010,
        // "amount", 300) adds "amount":300. A key that reuses a fixed name replaces that field; an
        // odd number of pairs or a non-String key throws and is not caught here.
        JSONObject json = new JSONObject();
        try {
            // put with a null value stores nothing, so a null id or a missing Intent extra is left
            // out rather than sent as null.
            json.put("protocol", protocol).put("localSessionId", localSessionId).put("gameId", gameId)
                    .put("deviceId", deviceId).put("packetId", packetId).put("gameVersion", gameVersion)
                    .put("sdkVersion", "2.0.0").put("androidId", androidId).put("language", NormalUtil.getLanguage());
            for (int i = 0; i < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            // A JSONException, for example from a null key, is only logged; the fields put before
            // it are still sent.
            LogUtil.log("KnightSDK", "参数异常:" + e.getMessage());
        }
        return json.toString();
    }

    // 未保存过的账号(indexNum为-1)按下一个排列次序存入account_info
    public void setCurrentAccount(AccountInfo account) {
        if (account.indexNum == -1) {
            SQLiteDatabase db = AccountDbHelper.getInstance(context).getWritableDatabase();
            // The next place is one past the largest stored; on an empty table max gives null and
            // ifnull turns it into 0, so stored rows 0 and 1 lead to 2.
            account.indexNum = (int) DatabaseUtils.longForQuery(db, "select ifnull(max(index_num) + 1, 0) from account_info", null);
            ContentValues values = new ContentValues();
            values.put("account", account.account);
            values.put("index_num", account.indexNum);
            // account is the primary key, so if that account already has a row the insert returns
            // -1 without throwing, yet indexNum keeps the newly computed number.
            db.insert("account_info", null, values);
        }
        currentAccount = account;
    }

    public void saveLogin(String loginType, String loginToken) {
        prefs.edit().putString("loginType", loginType).putString("loginToken", loginToken).apply();
    }
}
