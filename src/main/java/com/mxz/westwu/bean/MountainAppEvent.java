/*
 * Event kinds, each carrying its name string; for example, THIRD_LOGIN_RESP carries
 * third_login_resp.
 */
package com.mxz.westwu.bean;

public class MountainAppEvent {
    public enum EventType {
        FZ_RESP("fz_resp"), // 下单结果
        DISANFANG_FZ_RESP("disanfang_fz_resp"), // 第三方支付结果
        THIRD_LOGIN_RESP("third_login_resp"); // 第三方登录结果

        public final String eventName;

        EventType(String eventName) {
            this.eventName = eventName;
        }
    }
}
