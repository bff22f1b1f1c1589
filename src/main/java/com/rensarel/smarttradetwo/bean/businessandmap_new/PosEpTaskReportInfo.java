/*
 * Read-only reported item that mirrors a template item. Its id is held in id rather than detailId,
 * so the two types cannot be swapped without mapping the key.
 */
package com.rensarel.smarttradetwo.bean.businessandmap_new;

import java.io.Serializable;

/**
 * One reported item (or photo path, in content) of a visit.
 */
public class PosEpTaskReportInfo implements Serializable {
    private String id;
    private String title;
    private String content;
    private boolean needPosConfirm;

    public String getId() {
        return id;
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
