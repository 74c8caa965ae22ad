/*
 * Finishes a third-party login. A successful reply marks the SDK logged in and restores the
 * account's saved order from the local account_info table. It then stores the account and login
 * token, reports the result and closes the login screen. Rejected replies and transport failures
 * show a toast, report a failed result and keep the screen open.
 */
package app.ui.action;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.mxz.westwu.AgHySDK;
import com.mxz.westwu.bean.MountainAppEvent;
import com.mxz.westwu.network.TipsCode;
import com.mxz.westwu.ui.activity.GaFaceActivity;
import com.mxz.westwu.utils.NormalUtil;

import app.db.AccountDbHelper;
import app.model.AccountInfo;
import app.model.LoginResponse;
import app.network.ResponseCallback;
import app.util.LogUtil;

public class ThirdLoginCallback implements ResponseCallback {
    public final GaFaceActivity activity;

    public ThirdLoginCallback(GaFaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        LoginResponse thirdLoginResponse = (LoginResponse) response;

        LogUtil.log("KnightSDK", "thirdLogin+--onSuccess--" + thirdLoginResponse.toString());

        if (thirdLoginResponse.code != 0) {
            // Shows the message of the first TipsCode whose errorCode matches; an unknown tipsCode
            // shows nothing.
            for (TipsCode code : TipsCode.values()) {
                if (code.errorCode == thirdLoginResponse.tipsCode) {
                    Toast.makeText(activity, code.message, Toast.LENGTH_SHORT).show();
                    break;
                }
            }
            NormalUtil.reportChampEvent(activity, MountainAppEvent.EventType.THIRD_LOGIN_RESP.eventName, 0);
            return;
        }

        // 成功，改写登录状态为true
        AgHySDK.isLoggedIn = true;
        AccountInfo accountInfo = AccountInfo.fromLoginResponse(thirdLoginResponse);

        // 从本地数据库查询该账号的排列次序
        SQLiteOpenHelper dbHelper = AccountDbHelper.getInstance(activity);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select * from account_info where account=? ";

        Cursor cursor = db.rawQuery(sql, new String[]{accountInfo.account});

        int index_num = -1;
        // Only the first matching row is read; when there is no row, index_num keeps -1.
        while (cursor.moveToNext()) {
            index_num = cursor.getInt(cursor.getColumnIndex("index_num"));
            break;
        }
        cursor.close();

        // 记录本地排列次序，未找到时为-1
        accountInfo.indexNum = index_num;
        activity.sdk.setCurrentAccount(accountInfo);
        activity.sdk.saveLogin(accountInfo.loginType, accountInfo.loginToken);
        AccountInfo currentAccount = activity.sdk.currentAccount;
        // Reports an empty user id if setCurrentAccount left no current account.
        NormalUtil.reportChampEvent(activity, MountainAppEvent.EventType.THIRD_LOGIN_RESP.eventName, 1,
                currentAccount != null ? currentAccount.userId : "");
        // 本页面使命已完成，直接跳转到上级页面
        activity.finish();
    }

    @Override
    public void onFailure(int errorCode, String errorMesg) {
        // The activity stays open after a failure.
        Toast.makeText(activity, "fail :" + errorMesg, Toast.LENGTH_SHORT).show();
        NormalUtil.reportChampEvent(activity, MountainAppEvent.EventType.THIRD_LOGIN_RESP.eventName, 0);
    }
}
