/*
 * payNo is read from the Intent before the button gets its listener, so it is already set when any
 * click reaches ECoinPayClickListener, which receives this activity.
 */
package com.mxz.westwu.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import app.ui.action.ECoinPayClickListener;

// eCoin支付界面：Intent带订单号payNo，一个支付按钮
public class VMoneyActivity extends Activity {
    public String payNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payNo = getIntent().getStringExtra("payNo");
        Button payButton = new Button(this);
        payButton.setText("Pay with eCoin");
        payButton.setOnClickListener(new ECoinPayClickListener(this));
        setContentView(payButton);
    }
}
