// Stands in for com.rensarel.zfb.AlipayBean of the project's Alipay module (not in the sources):
// the order that PayDemoUtil is asked to pay.
package com.rensarel.zfb;

public class AlipayBean {
    private String title;
    private String price;
    private String payid;
    private String notifyUrl;
    private String orderid;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPayid(String payid) {
        this.payid = payid;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }
}
