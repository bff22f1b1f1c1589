/*
 * Read-only lookup result holding a user name, phone and merchant name. With no setters, values
 * arrive only through deserialization or reflection and are null when absent.
 */
package com.rensarel.smarttradetwo.bean.businessandmap_new;

import java.io.Serializable;

/**
 * The user and merchant that a phone number already belongs to in an org (getPosMapUserByPhone).
 */
public class PosMapUser implements Serializable {
    private String userName;
    private String phone;
    private String posName;

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public String getPosName() {
        return posName;
    }
}
