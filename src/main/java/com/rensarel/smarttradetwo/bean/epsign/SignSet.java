/*
 * Describes one attendance sign-in setting for a group: its time and repeat settings, an on/off
 * switch, the departments and users it applies to, an off-location time option, and a block of
 * special-attendance options for fixed-point sign-in, bonus and location sign-in. Three text
 * fields sit beside the raw values to hold readable summaries of the repeat setting, the
 * departments and the users. The class only stores values, and no method builds the texts from the
 * raw fields or checks that the options agree with each other.
 */
package com.rensarel.smarttradetwo.bean.epsign;

import com.rensarel.smarttradetwo.bean.hotel.Coord;
import com.rensarel.smarttradetwo.bean.team.DepartmentBase;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;

import java.io.Serializable;
import java.util.ArrayList;

public class SignSet implements Serializable {

    private String SignSetId;

    private String OrgId;

    private String SetTime;

    /**
     * RepeatSet is an int code, and RepeatSetText holds its readable form. The two are set
     * independently, so changing one leaves the other stale until the caller updates it.
     */
    private int RepeatSet;

    private int ElasticityTime;

    private boolean OnOff;

    private String WeekSet;

    /**
     * This is declared as ArrayList rather than List, so the setters accept only ArrayList
     * instances. The getters return the stored list itself, so adding to it changes this setting.
     */
    private ArrayList<DepartmentBase> Departments;

    private ArrayList<DepartmentUser> Users;

    /**
     * OffLocationTime is kept as text and paired with this flag. Nothing here clears the time when
     * the flag is false.
     */
    private boolean OffLocationTimeSet;

    private String OffLocationTime;

    //特别考勤 START
    private boolean IsPointSet;         //是否选择指定位置签到
    private Coord Coord;                //经纬度
    private String Address;             //指定位置地址
    private int Distance;               //容许范围

    private boolean IsSignBonus;       //员工打卡是否有彩蛋
    /**
     * This is a double, so bonus amounts may be fractional. It reads 0.0 when never set, even if
     * IsSignBonus is true.
     */
    private double SignGivePoint;      //员工打卡赠送的彩蛋额度

    private boolean IsSignLoc;         //签到定位开启标记
    //特别考勤 END

    private String RepeatSetText;
    private String DeptText;
    private String UserText;

    public String getSignSetId() {
        return SignSetId;
    }

    public void setSignSetId(String signSetId) {
        SignSetId = signSetId;
    }

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String orgId) {
        OrgId = orgId;
    }

    public String getSetTime() {
        return SetTime;
    }

    public void setSetTime(String setTime) {
        SetTime = setTime;
    }

    public int getRepeatSet() {
        return RepeatSet;
    }

    public void setRepeatSet(int repeatSet) {
        RepeatSet = repeatSet;
    }

    public int getElasticityTime() {
        return ElasticityTime;
    }

    public void setElasticityTime(int elasticityTime) {
        ElasticityTime = elasticityTime;
    }

    public boolean isOnOff() {
        return OnOff;
    }

    public void setOnOff(boolean onOff) {
        OnOff = onOff;
    }

    public String getWeekSet() {
        return WeekSet;
    }

    public void setWeekSet(String weekSet) {
        WeekSet = weekSet;
    }

    public ArrayList<DepartmentBase> getDepartments() {
        return Departments;
    }

    public void setDepartments(ArrayList<DepartmentBase> departments) {
        Departments = departments;
    }

    public ArrayList<DepartmentUser> getUsers() {
        return Users;
    }

    public void setUsers(ArrayList<DepartmentUser> users) {
        Users = users;
    }

    public boolean isOffLocationTimeSet() {
        return OffLocationTimeSet;
    }

    public void setOffLocationTimeSet(boolean offLocationTimeSet) {
        OffLocationTimeSet = offLocationTimeSet;
    }

    public String getOffLocationTime() {
        return OffLocationTime;
    }

    public void setOffLocationTime(String offLocationTime) {
        OffLocationTime = offLocationTime;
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

    public String getRepeatSetText() {
        return RepeatSetText;
    }

    public void setRepeatSetText(String repeatSetText) {
        RepeatSetText = repeatSetText;
    }

    public String getDeptText() {
        return DeptText;
    }

    public void setDeptText(String deptText) {
        DeptText = deptText;
    }

    public String getUserText() {
        return UserText;
    }

    public void setUserText(String userText) {
        UserText = userText;
    }
}
