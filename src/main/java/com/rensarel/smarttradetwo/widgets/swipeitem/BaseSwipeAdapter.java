package com.rensarel.smarttradetwo.widgets.swipeitem;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑删除列表的基类适配器（swipelayout 的 BaseSwipeAdapter），另有把 null 列表换成空列表的 getBeans
 * 和收起所有行的 closeAll
 */
public abstract class BaseSwipeAdapter extends com.daimajia.swipe.adapters.BaseSwipeAdapter {

    /**
     * 列表为 null 时返回新的空列表，否则原样返回
     */
    public <A> List<A> getBeans(List<A> list) {
        return list == null ? new ArrayList<A>() : list;
    }

    /**
     * 收起所有展开的行
     */
    public void closeAll() {
        closeAllItems();
    }
}
