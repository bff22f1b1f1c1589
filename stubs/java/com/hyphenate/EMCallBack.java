/*
 * Stands in for the Hyphenate (Easemob) chat SDK's com.hyphenate.EMCallBack: the result callback of
 * the SDK's asynchronous calls (login, logout).
 */
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
