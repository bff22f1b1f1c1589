/*
 * Holds one passenger on a flight order, covering identity, department and post details,
 * per-passenger prices and taxes, ticket numbers and a message text. Every field has a plain
 * getter and setter and nothing is validated or derived, so no per-passenger total is computed
 * here.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_flight;

public class FlightOrderPassengers  {
   
    
	/**
	 * Capitalised field names let each setter assign without this., the parameter differing only
	 * in the case of its first letter, as with setIDCard(iDCard).
	 */
	private String PassengersId;
    private String Fullname;
    private String IDCard;
    private String Department;
    private String Post;
    private String Businessproject;
    /**
     * A string, not a boolean, so it is compared as text and reads null until set.
     */
    private String IsVisit;
    /**
     * Ticket price, settle price and the two taxes are separate doubles that each default to 0.0;
     * none is computed from the others here.
     */
    private double TicketPrice;
    private double SettlePrice;
    private double FuelTax;
    private double AirportTax;
    /**
     * A single string despite the plural name; no splitting or parsing happens here.
     */
    private String TicketNos;
    private String MessagesSms;
    
    
    
    public String getPassengersId() {
        return PassengersId;
    }
    public void setPassengersId(String passengersId) {
        PassengersId = passengersId;
    }
    public String getFullname() {
        return Fullname;
    }
    public void setFullname(String fullname) {
        Fullname = fullname;
    }
    public String getIDCard() {
        return IDCard;
    }
    public void setIDCard(String iDCard) {
        IDCard = iDCard;
    }
    public String getDepartment() {
        return Department;
    }
    public void setDepartment(String department) {
        Department = department;
    }
    public String getPost() {
        return Post;
    }
    public void setPost(String post) {
        Post = post;
    }
    public String getBusinessproject() {
        return Businessproject;
    }
    public void setBusinessproject(String businessproject) {
        Businessproject = businessproject;
    }
    public String getIsVisit() {
        return IsVisit;
    }
    public void setIsVisit(String isVisit) {
        IsVisit = isVisit;
    }
    public double getTicketPrice() {
        return TicketPrice;
    }
    public void setTicketPrice(double ticketPrice) {
        TicketPrice = ticketPrice;
    }
    public double getSettlePrice() {
        return SettlePrice;
    }
    public void setSettlePrice(double settlePrice) {
        SettlePrice = settlePrice;
    }
    public double getFuelTax() {
        return FuelTax;
    }
    public void setFuelTax(double fuelTax) {
        FuelTax = fuelTax;
    }
    public double getAirportTax() {
        return AirportTax;
    }
    public void setAirportTax(double airportTax) {
        AirportTax = airportTax;
    }
    public String getTicketNos() {
        return TicketNos;
    }
    public void setTicketNos(String ticketNos) {
        TicketNos = ticketNos;
    }
    public String getMessagesSms() {
        return MessagesSms;
    }
    public void setMessagesSms(String messagesSms) {
        MessagesSms = messagesSms;
    }
    

}
