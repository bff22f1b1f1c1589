/*
 * Holds a user's summary counters: pending and awaiting work items, sent and received
 * notifications, the unclaimed point bonus, gifts, follows and favorites. It also holds
 * awaiting-order counts split by flight, package or room, associate hotel, retail, points shop and
 * hotel. Each field is a number read and written through a plain accessor pair and starts at 0. No
 * totals or checks are computed here.
 */
package com.rensarel.smarttradetwo.bean.user;

import java.io.Serializable;

/**
 * 用户信息统计数据
 */

public class UserSummary implements Serializable {


    /**
     * 工作进度 我发布的
     */
    private int Pendings;

    /**
     * Awaitings is a separate counter. No code here derives it from the per-category awaiting
     * counts below, so callers must not assume it equals their sum.
     */
    private int Awaitings;

    /**
     * 接收通知数量
     */
    private int PushRecives;

    /**
     * 发送通知数量
     */
    private int PushSends;

    /**
     * 未领取的积分
     */
    private long UnAcceptPointBonus;

    /**
     * 礼包数量
     */
    private int NumOfGifts;

    /**
     * 我关注的
     */
    private int Focuses;

    /**
     * 我收藏的
     */
    private int Favorites;

    /**
     * 机票订单信息
     */
    private int FlightAwaitings;

    /**
     * 套餐/房型权限订单
     */
    private int HouseAaitings;

    /**
     * 联票订单
     */
    private int AssociateHotelAwaitings;

    /**
     * 零售订单
     */
    private int PosRetailAaitings;

    /**
     * 积分商城订单
     */
    private int ShopGiftAwaitings;

    /**
     * 酒店订单
     */
    private int HotelAwaitings;

    /**
     * UnAcceptPointBonus is the only long counter here. Casting it to int would lose values above
     * 2147483647.
     */
    public long getUnAcceptPointBonus() {
        return UnAcceptPointBonus;
    }

    public void setUnAcceptPointBonus(long unAcceptPointBonus) {
        UnAcceptPointBonus = unAcceptPointBonus;
    }

    public int getFocuses() {
        return Focuses;
    }

    public void setFocuses(int focuses) {
        Focuses = focuses;
    }

    public int getFavorites() {
        return Favorites;
    }

    public void setFavorites(int favorites) {
        Favorites = favorites;
    }

    public int getAwaitings() {
        return Awaitings;
    }

    public void setAwaitings(int awaitings) {
        Awaitings = awaitings;
    }

    public int getPendings() {
        return Pendings;
    }

    public void setPendings(int pendings) {
        Pendings = pendings;
    }

    public int getPushSends() {
        return PushSends;
    }

    public void setPushSends(int pushSends) {
        PushSends = pushSends;
    }

    public int getPushRecives() {
        return PushRecives;
    }

    public void setPushRecives(int pushRecives) {
        PushRecives = pushRecives;
    }

    public int getNumOfGifts() {
        return NumOfGifts;
    }

    public void setNumOfGifts(int numOfGifts) {
        NumOfGifts = numOfGifts;
    }

    public int getFlightAwaitings() {
        return FlightAwaitings;
    }

    public void setFlightAwaitings(int flightAwaitings) {
        FlightAwaitings = flightAwaitings;
    }

    /**
     * The accessor names keep the field spellings HouseAaitings and PosRetailAaitings, so
     * bean-style lookups must use those exact names.
     */
    public int getHouseAaitings() {
        return HouseAaitings;
    }

    public void setHouseAaitings(int houseAaitings) {
        HouseAaitings = houseAaitings;
    }

    public int getAssociateHotelAwaitings() {
        return AssociateHotelAwaitings;
    }

    public void setAssociateHotelAwaitings(int associateHotelAwaitings) {
        AssociateHotelAwaitings = associateHotelAwaitings;
    }

    public int getPosRetailAaitings() {
        return PosRetailAaitings;
    }

    public void setPosRetailAaitings(int posRetailAaitings) {
        PosRetailAaitings = posRetailAaitings;
    }

    public int getShopGiftAwaitings() {
        return ShopGiftAwaitings;
    }

    public void setShopGiftAwaitings(int shopGiftAwaitings) {
        ShopGiftAwaitings = shopGiftAwaitings;
    }

    public int getHotelAwaitings() {
        return HotelAwaitings;
    }

    /**
     * Setters store values as given, so a negative or stale count from a caller is kept until it
     * is overwritten.
     */
    public void setHotelAwaitings(int hotelAwaitings) {
        HotelAwaitings = hotelAwaitings;
    }
}
