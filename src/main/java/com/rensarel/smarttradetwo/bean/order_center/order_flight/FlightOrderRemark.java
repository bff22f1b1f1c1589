package com.rensarel.smarttradetwo.bean.order_center.order_flight;

import java.io.Serializable;

/**
 * A remark on a flight order; no field of it is read here.
 */
public class FlightOrderRemark implements Serializable {
}
