/*
 * Represents one cell of a house booking calendar: a day or, when layoutType says so, an hour.
 * Each cell carries a date type, price, discount price, label text and selection state. canCheckIn
 * and canCheckOut read only dateType, comparing it with HouseDateInfoType keys. The separate
 * isCanBook flag therefore has no effect on them.
 */
package com.rensarel.smarttradetwo.bean.house_short_rent;

import com.rensarel.smarttradetwo.myenum.HouseDateInfoType;

import java.io.Serializable;
import java.util.Date;

public class HouseDateInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    public HouseDateInfo()
    {

    }

    /**
     * Sets only type, day and price. date, dayText, the flags, hour and discountPrice keep their
     * defaults of null, false or 0.
     */
    public HouseDateInfo(int dateType, String day, double price)
    {
        this.dateType = dateType;
        this.day = day;
        this.price = price;
    }

    /**
     * 判断日子是否能选为入住
     */
    public boolean canCheckIn()
    {
        // True only for the Bookable and BookableNight keys. For example, a BookableLeave day can
        // end a stay but cannot start one.
        if(dateType==HouseDateInfoType.Bookable.getKey()||dateType==HouseDateInfoType.BookableNight.getKey())
        {
            return true;
        }
        return false;
    }

    /**
     * 判断日子是否能选为离住
     */
    public boolean canCheckOut()
    {
        // Mirrors canCheckIn with Bookable and BookableLeave. A BookableNight day therefore
        // returns true from canCheckIn but false here.
        if(dateType==HouseDateInfoType.Bookable.getKey()||dateType==HouseDateInfoType.BookableLeave.getKey())
        {
            return true;
        }
        return false;
    }

    private int dateType;//日期类型对应HouseDateInfoType类
    private String day;//日期 如：25
    private double price;//如果日期类型可售，表示此日的价格，如果不可售，表示原价
    private String dayText;//日期 平常，休息日，传统假日，中国节日
    private Date date;//得到对应日期的Date类型
    private boolean isCanBook;//正常可售
    private boolean isCheck;//是否选中日期
    /**
     * hour carries the cell's content when layoutType is 1; for 0 the day field does.
     */
    private int layoutType;//布局类型，0日期，1时间
    private String hour;//布局类型为1时，表示时间
    private double discountPrice;//优惠价格

    public int getDateType() {
        return dateType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getDayText() {
        return dayText;
    }

    public void setDayText(String dayText) {
        this.dayText = dayText;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public boolean isCanBook() {
        return isCanBook;
    }

    public void setCanBook(boolean canBook) {
        isCanBook = canBook;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }
}
