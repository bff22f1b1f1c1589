/*
 * A bed or service row of a house with its name, kind, price, description and pictures.
 */
package com.rensarel.smarttradetwo.bean.house_short_rent;

import java.io.Serializable;
import java.util.List;

/**
 * A bed or service of a house; SupportBaseType says which.
 */
public class HouseSupportDetail implements Serializable {
    private String name;
    /**
     * supportBaseType is an int and reads 0 when absent.
     */
    private int supportBaseType;
    private double price;
    private String decribe;
    private List<String> imgFilePathList;

    public HouseSupportDetail() {
    }

    /**
     * A row that only carries a text, such as the "no bed info" line.
     */
    public HouseSupportDetail(String name) {
        // Only the name is set here. supportBaseType and price stay 0 and the other fields stay
        // null, so code that shows this row must allow for that.
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getSupportBaseType() {
        return supportBaseType;
    }

    public double getPrice() {
        return price;
    }

    public String getDecribe() {
        return decribe;
    }

    public List<String> getImgFilePathList() {
        return imgFilePathList;
    }
}
