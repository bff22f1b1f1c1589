/*
 * Holds one PurviewSingle per feature module, all created at once so no field is ever null.
 * PurviewUtil.judgeTeamPurview writes permissions into only some operations of each module, for
 * example only edit for credit. Every operation it does not set keeps its no-permission default.
 * Callers can therefore read any module and operation directly and get a Purview whose hasPurview
 * flag is false when nothing grants it.
 */
package com.rensarel.smarttradetwo.utils.purview;

/**
 * 用户在一个组织的权限，按功能模块分开
 */
public class PurviewResult {
    /**
     * 没有取到权限数据
     */
    public boolean noData;

    /**
     * judgeTeamPurview assigns into these objects' fields rather than replacing them, which relies
     * on them being created here.
     */
    public PurviewSingle purviewFramework = new PurviewSingle();        // 企业架构
    public PurviewSingle purviewPush = new PurviewSingle();             // 企业推送
    public PurviewSingle purviewRollCall = new PurviewSingle();         // 企业点名
    public PurviewSingle purviewLocationReport = new PurviewSingle();   // 位置上报
    public PurviewSingle purviewLocationCurrent = new PurviewSingle();  // 实时位置
    public PurviewSingle purviewTripRecent = new PurviewSingle();       // 最近行程
    public PurviewSingle purviewCredit = new PurviewSingle();           // 信用
    public PurviewSingle purviewActive = new PurviewSingle();           // 活跃度
    public PurviewSingle purviewChatManage = new PurviewSingle();       // 聊天管理
    public PurviewSingle purviewPayBalance = new PurviewSingle();       // 账户余额
    public PurviewSingle purviewPayIntegral = new PurviewSingle();      // 积分管理
    public PurviewSingle purviewOrder = new PurviewSingle();            // 订单中心
    public PurviewSingle purviewPowerManager = new PurviewSingle();     // 权限设置
    public PurviewSingle purviewOrgCard = new PurviewSingle();          // 企业名片
    public PurviewSingle purviewPublishCenter = new PurviewSingle();    // 发布中心
    public PurviewSingle purviewStoreMap = new PurviewSingle();         // 商户地图
    public PurviewSingle purviewLottery = new PurviewSingle();          // 企业抽奖
    public PurviewSingle purviewHotelBook = new PurviewSingle();        // 订酒店
    public PurviewSingle purviewPlaneBook = new PurviewSingle();        // 订机票
    public PurviewSingle purviewTravelPolicy = new PurviewSingle();     // 差旅政策
    public PurviewSingle purviewCompanyShop = new PurviewSingle();      // 企业商城
}
