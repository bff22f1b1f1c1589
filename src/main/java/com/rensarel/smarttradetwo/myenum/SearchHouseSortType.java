/*
 * Lists six sort orders keyed 0 to 5 with display labels, reachable only through its IEnum
 * accessors because it defines no static lookup or list helper. Keys equal ordinals, so
 * values()[k] yields the constant with key k.
 */
package com.rensarel.smarttradetwo.myenum;

/**
 * 机构列表排序方式
 */
public enum SearchHouseSortType  implements IEnum {
   Default(0,"默认"),
    Price_Down(1,"价格从高到底"),
    Price_Up(2,"价格从低到高"),
    Level(3,"评分最高"),
    Comment(4,"评论最多"),
    Order(5,"预订最多");


    private int key;
    private String value;
    /**
     * The constructor leaves this at 0.
     */
    private int parentKey;//父id

    SearchHouseSortType(int key, String value) {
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
