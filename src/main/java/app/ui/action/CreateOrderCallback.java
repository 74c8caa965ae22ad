/*
 * Handles an order-creation reply. On success it opens the returned pay URL in a web page. It then
 * reports the result with the user id and, when successful, the order number. The ordering screen
 * is closed in every case.
 */
package app.ui.action;

import android.text.TextUtils;

import com.mxz.westwu.AgHySDK;
import com.mxz.westwu.bean.MountainAppEvent;
import com.mxz.westwu.ui.activity.CnaDatWebActivity;
import com.mxz.westwu.ui.activity.ToCostActivity;
import com.mxz.westwu.utils.NormalUtil;

import app.model.CreateOrderResponse;
import app.network.ResponseCallback;
import app.util.LogUtil;

public class CreateOrderCallback implements ResponseCallback {
    public final ToCostActivity activity;

    public CreateOrderCallback(ToCostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        CreateOrderResponse createOrderResponse = (CreateOrderResponse) response;

        if (createOrderResponse.code == 0) {
            LogUtil.log("KnightSDK", "CreateOrder-3-success ---" + createOrderResponse.toString());

            // A success reply is expected to carry orderInfo; its orderNo is also reported below.
            final String payUrl = createOrderResponse.orderInfo.payUrl;

            // An empty pay URL skips the web page, but the success is still reported and the
            // screen still closes.
            if (!TextUtils.isEmpty(payUrl)) {
                CnaDatWebActivity.start(activity, "", payUrl);
            }

            // 上报返回结果
            NormalUtil.reportChampEvent(activity, MountainAppEvent.EventType.FZ_RESP.eventName,
                    1, AgHySDK.instance.currentAccount != null ? AgHySDK.instance.currentAccount.userId : "",
                    createOrderResponse.orderInfo.orderNo);
        } else {
            LogUtil.log("KnightSDK", "CreateOrder--fail :tips:" + createOrderResponse.tipsCode);
            // 上报返回结果
            NormalUtil.reportChampEvent(activity, MountainAppEvent.EventType.FZ_RESP.eventName,
                    0, AgHySDK.instance.currentAccount != null ? AgHySDK.instance.currentAccount.userId : "");
        }

        // Runs after the web page is started, so the order screen closes whether or not a payment
        // page was opened.
        activity.finish();
    }

    @Override
    public void onFailure(int errorCode, String errorMesg) {
        LogUtil.log("KnightSDK", "CreateOrder--fail :" + errorMesg);

        // 上报返回结果
        NormalUtil.reportChampEvent(activity, MountainAppEvent.EventType.FZ_RESP.eventName,
                0, AgHySDK.instance.currentAccount != null ? AgHySDK.instance.currentAccount.userId : "");
        // Transport failures also close the screen, with a failed result reported.
        activity.finish();
    }
}
