/*
 * Two search modes, Default (0) and Lacotion (1), each with a display label and exposed through
 * IEnum accessors. getEnum scans values() linearly and returns the matching constant, or null for
 * any key other than 0 or 1.
 */
package com.rensarel.smarttradetwo.myenum;

public enum SearchHouseType  implements IEnum {
   Default(0,"默认"),
   Lacotion(1,"使用位置");


    private int key;
    private String value;
    private int parentKey;//父id

    SearchHouseType(int key, String value) {
        this.key = key;
        this.value = value;
    }
    /**
     * Matches against the current key field, so a prior setKey on a constant changes which code
     * finds it.
     */
    public static SearchHouseType getEnum(int key) {
        for (SearchHouseType c : SearchHouseType.values()) {
            if (c.key == key) {
                return c;
            }
        }
        return null;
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
}
