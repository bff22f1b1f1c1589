/*
 * Wraps one of the user's past search keywords for the search flow layout. getData and getKeyword
 * return the same string.
 */
package com.rensarel.smarttradetwo.bean.retailandshopping;

import com.rensarel.smarttradetwo.adapter.retailandshopping.SearchFlowlayoutAdapter;

import java.io.Serializable;

/**
 * 用户的搜索历史关键词
 */
public class UserKeyword implements SearchFlowlayoutAdapter.FlowTextExtra, Serializable {
    private String Keyword; // 关键词

    public String getKeyword() {
        return Keyword;
    }

    @Override
    public String getData() {
        return Keyword;
    }
}
