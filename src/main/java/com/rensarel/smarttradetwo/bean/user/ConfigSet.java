package com.rensarel.smarttradetwo.bean.user;

/**
 * 系统配置项
 */
public class ConfigSet {

    // app更新日志
    private String AppChangeLog;


    /**
     * Not Serializable. The unit of this setting is not fixed in this class. It is 0 when unset,
     * so code using it as an interval must handle 0.
     */
    private int UpdateLocationTimeSet;

    /**
     * @return the AppChangeLog
     */
    public String getAppChangeLog() {
        return AppChangeLog;
    }

    /**
     * @param AppChangeLog
     *            the AppChangeLog to set
     */
    public void setAppChangeLog(String AppChangeLog) {
        this.AppChangeLog = AppChangeLog;
    }

    /**
     * @return the UpdateLocationTimeSet
     */
    public int getUpdateLocationTimeSet() {
        return UpdateLocationTimeSet;
    }

    /**
     * @param UpdateLocationTimeSet
     *            the UpdateLocationTimeSet to set
     */
    public void setUpdateLocationTimeSet(int UpdateLocationTimeSet) {
        this.UpdateLocationTimeSet = UpdateLocationTimeSet;
    }

    /**
     * Distance is 0 when unset, and its unit is not fixed in this class.
     */
    private int Distance;

    /**
     * @return the Distance
     */
    public int getDistance() {
        return Distance;
    }

    /**
     * @param Distance
     *            the Distance to set
     */
    public void setDistance(int Distance) {
        this.Distance = Distance;
    }

    /**
     * 酒店最小利润点
     */
    private double HotelPointSet;

    /**
     * @return the HotelPointSet
     */
    public double getHotelPointSet() {
        // HotelPointSet is a double and reads 0.0 when the value was never set.
        return HotelPointSet;
    }

    /**
     * @param HotelPointSet
     *            the HotelPointSet to set
     */
    public void setHotelPointSet(double HotelPointSet) {
        this.HotelPointSet = HotelPointSet;
    }

    /**
     * 轨迹记录时间差
     */
    private int TrackPointSet;

    /**
     * @return the TrackPointSet
     */
    public int getTrackPointSet() {
        // TrackPointSet is 0 when unset. A caller spacing track records by it must handle a zero
        // gap.
        return TrackPointSet;
    }

    /**
     * @param TrackPointSet
     *            the TrackPointSet to set
     */
    public void setTrackPointSet(int TrackPointSet) {
        this.TrackPointSet = TrackPointSet;
    }

    /**
     * 充值点差
     */
    private double PointSet;

    /**
     * @return the PointSet
     */
    public double getPointSet() {
        // PointSet is a double here, while EpAccount keeps its Point as a String. Convert before
        // comparing the two.
        return PointSet;
    }

    /**
     * @param PointSet
     *            the PointSet to set
     */
    public void setPointSet(double PointSet) {
        this.PointSet = PointSet;
    }

    /**
     * 是否启用现卖业务
     */
    private boolean EnablePosRetail;

    /**
     * @return the EnablePosRetail
     */
    public boolean isEnablePosRetail() {
        // EnablePosRetail and EnablePosRetailTrade are separate flags that both default to false.
        // Nothing here makes one imply the other.
        return EnablePosRetail;
    }

    /**
     * @param EnablePosRetail
     *            the EnablePosRetail to set
     */
    public void setEnablePosRetail(boolean EnablePosRetail) {
        this.EnablePosRetail = EnablePosRetail;
    }

    /**
     * 是否启用现卖交易
     */
    private boolean EnablePosRetailTrade;

    /**
     * @return the EnablePosRetailTrade
     */
    public boolean isEnablePosRetailTrade() {
        return EnablePosRetailTrade;
    }

    /**
     * @param EnablePosRetailTrade
     *            the EnablePosRetailTrade to set
     */
    public void setEnablePosRetailTrade(boolean EnablePosRetailTrade) {
        this.EnablePosRetailTrade = EnablePosRetailTrade;
    }

    /**
     * 现卖充值提示
     */
    private String PosRetailTips;

    /**
     * All remark and tip strings here are null until set.
     */
    public String getPosRetailTips() {
        return PosRetailTips;
    }

    public void setPosRetailTips(String posRetailTips) {
        PosRetailTips = posRetailTips;
    }

    /**
     * 关联酒店支付提示
     */
    private String AssociateHotelPayRemark;

    /**
     * @return the AssociateHotelPayRemark
     */
    public String getAssociateHotelPayRemark() {
        return AssociateHotelPayRemark;
    }

    /**
     * @param AssociateHotelPayRemark
     *            the AssociateHotelPayRemark to set
     */
    public void setAssociateHotelPayRemark(String AssociateHotelPayRemark) {
        this.AssociateHotelPayRemark = AssociateHotelPayRemark;
    }

    /**
     * 关联酒店发布提示
     */
    private String AssociateHotelPublishRemark;

    /**
     * @return the AssociateHotelPublishRemark
     */
    public String getAssociateHotelPublishRemark() {
        return AssociateHotelPublishRemark;
    }

    /**
     * @param AssociateHotelPublishRemark
     *            the AssociateHotelPublishRemark to set
     */
    public void setAssociateHotelPublishRemark(String AssociateHotelPublishRemark) {
        this.AssociateHotelPublishRemark = AssociateHotelPublishRemark;
    }

}
