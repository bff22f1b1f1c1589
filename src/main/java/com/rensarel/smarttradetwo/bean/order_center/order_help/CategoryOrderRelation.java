/*
 * The contact of a help-service order, built by setting its fields. It has no getters, so this
 * class only writes its values and never reads them.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_help;

import java.io.Serializable;

/**
 * Contact of a help-service order.
 */
public class CategoryOrderRelation implements Serializable {
    private String Linkman;
    private String ContactMobile;
    private String Remark;

    public void setLinkman(String linkman) {
        Linkman = linkman;
    }

    public void setContactMobile(String contactMobile) {
        ContactMobile = contactMobile;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
}
