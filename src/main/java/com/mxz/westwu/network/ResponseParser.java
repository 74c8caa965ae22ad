/*
 * Turns a decrypted reply into its model.
 */
package com.mxz.westwu.network;

public interface ResponseParser<T> {
    T getResponse(String response) throws Exception;
}
