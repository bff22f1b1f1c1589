/*
 * Pairs an order header with its booking details so both travel as one object. Each side stays
 * null until its setter is called.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_help_hotel;

/**
 * @Description：) 酒店订单
 */

public class SearchCategroyHotelOrder {
    private CategoryHotelOrder Order;
    private SearchCategoryHotelOrderInfo HotelOrderInfo;

    public CategoryHotelOrder getOrder() {
        return Order;
    }

    public void setOrder(CategoryHotelOrder order) {
        Order = order;
    }

    public SearchCategoryHotelOrderInfo getHotelOrderInfo() {
        return HotelOrderInfo;
    }

    public void setHotelOrderInfo(SearchCategoryHotelOrderInfo hotelOrderInfo) {
        HotelOrderInfo = hotelOrderInfo;
    }
}
