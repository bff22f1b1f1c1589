/*
 * ArrayList that refuses duplicates through add and addAll. The check uses contains, so it
 * compares with equals and scans the list, which makes each add cost time proportional to the
 * current size.
 */
package com.rensarel.smarttradetwo.widgets;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * List that keeps each element once: add and addAll skip elements already present (by equals).
 * The Node-by-id twin is activity/businessandmap/CustomNodeList.
 */
public class CustomList<T> extends ArrayList<T> implements Serializable {

    private static final long serialVersionUID = 4870214736150528793L;

    @Override
    public boolean add(T object) {
        if (contains(object)) {
            return false;
        }
        return super.add(object);
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        boolean changed = false;
        for (T t : collection) {
            // Every element goes through add, so duplicates within the given collection are
            // skipped as well. The result is true when at least one element was added.
            changed |= add(t);
        }
        return changed;
    }
}
