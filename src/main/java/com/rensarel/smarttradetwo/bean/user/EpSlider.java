/*
 * Plain record for one home-page carousel slide, pairing an image address with the address opened
 * on tap; unlike the other user beans here it is not Serializable.
 */
package com.rensarel.smarttradetwo.bean.user;

/**
 * 首页轮播图
 */
public class EpSlider {
    /**
     * 图片地址
     */
    private String ImgUrl;
    /**
     * 点击后打开的地址
     */
    private String LinkUrl;

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        LinkUrl = linkUrl;
    }
}
