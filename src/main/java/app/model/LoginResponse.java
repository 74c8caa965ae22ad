/*
 * Login reply whose four strings AccountInfo.fromLoginResponse copies into an account.
 */
package app.model;

public class LoginResponse {
    public int code;
    public int tipsCode;
    public String userId, account, loginType, loginToken;
}
