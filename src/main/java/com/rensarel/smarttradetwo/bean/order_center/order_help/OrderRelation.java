package com.rensarel.smarttradetwo.bean.order_center.order_help;

import java.io.Serializable;

/**
 * Contact of a help-service order as the order list gives it; no field of it is read here.
 */
public class OrderRelation implements Serializable {
}
