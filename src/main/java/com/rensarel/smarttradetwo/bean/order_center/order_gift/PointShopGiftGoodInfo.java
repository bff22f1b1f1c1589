/*
 * Records a gifted item's parties and state: who sent it, who receives it, whether it is
 * favourited, and its expiry. Each accessor reads or writes one field directly.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_gift;

import java.io.Serializable;

public class PointShopGiftGoodInfo implements Serializable {

    /**
     * 赠送人
     */
    private GiftUserInfo giftgooduserinfo;
    /**
     * 收礼人
     */
    private GiftUserInfo regiftgooduserinfo;

    /**
     * 是否收藏
     */
    private boolean isCollect;
    /**
     * 到期时间
     */
    private String canelDate;
    /**
     * 是否过期
     */
    private boolean isOverDate;

    public GiftUserInfo getGiftgooduserinfo() {
        return giftgooduserinfo;
    }

    public void setGiftgooduserinfo(GiftUserInfo giftgooduserinfo) {
        this.giftgooduserinfo = giftgooduserinfo;
    }

    /**
     * Returns the recipient record as stored, or null if unset.
     */
    public GiftUserInfo getRegiftgooduserinfo() {
        return regiftgooduserinfo;
    }

    public void setRegiftgooduserinfo(GiftUserInfo regiftgooduserinfo) {
        this.regiftgooduserinfo = regiftgooduserinfo;
    }

    /**
     * False until setCollect is called.
     */
    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public String getCanelDate() {
        return canelDate;
    }

    public void setCanelDate(String canelDate) {
        this.canelDate = canelDate;
    }

    /**
     * isOverDate is stored, not computed from canelDate, so the two agree only if the caller sets
     * both.
     */
    public boolean isOverDate() {
        return isOverDate;
    }

    public void setOverDate(boolean overDate) {
        isOverDate = overDate;
    }
}
