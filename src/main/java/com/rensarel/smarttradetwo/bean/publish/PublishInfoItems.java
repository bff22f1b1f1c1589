/*
 * Describes one row of the publish form. The label, hint, list position and item type code are
 * fixed at construction, and the entered content and a unit string are filled in later through
 * setters.
 */
package com.rensarel.smarttradetwo.bean.publish;

import java.io.Serializable;

public class PublishInfoItems implements Serializable {
    private String typeName;//类型名称
    private String contentHint;//信息内容提示
    /**
     * Stored as given; nothing keeps it in step if the list is reordered.
     */
    private int position;//在列表中的位置
    private int selectType;//所选择的类型（见 PublishInfoItemText）
    private String content;
    /**
     * The constructor does not set this, so it stays null until setPointUint is called.
     */
    private String pointUint;

    public String getPointUint() {
        return pointUint;
    }

    public void setPointUint(String pointUint) {
        this.pointUint = pointUint;
    }

    /**
     * content is left null here, so code reading getContent must allow for an item nobody has
     * filled in.
     */
    public PublishInfoItems(String typeName, String contentHint, int position, int selectType) {
        super();
        this.typeName = typeName;
        this.contentHint = contentHint;
        this.position = position;
        this.selectType = selectType;
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getContentHint() {
        return contentHint;
    }

    public void setContentHint(String contentHint) {
        this.contentHint = contentHint;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSelectType() {
        return selectType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

}
