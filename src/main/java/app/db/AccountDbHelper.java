/*
 * Keeps one SQLiteOpenHelper for account.db; on first open onCreate makes table account_info,
 * where account is the primary key and index_num is an integer place that
 * AgHySDK.setCurrentAccount assigns.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// 本机登录过的账号及其排列次序
public class AccountDbHelper extends SQLiteOpenHelper {
    private static AccountDbHelper instance;

    private AccountDbHelper(Context context) {
        super(context, "account.db", null, 1);
    }

    /**
     * Synchronized so that two first calls racing each other still build one helper; it keeps the
     * application context, not the caller's activity.
     */
    public static synchronized AccountDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AccountDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table account_info (account text primary key, index_num integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
