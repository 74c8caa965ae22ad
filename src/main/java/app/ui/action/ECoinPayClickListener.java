/*
 * Pays an existing order with eCoin when the view is clicked. onClick builds a response callback
 * and a JSON request carrying session, device, game and order fields. It sends the request through
 * RequestSender with ECoinPayParser and the SDK's keys to the eCoin pay URL. Each outcome shows a
 * toast and reports the result with the user id, payNo and the eCoin channel. Only replies close
 * the pay screen; transport failures leave it open.
 */
package app.ui.action;

import android.view.View;
import android.widget.Toast;

import com.mxz.westwu.AgHySDK;
import com.mxz.westwu.bean.MountainAppEvent;
import com.mxz.westwu.network.TipsCode;
import com.mxz.westwu.ui.activity.VMoneyActivity;
import com.mxz.westwu.utils.NormalUtil;

import org.json.JSONObject;

import app.model.ECoinPayResponse;
import app.network.RequestSender;
import app.network.ResponseCallback;
import app.util.ECoinPayParser;
import app.util.LogUtil;

/**
 * eCoin付款的点击事件处理器
 */

public class ECoinPayClickListener implements View.OnClickListener {
    public final VMoneyActivity activity;

    public ECoinPayClickListener(VMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // 发送去支付的请求
        final ResponseCallback responseCallback = new ResponseCallback() {

            @Override
            public void onSuccess(Object response) {
                ECoinPayResponse eCoinPayResponse = (ECoinPayResponse) response;
                LogUtil.log("KnightSDK", "eCoinConfirmPay--success ---" + eCoinPayResponse.toString());

                // Code 0 means the payment went through; any other code is a rejection carried in
                // tipsCode.
                if (eCoinPayResponse.code == 0) {
                    // 支付成功
                    Toast.makeText(activity, "success", Toast.LENGTH_SHORT).show();
                    // 上报返回结果
                    NormalUtil.reportChampEvent(activity, MountainAppEvent.EventType.DISANFANG_FZ_RESP.eventName, 1,
                            AgHySDK.instance.currentAccount != null ? AgHySDK.instance.currentAccount.userId : "", activity.payNo, "",
                            "eCoin");

                } else {

                    // The first TipsCode with a matching errorCode wins; no match means no toast.
                    for(TipsCode code : TipsCode.values()) {
                        if (code.errorCode == eCoinPayResponse.tipsCode) {
                            Toast.makeText(activity, code.message, Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }

                    NormalUtil.reportChampEvent(activity, MountainAppEvent.EventType.DISANFANG_FZ_RESP.eventName, 0,
                            AgHySDK.instance.currentAccount != null ? AgHySDK.instance.currentAccount.userId : "", activity.payNo, "",
                            "eCoin");

                }

                // Closes the screen for both accepted and rejected replies.
                activity.finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMesg) {
                // The pay screen stays open after a transport failure.
                Toast.makeText(activity, "fail:" + errorMesg, Toast.LENGTH_SHORT).show();
                NormalUtil.reportChampEvent(activity, MountainAppEvent.EventType.DISANFANG_FZ_RESP.eventName, 0,
                        AgHySDK.instance.currentAccount != null ? AgHySDK.instance.currentAccount.userId : "", activity.payNo, "",
                        "eCoin");

            }
        };
        // Fields are filled in order; an exception here is only logged, and the fields already set
        // are still sent.
        JSONObject payJson = new JSONObject();
        try {
            payJson.put("protocol", 100011);
            payJson.put("localSessionId", AgHySDK.instance.getLocalSessionId());
            payJson.put("gameId", AgHySDK.gameId);
            payJson.put("deviceId", AgHySDK.instance.deviceId);
            payJson.put("packetId", AgHySDK.packetId);
            payJson.put("gameVersion", AgHySDK.gameVersion);
            payJson.put("sdkVersion", "2.0.0");
            payJson.put("androidId", AgHySDK.instance.androidId);
            payJson.put("language", NormalUtil.getLanguage());

            payJson.put("payNo", activity.payNo);
            // Unlike the reporting calls, this reads currentAccount with no null check; with no
            // account, the exception is caught below and the request is sent without userId.
            payJson.put("userId", AgHySDK.instance.currentAccount.userId);

        } catch (Exception e) {
            LogUtil.log("PayManager", "异常:" + e.getMessage());
        }

        LogUtil.log("PayManager", "PayRequest is : " + payJson.toString());
        // A new sender is built on every click, carrying the callback defined above.
        RequestSender<ECoinPayResponse> paySender = new RequestSender<ECoinPayResponse>(activity, responseCallback, new ECoinPayParser(), true, AgHySDK.instance.encryptKey, AgHySDK.instance.signKey);
        paySender.send(AgHySDK.instance.eCoinPayUrl, payJson.toString());
    }
}
