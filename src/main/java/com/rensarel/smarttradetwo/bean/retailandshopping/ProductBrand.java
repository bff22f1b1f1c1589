/*
 * Describes one product brand: an id, a name, a description, a main image and a list of further
 * images. All fields have getters only, so the class just carries the data it was loaded with.
 */
package com.rensarel.smarttradetwo.bean.retailandshopping;

import java.io.Serializable;
import java.util.List;

/**
 * 商品品牌
 */
public class ProductBrand implements Serializable {
    private String BrandId; // 品牌ID
    private String BrandName; // 名称
    private String Description; // 描述
    private String BrandImg; // 品牌图
    private List<String> BrandImgs; // 图片集

    public String getBrandId() {
        return BrandId;
    }

    public String getBrandName() {
        return BrandName;
    }

    public String getDescription() {
        return Description;
    }

    public String getBrandImg() {
        return BrandImg;
    }

    public List<String> getBrandImgs() {
        return BrandImgs;
    }
}
