/*
 * Bundles a listing's facility entries with a free-text field for extras beyond them. Both are
 * plain stored references, and with a fixed version id HouseSupportDetail must also be
 * serializable for writing to succeed.
 */
package com.rensarel.smarttradetwo.bean.house_short_rent;

import java.io.Serializable;
import java.util.List;

public class HouseSupport implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<HouseSupportDetail> supports;
    private String moreSupport;

    public List<HouseSupportDetail> getSupports() {
        return supports;
    }

    public void setSupports(List<HouseSupportDetail> supports) {
        this.supports = supports;
    }

    public String getMoreSupport() {
        return moreSupport;
    }

    public void setMoreSupport(String moreSupport) {
        this.moreSupport = moreSupport;
    }
}
