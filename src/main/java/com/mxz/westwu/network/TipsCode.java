/*
 * The tipsCode numbers that the server rejects a request with, and the message shown for each.
 */
package com.mxz.westwu.network;

public enum TipsCode {
    PARAM_ERROR(1001, "Invalid request"),
    NO_USER(1002, "User not found"),
    ORDER_UNKNOWN(1003, "Order not found"),
    BALANCE_LOW(1004, "eCoin balance too low");

    public final int errorCode;
    public final String message;

    TipsCode(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}
