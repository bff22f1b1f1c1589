package com.rensarel.smarttradetwo.bean.hospital;

import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopOrderDetailInfo;

/**
 * A shop good a hospital offers: the keys of PointShopOrderDetailInfo.
 */
public class PointshopOrderDetail extends PointShopOrderDetailInfo {
}
