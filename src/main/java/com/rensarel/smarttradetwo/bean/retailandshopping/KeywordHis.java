/*
 * Wraps one hot search keyword so the search flow layout can show it. getData returns the same
 * Keyword string as getKeyword.
 */
package com.rensarel.smarttradetwo.bean.retailandshopping;

import com.rensarel.smarttradetwo.adapter.retailandshopping.SearchFlowlayoutAdapter;

import java.io.Serializable;

/**
 * 热门搜索关键词
 */
public class KeywordHis implements SearchFlowlayoutAdapter.FlowTextExtra, Serializable {
    private String Keyword; // 关键词

    public String getKeyword() {
        return Keyword;
    }

    @Override
    public String getData() {
        return Keyword;
    }
}
