package com.rensarel.smarttradetwo.bean.order_center.order_flight;

import java.io.Serializable;

/**
 * Fare policy of a flight order; no field of it is read here.
 */
public class FlightWsPolicyData implements Serializable {
}
