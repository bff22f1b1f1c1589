/*
 * Holds one Wi-Fi entry for a house (its network name, password and house id) in package-private
 * fields with plain accessors. The password is kept exactly as given, with no encoding.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_house_rent;

import java.io.Serializable;

public class HouseWifiPwdInfo implements Serializable {
    String Id;
    String SSId;
    String Pwd;
    String HouseId;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getHouseId() {
        return HouseId;
    }

    public void setHouseId(String houseId) {
        HouseId = houseId;
    }

    public String getSSId() {
        return SSId;
    }

    public void setSSId(String SSId) {
        this.SSId = SSId;
    }

    public String getPwd() {
        return Pwd;
    }

    public void setPwd(String pwd) {
        Pwd = pwd;
    }
}
