/*
 * Represents one row in a search or history list. The type field tells which of four kinds the row
 * is, and the other fields carry the matched text, address or record id.
 */
package com.rensarel.smarttradetwo.bean.house_short_rent;

import java.io.Serializable;

public class SearchAndHistory implements Serializable {
    private static final long serialVersionUID = 1L;
    private String resule;
    /**
     * As an int it reads 0 when never set, which cannot be told apart from a real id of 0.
     */
    private int imageLogId; // 标本Id
    private String address;
    /**
     * 类型
     * 0：代表位置搜索
     * 1：代表位置历史记录
     * 2：代表标本搜索
     * 3：代表标本历史记录
     * 默认为0
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getImageLogId() {
        return imageLogId;
    }

    public void setImageLogId(int imageLogId) {
        this.imageLogId = imageLogId;
    }

    public String getResule() {
        return resule;
    }

    public void setResule(String resule) {
        this.resule = resule;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
