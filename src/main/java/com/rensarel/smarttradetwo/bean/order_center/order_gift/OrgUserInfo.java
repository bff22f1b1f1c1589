/*
 * Describes one user within an organisation: identity and contact details, location, account
 * state, role flags, and linked bank and messaging data. Several values come in pairs, a raw code
 * or time plus a display string. Each half is set on its own, so nothing keeps a code and its text
 * in step. It implements Serializable and has no logic beyond direct field getters and setters.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_gift;

import com.rensarel.smarttradetwo.bean.order_center.order_distribution.PointShopUserBankInfo;

import java.io.Serializable;

public class OrgUserInfo implements Serializable {
    /**
     * 用户id
     */
    private String Id;
    /**
     * 机构下用户主键
     */
    private String UserOrgId;
    /**
     * 别名
     */
    private String nikeName;
    /**
     * 姓名
     */
    private String fullName;
    /**
     * 手机号
     */
    private String mobilePhone;
    /**
     * 性别1男，0女
     */
    private int sex;

    /**
     * 证件类型remark 1是身份证
     */
    private int idType;
    /**
     * 证件类型文字描述
     */
    private String idTypeString;
    /**
     * 证件号码
     */
    private String idCard;
    /**
     * 所在地id
     */
    private String cityId;
    /**
     * 机构关联的车务公司所在地
     */
    private String cityName;
    /**
     * 机构关联的车务公司所在地
     */
    private String provinceName;
    /**
     * openid
     */
    private String WeiXinOpenId;
    /**
     * 描述
     */
    private String description;
    /**
     * 激活状态 0,未激活,1,已激活
     */
    private int activation;
    /**
     * 激活状态
     */
    private String activationString;

    /**
     * 最后一次登录时间
     */
    private String lastLoginTime;
    /**
     * 最后一次登录时间
     */
    private String lastLoginTimeString;
    /**
     * 创建时间
     */
    private String createdOn;
    /**
     * 创建时间
     */
    private String createdOnString;
    /**
     * 注册时间
     */
    private String registerdOn;
    /**
     * 注册时间
     */
    private String registerdOnString;
    /**
     * 是否根机构管理员，有这个权限，可以选择多个子机构,根机构下的车务分公司
     */
    private boolean IsRootManager;
    /**
     * 是否机构管理员，有这个权限，可以管理本机构下的所有用户
     */
    private boolean IsShopManager;
    /**
     * 是否营业员，有这个权限，可以制单
     */
    private boolean IsShopService;
    /**
     * 是否禁用
     */
    private boolean isDisabled;
    /**
     * 用户类型 0:个人, 1:分公司, 2:关联公司, 3:商家
     */
    private int userClass;
    /**
     * 用户类型 0:个人, 1:分公司, 2:关联公司, 3:商家
     */
    private String userClassString;
    /**
     * 确认状态 0:未确认, 1:已确认
     */
    private int confirmState;
    /**
     * 确认状态
     */
    private String confirmStateString;

    /**
     * 客户数量
     */
    private int customerUserCount;
    /**
     * 银行信息
     */
    private PointShopUserBankInfo bankInfo;

    /**
     * 环信用户名
     */
    private String EasemobUserName;

    /**
     * UserOrgId is the user's key within the organisation, separate from Id; the two are stored
     * and returned independently.
     */
    public String getUserOrgId() {
        return UserOrgId;
    }

    public void setUserOrgId(String userOrgId) {
        UserOrgId = userOrgId;
    }

    /**
     * Returns the raw class code. Left unset it is 0, which per the field's doc means a personal
     * user.
     */
    public int getUserClass() {
        return userClass;
    }

    public void setUserClass(int userClass) {
        this.userClass = userClass;
    }

    /**
     * Display text for userClass. It is not computed from the code, so setUserClass alone leaves
     * this unchanged.
     */
    public String getUserClassString() {
        return userClassString;
    }

    public void setUserClassString(String userClassString) {
        this.userClassString = userClassString;
    }

    /**
     * Defaults to 0, unconfirmed, until set; confirmStateString must be set separately to match.
     */
    public int getConfirmState() {
        return confirmState;
    }

    public void setConfirmState(int confirmState) {
        this.confirmState = confirmState;
    }

    public String getConfirmStateString() {
        return confirmStateString;
    }

    public void setConfirmStateString(String confirmStateString) {
        this.confirmStateString = confirmStateString;
    }

    /**
     * Reads the isDisabled field, which is false by default, so a new object reads as not
     * disabled.
     */
    public boolean isDisabled() {
        return isDisabled;
    }

    public void setDisabled(boolean disabled) {
        isDisabled = disabled;
    }

    /**
     * The three role flags are independent booleans, so a user may have any combination; each is
     * false until set.
     */
    public boolean isRootManager() {
        return IsRootManager;
    }

    public void setRootManager(boolean rootManager) {
        IsRootManager = rootManager;
    }

    public boolean isShopManager() {
        return IsShopManager;
    }

    public void setShopManager(boolean shopManager) {
        IsShopManager = shopManager;
    }

    public boolean isShopService() {
        return IsShopService;
    }

    public void setShopService(boolean shopService) {
        IsShopService = shopService;
    }

    /**
     * registerdOn and its String twin, like createdOn and lastLoginTime, are both plain strings;
     * no parsing or formatting links a time to its display form.
     */
    public String getRegisterdOn() {
        return registerdOn;
    }

    public void setRegisterdOn(String registerdOn) {
        this.registerdOn = registerdOn;
    }

    public String getRegisterdOnString() {
        return registerdOnString;
    }

    public void setRegisterdOnString(String registerdOnString) {
        this.registerdOnString = registerdOnString;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getCreatedOnString() {
        return createdOnString;
    }

    public void setCreatedOnString(String createdOnString) {
        this.createdOnString = createdOnString;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getLastLoginTimeString() {
        return lastLoginTimeString;
    }

    public void setLastLoginTimeString(String lastLoginTimeString) {
        this.lastLoginTimeString = lastLoginTimeString;
    }

    /**
     * Returns 0 by default, which per the field's doc means not activated.
     */
    public int getActivation() {
        return activation;
    }

    public void setActivation(int activation) {
        this.activation = activation;
    }

    /**
     * Text form of activation, set separately from the code.
     */
    public String getActivationString() {
        return activationString;
    }

    public void setActivationString(String activationString) {
        this.activationString = activationString;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * cityName and provinceName are stored independently of cityId; changing cityId does not
     * update them.
     */
    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    /**
     * Id is a plain string user key; no format or emptiness check is made.
     */
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * The alias is kept apart from fullName; either may be null when unset.
     */
    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    /**
     * Defaults to 0, which the field's doc maps to female, so an unset object reads as female
     * rather than unknown.
     */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Raw document type code, where 1 means ID card per the field's doc; idTypeString holds its
     * text separately.
     */
    public int getIdType() {
        return idType;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public String getIdTypeString() {
        return idTypeString;
    }

    public void setIdTypeString(String idTypeString) {
        this.idTypeString = idTypeString;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getWeiXinOpenId() {
        return WeiXinOpenId;
    }

    public void setWeiXinOpenId(String weiXinOpenId) {
        WeiXinOpenId = weiXinOpenId;
    }

    /**
     * The count is whatever was set; it defaults to 0 and is not derived from any list here.
     */
    public int getCustomerUserCount() {
        return customerUserCount;
    }

    public void setCustomerUserCount(int customerUserCount) {
        this.customerUserCount = customerUserCount;
    }

    /**
     * Returns the stored bank info object itself, or null when not set.
     */
    public PointShopUserBankInfo getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(PointShopUserBankInfo bankInfo) {
        this.bankInfo = bankInfo;
    }

    /**
     * Account name for the messaging service, kept separately from Id and WeiXinOpenId.
     */
    public String getEasemobUserName() {
        return EasemobUserName;
    }

    public void setEasemobUserName(String easemobUserName) {
        EasemobUserName = easemobUserName;
    }
}
