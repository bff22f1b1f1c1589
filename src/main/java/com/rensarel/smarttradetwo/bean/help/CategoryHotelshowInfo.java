/*
 * Read-only hotel record that nests downward: the hotel holds room types, each room type holds
 * offers, and each offer holds its own pictures and comment page. HeadImg appears on both the
 * hotel and each room type.
 */
package com.rensarel.smarttradetwo.bean.help;

import com.rensarel.smarttradetwo.bean.member.CategoryImgInfo;
import com.rensarel.smarttradetwo.bean.member.MapPoint;
import java.io.Serializable;
import java.util.List;

/**
 * GetCategoryHotelShowInfo: an association hotel with its pictures, position and rooms (RoomsList).
 */
public class CategoryHotelshowInfo implements Serializable {
    private String HotelId;
    private String Caption;
    private String Address;
    private String HeadImg;
    /**
     * Null when the position is absent, so check it before reading coordinates.
     */
    private MapPoint Point;
    private List<CategoryImgInfo> ImgList;
    private List<CategoryHotelroomShowInfo> RoomsList;

    public String getHotelId() {
        return HotelId;
    }

    public String getCaption() {
        return Caption;
    }

    public String getAddress() {
        return Address;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public MapPoint getPoint() {
        return Point;
    }

    public List<CategoryImgInfo> getImgList() {
        return ImgList;
    }

    public List<CategoryHotelroomShowInfo> getRoomsList() {
        return RoomsList;
    }
}
