/*
 * Abstract adapter that gives a flow layout an item count, the items and newly inflated child
 * views, and passes change notices on to the layout stored through setBase.
 */
package com.rensarel.smarttradetwo.widgets.flowlayout;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFlowAdapter<T> {

    abstract public int getCount();

    abstract public T getItem(int position);

    abstract public View getView(int position, ViewGroup parent);

    private Object base;

    public void notifyDataSetChanged() {
        // Does nothing until setBase has stored a BaseFlowLayout; any other object is ignored.
        if (base != null && base instanceof BaseFlowLayout)
            ((BaseFlowLayout) base).notifyDataSetChanged();
    }

    public void setBase(Object base) {
        this.base = base;
    }

    /**
     * Null counts as empty, the same as a list of size zero.
     */
    public boolean isEmpty(List collection) {
        if (collection != null && collection.size() > 0)
            return false;
        else
            return true;
    }

    public <A> List<A> getBeans(List<A> getter) {
        // A null list becomes a new empty list; a non-null list is returned as is, so later edits
        // by the caller show through.
        if (getter == null)
            return new ArrayList<A>();
        return getter;
    }

}
