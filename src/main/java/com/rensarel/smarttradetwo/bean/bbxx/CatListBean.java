/*
 * Holds an Id and a Name as strings and is Serializable, so it can be put into an Intent or
 * Bundle.
 */
package com.rensarel.smarttradetwo.bean.bbxx;

import java.io.Serializable;

/**
 * 信息的类目或标签
 */
public class CatListBean implements Serializable {
    private String Id;
    private String Name;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

}
