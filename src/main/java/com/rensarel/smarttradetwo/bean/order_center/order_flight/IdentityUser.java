package com.rensarel.smarttradetwo.bean.order_center.order_flight;

import java.io.Serializable;

/**
 * The user of an order confirmation; no field of it is read here.
 */
public class IdentityUser implements Serializable {
}
