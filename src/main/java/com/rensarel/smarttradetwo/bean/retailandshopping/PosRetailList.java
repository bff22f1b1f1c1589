/*
 * Pairs one shop with its retail listings. The list getter returns the stored ArrayList itself, so
 * callers share and can change it.
 */
package com.rensarel.smarttradetwo.bean.retailandshopping;

import com.rensarel.smarttradetwo.bean.publish.PosRetail;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 门店及其零售商品列表
 */
public class PosRetailList implements Serializable {
    private PosMall PosMall; // 门店
    private ArrayList<PosRetail> PosRetails; // 零售商品

    public PosMall getPosMall() {
        return PosMall;
    }

    public ArrayList<PosRetail> getPosRetails() {
        return PosRetails;
    }
}
