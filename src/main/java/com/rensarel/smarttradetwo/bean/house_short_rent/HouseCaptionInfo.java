/*
 * Holds the title and description text of a house listing as a serializable pair of Strings, both
 * null until set.
 */
package com.rensarel.smarttradetwo.bean.house_short_rent;

import java.io.Serializable;

public class HouseCaptionInfo implements Serializable
{
    /**
     * With a fixed serialVersionUID, serialized forms stay readable across edits that keep these
     * fields.
     */
    private static final long serialVersionUID = 1L;
    private String caption;//房屋标题
    private String describe;//房屋描述

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
