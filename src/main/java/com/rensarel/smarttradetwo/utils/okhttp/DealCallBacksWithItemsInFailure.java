package com.rensarel.smarttradetwo.utils.okhttp;

/**
 * Same as DealCallBacks, except that a failure also passes an extra items string.
 */
public interface DealCallBacksWithItemsInFailure {

    /**
     * 请求成功后返回的结果
     *
     * @param fromFile
     * @param result
     */
    void onSuccess(String result , int fromFile);

    /**
     * 请求失败后返回的结果
     *
     * @param requestCode
     * @param msg
     * @param items
     */
    void onFailure(int requestCode, String msg, String items);
}
