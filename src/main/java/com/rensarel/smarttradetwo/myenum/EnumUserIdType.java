/*
 * Identity-document types keyed 0 to 5, exposing key, value and parentKey through the IEnum
 * accessors.
 */
package com.rensarel.smarttradetwo.myenum;

/**
 * 证件类型，key 为服务器的证件类型代码
 */
public enum EnumUserIdType implements IEnum {
    IdCard(0, "身份证"),
    Passport(1, "护照"),
    Officers(2, "军官证"),
    Soldier(3, "士兵证"),
    Mtp(4, "台胞证"),
    Other(5, "其他");
    /**
     * The constructor never sets it, so it is 0 for every constant until setParentKey is called.
     */
    private int parentKey;
    private int key;
    private String value;

    EnumUserIdType(int key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * 根据Key取名字
     */
    public static String getName(int key) {
        // Unlike EnumEpSize.getName, an unknown key yields null rather than an empty string, so
        // callers must check the result before using it.
        for (EnumUserIdType c : EnumUserIdType.values()) {
            if (c.getKey() == key) {
                return c.value;
            }
        }
        return null;
    }

    @Override
    public int getKey() {
        return key;
    }

    @Override
    public void setKey(int key) {
        // The setters change the enum constant itself, which is shared across the whole process; a
        // changed key also changes what getName matches.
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

    @Override
    public int getParentKey() {
        return parentKey;
    }

    @Override
    public void setParentKey(int parentKey) {
        this.parentKey = parentKey;
    }
}
