/*
 * Names the kinds of point rewards with int codes and labels, plus a BonusAll entry keyed -1 and
 * labelled "全部". getName returns a label and getEnum returns a constant, both by walking values()
 * in declaration order and returning null for unknown codes. toList returns a fresh list whose
 * first item is BonusAll. The setters alter the shared constants, so later lookups see the new key
 * or label.
 */
package com.rensarel.smarttradetwo.myenum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 积分奖励类型
 */
public enum PointBonusType implements IEnum {
    BonusAll(-1, "全部"),
    /**
     * Codes skip 2, so getName(2) and getEnum(2) both return null.
     */
    BonusRecommend(1, "企业推荐奖励"),
    BonusSign(3, "企业签到奖励"),
    BonusTaskReport(4, "企业任务上报奖励"),
    BonusBizReport(5, "扫码商户积分奖励"),
    BonusUserReport(6, "扫码个人积分奖励");


    private int key;
    private String value;
    private int parentKey;//父id

    PointBonusType(int key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public int getParentKey() {
        return parentKey;
    }

    @Override
    public void setParentKey(int parentKey) {
        this.parentKey = parentKey;
    }

    @Override
    public int getKey() {
        return key;
    }

    @Override
    public void setKey(int key) {
        this.key = key;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

    public static String getName(int key) {
        for (PointBonusType c : PointBonusType.values()) {
            if (c.key == key) {
                return c.value;
            }
        }
        return null;
    }

    /**
     * Returns the constant itself rather than its label, so callers can reach getKey. A miss
     * yields null, which must be checked before any accessor is called on the result.
     */
    public static PointBonusType getEnum(int key) {
        for (PointBonusType c : PointBonusType.values()) {
            if (c.key == key) {
                return c;
            }
        }
        return null;
    }

    public static List<PointBonusType> toList() {
        List<PointBonusType> list = new ArrayList<>();
        Collections.addAll(list, values());
        return list;
    }
}
