/*
 * Reads an eCoin payment reply; getInt throws when code is missing or not a number, while optInt
 * turns a missing tipsCode into 0.
 */
package app.util;

import com.mxz.westwu.network.ResponseParser;

import org.json.JSONObject;

import app.model.ECoinPayResponse;

public class ECoinPayParser implements ResponseParser<ECoinPayResponse> {
    @Override
    public ECoinPayResponse getResponse(String response) throws Exception {
        JSONObject json = new JSONObject(response);
        ECoinPayResponse result = new ECoinPayResponse();
        result.code = json.getInt("code");
        result.tipsCode = json.optInt("tipsCode");
        return result;
    }
}
