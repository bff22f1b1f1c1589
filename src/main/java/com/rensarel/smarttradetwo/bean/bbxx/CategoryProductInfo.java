/*
 * Holds the product-specific half of a product posting in five free-text fields, each with a plain
 * getter and setter and no validation.
 */
package com.rensarel.smarttradetwo.bean.bbxx;

import java.io.Serializable;

/**
 * 产品信息的产品部分
 */
public class CategoryProductInfo implements Serializable {
    /**
     * Stock is a String, not a number, so it is stored exactly as given and is never counted,
     * compared or parsed here.
     */
    private String Inventory;//库存
    private String FunctionInfo;//功能
    /**
     * Parameter, FunctionInfo and Explain are separate free texts. None is derived from another.
     */
    private String Parameter;//参数
    private String Explain;//说明
    private String Brand;//品牌

    public String getInventory() {
        return Inventory;
    }

    public void setInventory(String inventory) {
        Inventory = inventory;
    }

    public String getFunctionInfo() {
        return FunctionInfo;
    }

    public void setFunctionInfo(String functionInfo) {
        FunctionInfo = functionInfo;
    }

    public String getParameter() {
        return Parameter;
    }

    public void setParameter(String parameter) {
        Parameter = parameter;
    }

    public String getExplain() {
        return Explain;
    }

    public void setExplain(String explain) {
        Explain = explain;
    }

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

}
