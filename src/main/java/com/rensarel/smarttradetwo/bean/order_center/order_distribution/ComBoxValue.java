/*
 * A read-only id and value pair for one choice in a list; both are strings and are null when
 * absent.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_distribution;

import java.io.Serializable;

/**
 * Id and text of a choice in a list.
 */
public class ComBoxValue implements Serializable {
    private String Id;
    private String Value;

    public String getId() {
        return Id;
    }

    public String getValue() {
        return Value;
    }
}
