/*
 * Read-only room type grouping several offers. LowPrice is stored as received, not computed from
 * MessageList, so it can disagree with the lowest Price there. MessageList is handed out as is.
 */
package com.rensarel.smarttradetwo.bean.help;

import java.io.Serializable;
import java.util.List;

/**
 * An association-hotel room type with its offers (MessageList).
 */
public class CategoryHotelroomShowInfo implements Serializable {
    private String RoomName;
    private String Description;
    private String HeadImg;
    private double LowPrice;
    private List<CategoryHotelroomMessageInfo> MessageList;

    public String getRoomName() {
        return RoomName;
    }

    public String getDescription() {
        return Description;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public double getLowPrice() {
        return LowPrice;
    }

    public List<CategoryHotelroomMessageInfo> getMessageList() {
        return MessageList;
    }
}
