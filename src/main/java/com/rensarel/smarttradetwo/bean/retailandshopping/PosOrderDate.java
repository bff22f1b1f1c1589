/*
 * Groups retail booking orders under one date string. The nested PosOrder type describes each
 * order in that day's list, and both levels expose only getters over fields the objects are built
 * with.
 */
package com.rensarel.smarttradetwo.bean.retailandshopping;

import java.io.Serializable;
import java.util.List;

/**
 * 按日期分组的零售预订单
 */
public class PosOrderDate implements Serializable {
    private String Date; // 日期
    private List<PosOrder> PosOrderList; // 当天的预订单

    public String getDate() {
        return Date;
    }

    public List<PosOrder> getPosOrderList() {
        return PosOrderList;
    }

    /**
     * 一张预订单
     */
    public static class PosOrder implements Serializable {
        /**
         * PosOrder is a static nested class, so an order can be created and serialized on its own
         * without an enclosing PosOrderDate.
         */
        private String Id; // 订单ID
        private String MallName; // 对方门店或预订人
        /**
         * Amount counts items while TotalPrice is the order's sum; nothing here checks that the
         * two agree.
         */
        private int Amount; // 商品件数
        private double TotalPrice; // 总价
        /**
         * Delivery and OrderStatus are stored but have no getters in this class.
         */
        private int Delivery; // 收货方式
        private int OrderStatus; // 订单状态
        private String Remark; // 备注
        private String CreatedOn; // 下单时间

        public String getId() {
            return Id;
        }

        public String getMallName() {
            return MallName;
        }

        public int getAmount() {
            return Amount;
        }

        public double getTotalPrice() {
            return TotalPrice;
        }

        public String getRemark() {
            return Remark;
        }
    }
}
