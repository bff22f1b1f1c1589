/*
 * Names the four kinds of message a merchant posts, product, service, cooperation and resource
 * sharing, with keys 0 to 3 and Chinese labels. Its lookups read the key field directly, through
 * getEnumCategoryMessagesType and a static getValue(int), and both return null for a key outside 0
 * to 3. The static getValue(int) overloads the instance getValue(), so what a call returns depends
 * on whether it passes a key.
 */
package com.rensarel.smarttradetwo.myenum;

/**
 * 二级分类商户发布的信息类型----分类信息界面标签显示
 */
public enum EnumCategoryMessagesType implements IEnum{
    //产品
    PRODUCT(0, "产品"),
    //服务
    SERIVICE(1, "服务"),
    //合作
    COOPETATION(2, "合作"),
    //资源共享
    RES(3, "资源共享");


    /**
     * The constructor leaves parentKey at 0.
     */
    private int parentKey;
    private int key;
    private String value;

    /**
     * 构造函数
     *
     * @param key
     * @param value
     */
    EnumCategoryMessagesType(int key, String value) {

        this.key = key;
        this.value = value;
    }


    public int getParentKey() {
        return parentKey;
    }

    public void setParentKey(int parentKey) {
        this.parentKey = parentKey;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {

        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {

        this.value = value;
    }

    /**
     *  根据传入的key返回 枚举类型
     * @param key
     * @return
     */
    public static EnumCategoryMessagesType getEnumCategoryMessagesType(int key){
        // This scans in declaration order; for example, key 2 returns COOPETATION and key 4
        // returns null.
        for (EnumCategoryMessagesType type: EnumCategoryMessagesType.values()) {
            if (type.key == key){
                return type;
            }
        }
       return   null;
    }

    /**
     * 获取 显示信息
     * @param key
     * @return
     */
    public static String getValue(int key){
        // This differs from the instance getValue() only by its int parameter; for example,
        // getValue(3) returns the RES label.
        for (EnumCategoryMessagesType type : EnumCategoryMessagesType.values()) {
            if (type.key == key){
                return type.value;
            }
        }
        return null;
    }
}
