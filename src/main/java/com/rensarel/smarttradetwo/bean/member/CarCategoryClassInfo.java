/*
 * Serializable bean holding five strings for a car category, its brand category and its model
 * category, each with a plain getter and setter.
 */
package com.rensarel.smarttradetwo.bean.member;

import java.io.Serializable;

public class CarCategoryClassInfo implements Serializable{

    /**
     * Fixed serial id: stored instances still deserialize after fields change only while this
     * value stays the same.
     */
    private static final long serialVersionUID = 6302372135188322295L;
    /**
     * All five fields are null until their setters run, and nothing checks that an id matches its
     * name.
     */
    private String CarCategoryId,CarCategory,CarBrandCategoryId,CarBrandCategory,CarModelCategory;
    public String getCarCategoryId() {
        return CarCategoryId;
    }
    public void setCarCategoryId(String carCategoryId) {
        CarCategoryId = carCategoryId;
    }
    public String getCarCategory() {
        return CarCategory;
    }
    public void setCarCategory(String carCategory) {
        CarCategory = carCategory;
    }
    public String getCarBrandCategoryId() {
        return CarBrandCategoryId;
    }
    public void setCarBrandCategoryId(String carBrandCategoryId) {
        CarBrandCategoryId = carBrandCategoryId;
    }
    public String getCarBrandCategory() {
        return CarBrandCategory;
    }
    public void setCarBrandCategory(String carBrandCategory) {
        CarBrandCategory = carBrandCategory;
    }
    public String getCarModelCategory() {
        return CarModelCategory;
    }
    public void setCarModelCategory(String carModelCategory) {
        CarModelCategory = carModelCategory;
    }

}
