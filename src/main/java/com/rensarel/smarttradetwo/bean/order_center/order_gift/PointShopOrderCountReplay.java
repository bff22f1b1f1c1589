/*
 * Wraps the per-status gift order counts in one list, which the getter returns itself; it is null
 * when absent.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_gift;

import java.util.List;

/**
 * 各状态的礼品订单数
 */
public class PointShopOrderCountReplay {
    private List<PointShopOrderCountInfo> CountList; // 各状态数量

    public List<PointShopOrderCountInfo> getCountList() {
        return CountList;
    }
}
