package com.rensarel.smarttradetwo.widgets.popupwindow;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a MultilevelPopupWindow: its text, the value it stands for, and the rows of the next
 * level (empty for a last-level row).
 */
public class MultilevelItem {

    private String title;
    private String value;
    private List<MultilevelItem> children = new ArrayList<MultilevelItem>();

    public MultilevelItem(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public List<MultilevelItem> getChildren() {
        return children;
    }
}
