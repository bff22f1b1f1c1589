/*
 * Names the four account scopes a search can cover, keys 0 to 3: everyone, all companies, a single
 * company, or individuals. There is no static lookup by key, so callers get a constant by name or
 * through values() and read its key and label through the IEnum accessors.
 */
package com.rensarel.smarttradetwo.myenum;

public enum EnumSearchTypeAccount implements IEnum {

    SearchTypeAccountAll(0, "全部，包括全部企业和个人"),
    SearchTypeAccountAllOrg(1,"全部企业"),
    SearchTypeAccountOrg(2,"某一个企业"),
    SearchTypeAccountUser(3,"个人");


    private int parentKey;

    private int key;

    private String value;

    EnumSearchTypeAccount(int key, String value){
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

}
