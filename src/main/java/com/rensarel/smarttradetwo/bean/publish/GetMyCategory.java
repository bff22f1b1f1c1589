/*
 * Holds one entry in the user's list of their own published posts. It is read-only apart from
 * Open, a local expand flag that starts false and is the only field with a setter.
 */
package com.rensarel.smarttradetwo.bean.publish;

/**
 * 我的发布
 */
public class GetMyCategory {
    private String CategoryId; // 发布信息ID
    /**
     * Kept as a raw int with no checks, so an unknown type code passes through unchanged.
     */
    private int CategoryMessageType; // 发布类型，见EnumCategoryType
    private String Caption; // 标题
    private String ImgUrl; // 图片
    private String CreatedOn; // 发布时间
    private String OrgId; // 企业ID
    private String OrgName; // 企业名称
    private boolean Open; // 是否展开（本地）

    public String getCategoryId() {
        return CategoryId;
    }

    public int getCategoryMessageType() {
        return CategoryMessageType;
    }

    public String getCaption() {
        return Caption;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public String getOrgId() {
        return OrgId;
    }

    public String getOrgName() {
        return OrgName;
    }

    public boolean isOpen() {
        return Open;
    }

    public void setOpen(boolean open) {
        Open = open;
    }
}
