package com.rensarel.smarttradetwo.bean.order_center.order_flight;

import java.io.Serializable;

/**
 * A user who confirms a flight order; no field of it is read here.
 */
public class OrderConfirmUser implements Serializable {
}
