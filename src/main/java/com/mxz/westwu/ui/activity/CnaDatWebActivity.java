/*
 * start puts title and url into the Intent; onCreate reads both back, uses title as the activity
 * title and loads url in a WebView that fills the screen.
 */
package com.mxz.westwu.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// 网页界面：一个WebView加载url，title为界面标题
public class CnaDatWebActivity extends Activity {
    public static void start(Context context, String title, String url) {
        context.startActivity(new Intent(context, CnaDatWebActivity.class).putExtra("title", title).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps the links the page follows inside this WebView rather than
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
