/*
 * Groups twelve int fields, each with a plain getter and setter and no validation or logic. Every
 * field starts at 0, so a new instance reports 0 for each one until its setter is called;
 * PushCustomInfo keeps a list of these.
 */
package com.rensarel.smarttradetwo.bean.push;

public class CustomOpenType {

    /**
     * Field names are capitalised while accessors use camel case, so introspection exposes
     * consumPoint, location and so on; any lookup by field name must use the capitalised spelling.
     */
    private int ConsumPoint;
    private int Location;
    private int CallCenter;
    private int PushCenter;
    private int SaledPoint;
    private int HotelOrder;
    private int HotelWaiting;
    private int HotelChecking;
    private int FlightOrder;
    private int FlightChecking;
    private int GiftCard;
    /**
     * The setter parameter is named aDefault because default is a Java keyword and cannot be used
     * as a parameter name.
     */
    private int Default;

    public int getConsumPoint() {
        return ConsumPoint;
    }

    public void setConsumPoint(int consumPoint) {
        ConsumPoint = consumPoint;
    }

    public int getLocation() {
        return Location;
    }

    public void setLocation(int location) {
        Location = location;
    }

    public int getCallCenter() {
        return CallCenter;
    }

    public void setCallCenter(int callCenter) {
        CallCenter = callCenter;
    }

    public int getPushCenter() {
        return PushCenter;
    }

    public void setPushCenter(int pushCenter) {
        PushCenter = pushCenter;
    }

    public int getSaledPoint() {
        return SaledPoint;
    }

    public void setSaledPoint(int saledPoint) {
        SaledPoint = saledPoint;
    }

    public int getHotelOrder() {
        return HotelOrder;
    }

    public void setHotelOrder(int hotelOrder) {
        HotelOrder = hotelOrder;
    }

    public int getHotelWaiting() {
        return HotelWaiting;
    }

    public void setHotelWaiting(int hotelWaiting) {
        HotelWaiting = hotelWaiting;
    }

    public int getHotelChecking() {
        return HotelChecking;
    }

    public void setHotelChecking(int hotelChecking) {
        HotelChecking = hotelChecking;
    }

    public int getFlightOrder() {
        return FlightOrder;
    }

    public void setFlightOrder(int flightOrder) {
        FlightOrder = flightOrder;
    }

    public int getFlightChecking() {
        return FlightChecking;
    }

    public void setFlightChecking(int flightChecking) {
        FlightChecking = flightChecking;
    }

    public int getGiftCard() {
        return GiftCard;
    }

    public void setGiftCard(int giftCard) {
        GiftCard = giftCard;
    }

    public int getDefault() {
        return Default;
    }

    public void setDefault(int aDefault) {
        Default = aDefault;
    }
}
