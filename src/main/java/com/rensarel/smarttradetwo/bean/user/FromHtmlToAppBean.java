/*
 * Serializable carrier for the goods id and merchant user id read from a web page link; both are
 * plain strings with setters and no checks, so either may be null.
 */
package com.rensarel.smarttradetwo.bean.user;

import java.io.Serializable;

/**
 * 从 h5 页面链接（detail/ 后的 JSON）跳转到 app 时带的商品信息
 */
public class FromHtmlToAppBean implements Serializable {
    /**
     * 商品 id
     */
    private String id;
    /**
     * 商户的用户 id
     */
    private String posUserId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPosUserId() {
        return posUserId;
    }

    public void setPosUserId(String posUserId) {
        this.posUserId = posUserId;
    }
}
