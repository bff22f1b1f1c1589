/*
 * An order as the help page gives it: id, status code and point. It is read-only once filled, and
 * the ints read 0 when a key is missing.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_help;

import java.io.Serializable;

/**
 * The order the help-service order page hands to the Android bridge.
 */
public class HelpOrderDetailsJs implements Serializable {
    private String OrderId;
    private int OrderStatus;
    private int Point;

    public String getOrderId() {
        return OrderId;
    }

    public int getOrderStatus() {
        return OrderStatus;
    }

    public int getPoint() {
        return Point;
    }
}
