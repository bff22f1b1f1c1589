/*
 * A gift's giver or receiver; only the phone number is kept, and it can only be read.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_gift;

import java.io.Serializable;

/**
 * 赠送人/受赠人
 */
public class GiftUserInfo implements Serializable {
    private String MobilePhone; // 手机

    public String getMobilePhone() {
        return MobilePhone;
    }
}
