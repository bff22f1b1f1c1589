/*
 * Groups the sender and recipient of a gift order with the recipient's phone number and login
 * password, each held as a plain field with a direct getter and setter.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_gift;

import java.io.Serializable;

public class PointShopGiftOrderUserInfo implements Serializable {
    /**
     * 赠送人
     */
    private GiftUserInfo FromUserInfo;
    /**
     * 收礼人
     */
    private GiftUserInfo ToUserInfo;
    /**
     * 收礼人手机号
     */
    private String ToUserPhone;
    /**
     * 收礼人登录密码
     */
    private String ToUserPassWord;

    public GiftUserInfo getFromUserInfo() {
        return FromUserInfo;
    }

    public void setFromUserInfo(GiftUserInfo fromUserInfo) {
        FromUserInfo = fromUserInfo;
    }

    public GiftUserInfo getToUserInfo() {
        return ToUserInfo;
    }

    public void setToUserInfo(GiftUserInfo toUserInfo) {
        ToUserInfo = toUserInfo;
    }

    /**
     * The phone number is kept apart from ToUserInfo; nothing copies it there.
     */
    public String getToUserPhone() {
        return ToUserPhone;
    }

    public void setToUserPhone(String toUserPhone) {
        ToUserPhone = toUserPhone;
    }

    /**
     * Returns the password string exactly as it was set; no hashing or masking happens in this
     * class.
     */
    public String getToUserPassWord() {
        return ToUserPassWord;
    }

    public void setToUserPassWord(String toUserPassWord) {
        ToUserPassWord = toUserPassWord;
    }
}
