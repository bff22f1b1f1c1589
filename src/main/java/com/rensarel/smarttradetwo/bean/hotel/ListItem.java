/*
 * A read-only id and text pair. Id is a String, so compare it with equals, not ==.
 */
package com.rensarel.smarttradetwo.bean.hotel;

import java.io.Serializable;

/**
 * Id and text of a choice (theme, brand, price range, province).
 */
public class ListItem implements Serializable {
    private String Id;
    private String Text;

    public String getId() {
        return Id;
    }

    public String getText() {
        return Text;
    }
}
