/*
 * Serializable template holding an id, an organisation id, a caption and an ordered list of
 * PosMobankeyInfo keys, plus checked, checkedPos and modified values. The keys class is
 * Serializable too, so the whole object, keys and flags included, can be passed as one
 * Serializable value.
 */
package com.rensarel.smarttradetwo.bean.businessandmap;

import java.io.Serializable;
import java.util.ArrayList;

public class PosMobanInfo implements Serializable {
    /**
     * orgid : adc765f9-5fd2-4891-8c4e-be414275629b
     * Id : 055cab2c-d66f-45e0-a99e-a6c65a4f2ea5
     * caption : 商场陈列
     * keys : [{"Id":"711d6e41-af6c-4081-a248-4094ca9d8c6b","key":"迎宾台","sort":1},{"Id":"5baebb2b-c881-49be-bb60-418bd564fbe6","key":"化妆品A","sort":2},
     * {"Id":"778547f1-df3a-4e78-82ae-c67f80db3044","key":"红牌11","sort":3}]
     */
    private String Id;
    private String orgid;
    private String caption;
    /**
     * Order is whatever the list holds. Nothing here sorts the entries by their sort field.
     */
    private ArrayList<PosMobankeyInfo> keys;
    private boolean checked;
    /**
     * Defaults to 0, so an object never set reports position 0, not "no position".
     */
    private int checkedPos;
    /**
     * Changes only through setModified. No other setter raises it.
     */
    private boolean modified;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public ArrayList<PosMobankeyInfo> getKeys() {
        return keys;
    }

    public void setKeys(ArrayList<PosMobankeyInfo> keys) {
        this.keys = keys;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getCheckedPos() {
        return checkedPos;
    }

    public void setCheckedPos(int checkedPos) {
        this.checkedPos = checkedPos;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }
}
