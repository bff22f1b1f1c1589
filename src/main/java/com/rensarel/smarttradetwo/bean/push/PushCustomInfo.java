/*
 * Pairs a string id with a list of CustomOpenType objects; the list is stored and returned by
 * reference, never copied, and is null until set.
 */
package com.rensarel.smarttradetwo.bean.push;

import java.util.List;

public class PushCustomInfo {

    private String Id;
    private List<CustomOpenType> OpenType;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public List<CustomOpenType> getOpenType() {
        return OpenType;
    }

    public void setOpenType(List<CustomOpenType> openType) {
        OpenType = openType;
    }
}
