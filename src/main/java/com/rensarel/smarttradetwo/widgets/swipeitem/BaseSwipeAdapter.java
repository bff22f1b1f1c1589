package com.rensarel.smarttradetwo.widgets.swipeitem;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows open sideways (SwipeLayout of the swipelayout library) to show their
 * buttons.
 */
public abstract class BaseSwipeAdapter extends com.daimajia.swipe.adapters.BaseSwipeAdapter {

    /**
     * Never returns null: a null list becomes a new empty list, otherwise the same list is
     * returned.
     */
    public <A> List<A> getBeans(List<A> getter) {
        if (getter == null) {
            return new ArrayList<A>();
        }
        return getter;
    }
}
