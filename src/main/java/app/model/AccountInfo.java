/*
 * Account data copied from a login reply, plus the local place that AgHySDK.setCurrentAccount
 * assigns and stores.
 */
package app.model;

public class AccountInfo {
    public String userId, account, loginType, loginToken;
    public int indexNum = -1; // 本地排列次序，未保存时为-1

    public static AccountInfo fromLoginResponse(LoginResponse response) {
        AccountInfo info = new AccountInfo();
        info.userId = response.userId;
        info.account = response.account;
        info.loginType = response.loginType;
        info.loginToken = response.loginToken;
        return info;
    }
}
