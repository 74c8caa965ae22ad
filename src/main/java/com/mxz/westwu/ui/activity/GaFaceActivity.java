/*
 * On creation it sends the three Intent extras as a protocol 100005 request to thirdLoginUrl with
 * loading on, and ThirdLoginCallback gets the reply; the activity sets no view of its own.
 */
package com.mxz.westwu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mxz.westwu.AgHySDK;

import app.model.LoginResponse;
import app.network.RequestSender;
import app.ui.action.ThirdLoginCallback;
import app.util.LoginParser;

// 第三方登录界面：游戏从第三方登录拿到loginType、thirdId、thirdToken放入Intent
public class GaFaceActivity extends Activity {
    public AgHySDK sdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdk = AgHySDK.instance;
        Intent intent = getIntent();
        // A missing extra is null and is therefore left out of the request, not sent as an empty
        // value.
        String data = sdk.requestData(100005, "loginType", intent.getStringExtra("loginType"),
                "thirdId", intent.getStringExtra("thirdId"), "thirdToken", intent.getStringExtra("thirdToken"));
        new RequestSender<LoginResponse>(this, new ThirdLoginCallback(this), new LoginParser(), true,
                sdk.encryptKey, sdk.signKey).send(sdk.thirdLoginUrl, data);
    }
}
