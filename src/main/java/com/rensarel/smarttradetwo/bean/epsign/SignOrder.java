/*
 * Carries the state of one sign-in for an attendance group: the order and time strings, the
 * address, whether a check has happened, and the group's switches for bonus, location sign-in,
 * fixed-point sign-in and elastic start time. Every accessor just stores or returns a field.
 * Nothing here compares Distance against a position or applies the bonus, so whoever fills the
 * bean decides those values.
 */
package com.rensarel.smarttradetwo.bean.epsign;

import com.rensarel.smarttradetwo.bean.hotel.Coord;

import java.io.Serializable;

public class SignOrder implements Serializable {

    private String OrderId;
    /**
     * The boolean fields keep an Is prefix, but their accessors drop it. For example, IsCheck is
     * read by isCheck and written by setCheck, so anything mapping by bean property sees check
     * rather than IsCheck.
     */
    private boolean IsCheck;
    private String ThisTime;
    private String SignTime;
    private String Address;

    private double SignGivePoint;   //彩蛋
    private boolean IsSignBonus;    //彩蛋是否开启
    private String OrgId;          //考勤ID
    private String OrgName;        //考勤名称
    private boolean IsSignLoc;       //位置签到是否开启

    private int ElasticityTime;   //签到考勤开始弹性时间
    private boolean IsPointSet;      //是否设定指定位置签到
    /**
     * The field shares its name with its type. Java resolves Coord to the type in declarations and
     * to the field in expressions, so both getCoord and setCoord compile.
     */
    private Coord Coord;

    private int Distance;


    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String orgId) {
        OrgId = orgId;
    }

    public String getOrgName() {
        return OrgName;
    }

    public void setOrgName(String orgName) {
        OrgName = orgName;
    }

    public boolean isSignBonus() {
        return IsSignBonus;
    }

    public void setSignBonus(boolean signBonus) {
        IsSignBonus = signBonus;
    }

    public double getSignGivePoint() {
        return SignGivePoint;
    }

    public void setSignGivePoint(double signGivePoint) {
        SignGivePoint = signGivePoint;
    }

    public boolean isSignLoc() {
        return IsSignLoc;
    }

    public void setSignLoc(boolean signLoc) {
        IsSignLoc = signLoc;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getThisTime() {
        return ThisTime;
    }

    public void setThisTime(String thisTime) {
        ThisTime = thisTime;
    }

    public String getSignTime() {
        return SignTime;
    }

    public void setSignTime(String signTime) {
        SignTime = signTime;
    }

    public int getElasticityTime() {
        return ElasticityTime;
    }

    public void setElasticityTime(int elasticityTime) {
        ElasticityTime = elasticityTime;
    }

    public boolean isCheck() {
        return IsCheck;
    }

    public void setCheck(boolean check) {
        IsCheck = check;
    }

    public boolean isPointSet() {
        return IsPointSet;
    }

    public void setPointSet(boolean pointSet) {
        IsPointSet = pointSet;
    }

    public Coord getCoord() {
        return Coord;
    }

    public void setCoord(Coord coord) {
        Coord = coord;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public int getDistance() {
        return Distance;
    }

    public void setDistance(int distance) {
        Distance = distance;
    }
}
