/*
 * Lists ten message search categories, keys 0 to 9, each with a Chinese label, for code that works
 * through IEnum. getEnumSearchMyMessagesType scans values() and returns the first constant whose
 * key matches, or null for any key outside 0 to 9. Keys 0 to 3 carry the same labels as in
 * EnumCategoryType, but from 4 onward the two enums give different labels. A key above 3 must
 * therefore be read with the enum it came from.
 */
package com.rensarel.smarttradetwo.myenum;

public enum EnumSearchMyMessagesType implements IEnum {

    //大类标示[全部,产品,服务,合作]
    SearchMyMessagesTypeAll(0, "全部"),
    SearchMyMessagesTypePeoduct(1,"产品"),
    SearchMyMessagesTypeService(2,"服务"),
    SearchMyMessagesTypeCoopratetion(3,"合作"),
    SearchMyMessagesTypeRes(4,"资源共享"),
    SearchMyMessagesTypeCat(5,"车辆"),
    SearchMyMessagesTypePlace(6,"场地"),
    SearchMyMessagesTypeHuman(7,"人力资源"),
    SearchMyMessagesTypeHotel(8,"协议酒店"),
    SearchMyMessagesTypeHospital(9,"医疗资源");


    private int parentKey;

    private int key;

    private String value;

    EnumSearchMyMessagesType(int key, String value){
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

    public static EnumSearchMyMessagesType getEnumSearchMyMessagesType(int key){
        for (final EnumSearchMyMessagesType enumType : EnumSearchMyMessagesType.values()) {
            if (enumType.key == key) {
                return enumType;
            }
        }
        return null;
    }

}
