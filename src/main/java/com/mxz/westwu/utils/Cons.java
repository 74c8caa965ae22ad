/*
 * Negative failure codes, so they cannot collide with TipsCode's 1001 to 1004.
 */
package com.mxz.westwu.utils;

public class Cons {
    public static final int ERROR_CODE_NET = -1; // 无网络
    public static final int ERROR_CODE_SYS = -2; // 系统或服务器错误
}
