/*
 * Pairs two int codes, OperCode and PurviewCode, with a list of PurviewValue entries; the list
 * accessors store and return the list itself, so the bean and its callers share one list object.
 */
package com.rensarel.smarttradetwo.bean.team;

import java.io.Serializable;
import java.util.List;

public class PurviewRange implements Serializable {
    private int OperCode;
    private int PurviewCode;
    private List<PurviewValue> PurviewValues;
    public int getOperCode() {
        return OperCode;
    }

    public void setOperCode(int operCode) {
        OperCode = operCode;
    }

    public int getPurviewCode() {
        return PurviewCode;
    }

    public void setPurviewCode(int purviewCode) {
        PurviewCode = purviewCode;
    }

    public List<PurviewValue> getPurviewValues() {
        return PurviewValues;
    }

    public void setPurviewValues(List<PurviewValue> purviewValues) {
        PurviewValues = purviewValues;
    }
}
