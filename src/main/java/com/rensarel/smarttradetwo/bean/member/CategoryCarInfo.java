/*
 * Serializable bean of car details: age, total mileage, three boolean flags, an int HasDriver
 * value and a nested CarCategoryClassInfo; accessors pass values through unchanged.
 */
package com.rensarel.smarttradetwo.bean.member;

import java.io.Serializable;

public class CategoryCarInfo implements Serializable{

    private static final long serialVersionUID = 1740949238566014482L;
    /**
     * Both default to 0 and accept any int; no unit or range is enforced here.
     */
    private int CarAge, Totalmileage;
    private boolean IsCarCategoryCheck,HasInsurance,InsruanceCheck;
    /**
     * Serializing this bean also writes CarCategory, so CarCategoryClassInfo must stay
     * Serializable or writing throws NotSerializableException.
     */
    private CarCategoryClassInfo CarCategory;
    /**
     * Stored as an int, not a boolean like the other Has and Check fields, and defaults to 0.
     */
    private int HasDriver;

    public CarCategoryClassInfo getCarCategory() {
        return CarCategory;
    }
    public void setCarCategory(CarCategoryClassInfo carCategory) {
        CarCategory = carCategory;
    }
    public boolean isIsCarCategoryCheck() {
        return IsCarCategoryCheck;
    }
    public void setIsCarCategoryCheck(boolean isCarCategoryCheck) {
        IsCarCategoryCheck = isCarCategoryCheck;
    }
    public int getHasDriver() {
        return HasDriver;
    }
    public void setHasDriver(int hasDriver) {
        HasDriver = hasDriver;
    }
    public boolean isHasInsurance() {
        return HasInsurance;
    }
    public void setHasInsurance(boolean hasInsurance) {
        HasInsurance = hasInsurance;
    }
    public boolean isInsruanceCheck() {
        return InsruanceCheck;
    }
    public void setInsruanceCheck(boolean insruanceCheck) {
        InsruanceCheck = insruanceCheck;
    }
    public int getCarAge() {
        return CarAge;
    }
    public void setCarAge(int carAge) {
        CarAge = carAge;
    }
    public int getTotalmileage() {
        return Totalmileage;
    }
    public void setTotalmileage(int totalmileage) {
        Totalmileage = totalmileage;
    }

}
