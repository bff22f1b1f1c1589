/*
 * Pairs a booked hotel order with its confirmation details in one serializable reply bean.
 */
package com.rensarel.smarttradetwo.bean.hotel;

import java.io.Serializable;

public class UserBookHotelOrderReplay implements Serializable {

    /**
     * Both fields start null and are set independently, so a reply can carry an order without a
     * confirmation, or the reverse.
     */
    private BookHotelOrder book;
    private ConfirmInfo ConfirmInfo;

    public com.rensarel.smarttradetwo.bean.hotel.ConfirmInfo getConfirmInfo() {
        return ConfirmInfo;
    }

    public void setConfirmInfo(com.rensarel.smarttradetwo.bean.hotel.ConfirmInfo confirmInfo) {
        ConfirmInfo = confirmInfo;
    }

    public BookHotelOrder getBook() {
        return book;
    }

    public void setBook(BookHotelOrder book) {
        this.book = book;
    }

}
