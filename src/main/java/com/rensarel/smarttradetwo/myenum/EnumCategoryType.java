/*
 * Lists the search categories with keys 0 to 7, each paired with a Chinese label, for code that
 * works through IEnum. getEnumCategoryType and the static getValue(int) both do a linear scan over
 * values() and return null for an unknown key. The static getValue(int) overloads the instance
 * getValue() by its parameter list, so both can be called on this type.
 */
package com.rensarel.smarttradetwo.myenum;

//搜索的大类型
public enum EnumCategoryType implements IEnum {

    //大类标示[全部,产品,服务,合作]
    CategoryTypeAll(0, "全部"),
    CategoryTypePeoduct(1,"产品"),
    CategoryTypeService(2,"服务"),
    CategoryTypeCoopratetion(3,"合作"),
    CategoryTypeCat(4,"帮协用车"),
    CategoryTypeHotel(5,"帮协酒店"),
    CategoryTypePlace(6,"民宿短租"),
    CategoryTypeRetail(7,"零售导购");


    private int parentKey;

    private int key;

    private String value;

    EnumCategoryType(int key, String value){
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

    /**
     * Key 0 maps to CategoryTypeAll, so passing 0 yields the all-categories constant rather than
     * null.
     */
    public static EnumCategoryType getEnumCategoryType(int key){
        for (final EnumCategoryType enumType : EnumCategoryType.values()) {
            if (enumType.key == key) {
                return enumType;
            }
        }
        return null;
    }
    public static String getValue(int key) {
        for (EnumCategoryType c : EnumCategoryType.values()) {
            if (c.key == key) {
                return c.getValue();
            }
        }
        return null;
    }

}
