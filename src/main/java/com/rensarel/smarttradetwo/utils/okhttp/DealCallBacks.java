package com.rensarel.smarttradetwo.utils.okhttp;

/**
 * fromFile goes after result here, though the Javadoc lists it first.
 */
public interface DealCallBacks {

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
     */
    void onFailure(int requestCode, String msg);
}
