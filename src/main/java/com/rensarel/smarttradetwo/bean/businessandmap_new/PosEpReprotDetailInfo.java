/*
 * Read-only template item with an id, title, content and a flag for whether the merchant must
 * confirm it. Values arrive only through deserialization or reflection.
 */
package com.rensarel.smarttradetwo.bean.businessandmap_new;

import java.io.Serializable;

/**
 * One item of a report template.
 */
public class PosEpReprotDetailInfo implements Serializable {
    private String detailId;
    private String title;
    private String content;
    private boolean needPosConfirm;

    public String getDetailId() {
        return detailId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isNeedPosConfirm() {
        return needPosConfirm;
    }
}
