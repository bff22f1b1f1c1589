/*
 * Holds the contents of a scanned enterprise code. Which of Point, ProductId and PosUserId apply
 * depends on CodeType, and every field is read-only.
 */
package com.rensarel.smarttradetwo.bean.scan;

import java.io.Serializable;

/**
 * 扫描企业二维码得到的码信息：CodeType 0 积分码（Point），1 绑定码，2 商品码（ProductId、PosUserId）
 */
public class EpCodeItem implements Serializable {
    private int CodeType;
    /**
     * A double, so a code can carry fractional points.
     */
    private double Point;
    private String ProductId;
    private String PosUserId;

    public int getCodeType() {
        return CodeType;
    }

    public double getPoint() {
        return Point;
    }

    public String getProductId() {
        return ProductId;
    }

    public String getPosUserId() {
        return PosUserId;
    }
}
