/*
 * Reads a login reply: a missing code throws, a missing tipsCode gives 0, and each missing string
 * gives an empty string rather than null, so {"code":1,"tipsCode":1001} yields userId "" and
 * tipsCode 1001.
 */
package app.util;

import com.mxz.westwu.network.ResponseParser;

import org.json.JSONObject;

import app.model.LoginResponse;

public class LoginParser implements ResponseParser<LoginResponse> {
    @Override
    public LoginResponse getResponse(String response) throws Exception {
        JSONObject json = new JSONObject(response);
        LoginResponse result = new LoginResponse();
        result.code = json.getInt("code");
        result.tipsCode = json.optInt("tipsCode");
        result.userId = json.optString("userId");
        result.account = json.optString("account");
        result.loginType = json.optString("loginType");
        result.loginToken = json.optString("loginToken");
        return result;
    }
}
