/*
 * Holds the URL of one picture attached to an information item; it can be set and read.
 */
package com.rensarel.smarttradetwo.bean.member;

import java.io.Serializable;

/**
 * 信息的图片
 */
public class CategoryImgInfo implements Serializable {
    private String ImgUrl;

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

}
