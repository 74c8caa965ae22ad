/*
 * On creation it sends userId, productId and amount as a protocol 100010 request to createOrderUrl
 * with loading on; CreateOrderCallback handles the reply, and the activity sets no view.
 */
package com.mxz.westwu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mxz.westwu.AgHySDK;

import app.model.CreateOrderResponse;
import app.network.RequestSender;
import app.ui.action.CreateOrderCallback;
import app.util.CreateOrderParser;

// 下单界面：Intent带productId和amount，创建订单后由CreateOrderCallback打开支付页
public class ToCostActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AgHySDK sdk = AgHySDK.instance;
        Intent intent = getIntent();
        // With no current account, userId goes as ""; a missing amount extra goes as 0, and a
        // missing productId is left out.
        String data = sdk.requestData(100010, "userId", sdk.currentAccount != null ? sdk.currentAccount.userId : "",
                "productId", intent.getStringExtra("productId"), "amount", intent.getIntExtra("amount", 0));
        new RequestSender<CreateOrderResponse>(this, new CreateOrderCallback(this), new CreateOrderParser(), true,
                sdk.encryptKey, sdk.signKey).send(sdk.createOrderUrl, data);
    }
}
