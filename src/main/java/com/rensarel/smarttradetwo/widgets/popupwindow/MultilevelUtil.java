package com.rensarel.smarttradetwo.widgets.popupwindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a category tree into the rows of a MultilevelPopupWindow. Each level starts with a 不限
 * row (the popup reports it as -1, so the other rows keep the indexes of the source list).
 */
public class MultilevelUtil {

    private static final String UNLIMITED = "不限";

    /**
     * @param list items of the first level; null gives only the 不限 row
     */
    public static List<MultilevelItem> getMultiList(List<? extends Multilevel> list) {
        List<MultilevelItem> result = new ArrayList<MultilevelItem>();
        result.add(new MultilevelItem(UNLIMITED, ""));
        if (list != null) {
            for (Multilevel multilevel : list) {
                result.add(toItem(multilevel));
            }
        }
        return result;
    }

    private static MultilevelItem toItem(Multilevel multilevel) {
        MultilevelItem item = new MultilevelItem(multilevel.getTitle(), multilevel.getValue());
        List<? extends Multilevel> children = multilevel.getChildren();
        if (children != null && !children.isEmpty()) {
            item.getChildren().add(new MultilevelItem(UNLIMITED, multilevel.getValue()));
            for (Multilevel child : children) {
                item.getChildren().add(toItem(child));
            }
        }
        return item;
    }

    /**
     * A category that can be shown in a MultilevelPopupWindow.
     */
    public interface Multilevel {
        String getTitle();

        /**
         * @return the next level, null or empty when there is none
         */
        List<? extends Multilevel> getChildren();

        String getValue();
    }
}
