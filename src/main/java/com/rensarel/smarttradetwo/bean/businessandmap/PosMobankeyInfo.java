/*
 * One key of a template: a detail id, its display text, a sort number and a needPosConfirm flag.
 * It implements TextFlowAdapter.FlowTextExtra by returning the text from getData, and Serializable
 * so it can travel inside PosMobanInfo.
 */
package com.rensarel.smarttradetwo.bean.businessandmap;

import com.rensarel.smarttradetwo.widgets.flowlayout.TextFlowAdapter;

import java.io.Serializable;

public class PosMobankeyInfo implements TextFlowAdapter.FlowTextExtra,Serializable {
    /**
     * Id : 711d6e41-af6c-4081-a248-4094ca9d8c6b
     * key : 迎宾台
     * sort : 1
     */
    private String DetailId;
    private String DetailKey;
    private int sort;
    private boolean needPosConfirm;

    /**
     * There is no no-arg constructor, so every instance starts with an id, a text and a sort
     * value. needPosConfirm starts false.
     */
    public PosMobankeyInfo(String detailId, String detailKey, int sort) {
        DetailId = detailId;
        DetailKey = detailKey;
        this.sort = sort;
    }

    public String getDetailId() {
        return DetailId;
    }

    public void setDetailId(String DetailId) {
        this.DetailId = DetailId;
    }

    public String getDetailKey() {
        return DetailKey;
    }

    public void setDetailKey(String DetailKey) {
        this.DetailKey = DetailKey;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean isNeedPosConfirm() {
        return needPosConfirm;
    }

    public void setNeedPosConfirm(boolean needPosConfirm) {
        this.needPosConfirm = needPosConfirm;
    }

    @Override
    public String getData() {
        // Returns DetailKey as the interface's data, or null if it was never set.
        return DetailKey;
    }

    @Override
    public String toString() {
        // Shows DetailId as Id and DetailKey as key, matching the sample names above.
        // needPosConfirm is left out.
        return "PosMobankeyInfo{" +
                "Id='" + DetailId + '\'' +
                ", key='" + DetailKey + '\'' +
                ", sort=" + sort +
                '}';
    }
}
