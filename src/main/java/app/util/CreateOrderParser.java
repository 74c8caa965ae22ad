/*
 * Reads an order reply: code is required, so a reply without it throws JSONException, while a
 * missing tipsCode becomes 0.
 */
package app.util;

import com.mxz.westwu.network.ResponseParser;

import org.json.JSONObject;

import app.model.CreateOrderResponse;

public class CreateOrderParser implements ResponseParser<CreateOrderResponse> {
    @Override
    public CreateOrderResponse getResponse(String response) throws Exception {
        JSONObject json = new JSONObject(response);
        CreateOrderResponse result = new CreateOrderResponse();
        result.code = json.getInt("code");
        result.tipsCode = json.optInt("tipsCode");
        JSONObject orderInfo = json.optJSONObject("orderInfo");
        // orderInfo is built only when the reply holds an object under that key; its missing
        // fields become empty strings, not null.
        if (orderInfo != null) {
            result.orderInfo = new CreateOrderResponse.OrderInfo();
            result.orderInfo.orderNo = orderInfo.optString("orderNo");
            result.orderInfo.payUrl = orderInfo.optString("payUrl");
        }
        return result;
    }
}
