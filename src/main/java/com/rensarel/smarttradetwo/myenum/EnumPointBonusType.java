/*
 * Names the five point bonus actions, keys 0 to 4, each with a Chinese label. The static getName
 * reads the key and value fields set by the constructor, so getName(2) returns the label of
 * SCAN_CODE and keys outside 0 to 4 give null. The IEnum getters return a fixed 0 or null, and the
 * setters leave the fields unchanged.
 */
package com.rensarel.smarttradetwo.myenum;

/**
 * 积分操作行为枚举
 */
public enum EnumPointBonusType implements IEnum {

   /**
    * 积分操作行为枚举   0 注册赠送积分  1 企业推荐  2 企业扫码  3 企业签到  4企业上传任务
    */

    REGISTER(0,"注册送积分"),
    RECOMMEND(1,"企业推荐奖励"),
    SCAN_CODE(2,"企业扫码奖励"),
    SIGN(3,"企业签到奖励"),
    TASK_REPORT(4,"企业任务上报奖励");

    private int parentKey;

    private int key;

    private String value;

    EnumPointBonusType(int key,String value){
        this.key = key;
        this.value = value;
    }

    public static String getName(int key) {
        for (EnumPointBonusType c : values()) {
            if (c.key == key) {
                return c.value;
            }
        }
        return null;
    }

    @Override
    public int getParentKey() {
        return 0;
    }

    @Override
    public void setParentKey(int Parentkey) {

    }

    @Override
    public int getKey() {
        return 0;
    }

    @Override
    public void setKey(int Key) {

    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public void setValue(String value) {

    }
}
