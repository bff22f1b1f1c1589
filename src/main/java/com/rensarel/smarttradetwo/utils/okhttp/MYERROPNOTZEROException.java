/*
 * Checked exception that only carries a detail message passed to Exception.
 */
package com.rensarel.smarttradetwo.utils.okhttp;

/**
 * 公共方法的返回Err_Op不为零的 异常<p/>
 *
 */
public class MYERROPNOTZEROException extends Exception {
    public MYERROPNOTZEROException(String detailMessage) {
        super(detailMessage);
    }
}
