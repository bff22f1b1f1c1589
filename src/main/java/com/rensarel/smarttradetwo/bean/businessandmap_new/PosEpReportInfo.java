/*
 * Holds a report template's id, name and item list. It answers item type 1 through ReportData so a
 * mixed list can tell it apart. id and name have no getters; only details is exposed.
 */
package com.rensarel.smarttradetwo.bean.businessandmap_new;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A visit report template (getReportMobanInfoById): the items a shop visit reports.
 */
public class PosEpReportInfo implements Serializable, ReportData {
    private String id;
    private String name;
    private ArrayList<PosEpReprotDetailInfo> details;

    public ArrayList<PosEpReprotDetailInfo> getDetails() {
        return details;
    }

    /**
     * 1: a shop visit's template, as PopListAdapterNew tells it from a run history (0).
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
