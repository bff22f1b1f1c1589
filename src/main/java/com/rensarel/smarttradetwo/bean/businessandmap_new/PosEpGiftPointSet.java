/*
 * Point-reward setting for a plan, built either empty or with all three values at once. The
 * constructor takes isOpen, item, point in that order, which differs from the field order.
 */
package com.rensarel.smarttradetwo.bean.businessandmap_new;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Points a plan gives for a visit: the amount, whether it is on, and the items (0 visit, 1 photo, 2 location, 3 report) a report must carry.
 */
public class PosEpGiftPointSet implements Serializable {
    private int point;
    private boolean isOpen;
    private ArrayList<Integer> item;

    public PosEpGiftPointSet() {
    }

    public PosEpGiftPointSet(boolean isOpen, ArrayList<Integer> item, int point) {
        this.isOpen = isOpen;
        // The list is stored as passed, not copied, so later changes by the caller show up here.
        // setItem and getItem share the list the same way.
        this.item = item;
        this.point = point;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public ArrayList<Integer> getItem() {
        return item;
    }

    public void setItem(ArrayList<Integer> item) {
        this.item = item;
    }
}
