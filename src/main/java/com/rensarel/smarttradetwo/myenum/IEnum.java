/*
 * Contract for an integer key, a display value and a parent key, each with a getter and a setter.
 */
package com.rensarel.smarttradetwo.myenum;

public interface IEnum {
    int getKey();

    void setKey(int key);

    String getValue();

    void setValue(String value);

    int getParentKey();

    void setParentKey(int parentKey);
}
