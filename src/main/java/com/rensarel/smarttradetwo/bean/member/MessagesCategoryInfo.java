/*
 * The category an information item belongs to, as an id and name pair that can be set and read.
 */
package com.rensarel.smarttradetwo.bean.member;

import java.io.Serializable;

/**
 * 信息所属的类目
 */
public class MessagesCategoryInfo implements Serializable {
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
