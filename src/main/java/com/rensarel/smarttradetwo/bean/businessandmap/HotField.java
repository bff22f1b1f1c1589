/*
 * Wraps one field name so the checked-text flow adapter can show and toggle it. getData returns
 * the same name as getName, and the check state lives only in this object.
 */
package com.rensarel.smarttradetwo.bean.businessandmap;

import com.rensarel.smarttradetwo.widgets.flowlayout.CheckedTextFlowAdapter;

import java.io.Serializable;

/**
 * A commonly used report field name (GetHotReportKey), shown as a checkable chip.
 */
public class HotField implements CheckedTextFlowAdapter.FlowCheckExtra, Serializable {
    private String name;
    /**
     * Starts false and changes only through setChecked, so a newly built HotField is always
     * unchecked.
     */
    private boolean isChecked;

    public HotField(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getData() {
        return name;
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
