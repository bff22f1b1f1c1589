/*
 * Serializable bean for a cart response: an int count plus a list of org groups, both set and read
 * as given.
 */
package com.rensarel.smarttradetwo.bean.lswl;

import java.io.Serializable;
import java.util.ArrayList;

public class UShopCartResponse implements Serializable {
    //购物车数量
    private int Cat;
    private ArrayList<UShopCartOrgGroupInfo> OrgGroups;

    public int getCat() {
        return Cat;
    }

    public void setCat(int cat) {
        Cat = cat;
    }

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public ArrayList<UShopCartOrgGroupInfo> getOrgGroups() {
        return OrgGroups;
    }

    public void setOrgGroups(ArrayList<UShopCartOrgGroupInfo> orgGroups) {
        OrgGroups = orgGroups;
    }
}
