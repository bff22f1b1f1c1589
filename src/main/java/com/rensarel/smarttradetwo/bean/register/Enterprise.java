/*
 * Holds a full enterprise profile: identity and licence numbers, authentication state, contact and
 * location data, descriptive text, recommender settings, scan-code point and bonus settings,
 * joining limits and a list of service industries. Every member is a getter or setter for one
 * field, with no validation or derived values, so unset Strings, lists and objects read null,
 * numbers read 0 and flags read false. Every field of EpBase appears here with the same name and
 * type, yet the two classes are unrelated types, so one cannot be passed where the other is
 * expected. Because the class is Serializable, any non-null LocationInfo, LinkUser, Coord or
 * EpIndustry it holds must itself be serializable for Java serialization of an instance to
 * succeed.
 */
package com.rensarel.smarttradetwo.bean.register;

import com.rensarel.smarttradetwo.bean.member.LinkUser;
import com.rensarel.smarttradetwo.bean.member.LocationInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class Enterprise implements Serializable{

    private String OrgId;
    private String OrgName;
    private String LicenseId;//营业执照号码
    private String TobaccoLicenseId;//烟草证号
    /**
     * Kept as a bare int with no range check, so 0 means either unset or an explicit 0.
     */
    private int AuthState;  //认证状态
    private String authFileName;// 认证凭证
    private String Address;//企业地址
    private String EasemobGroupId;
    /**
     * The boolean accessors for IsShowList, IsRecive, IsRecommender, IsScanQRBonus,
     * IsRecommendBonus and IsScanRegister drop the Is prefix, so introspection sees showList,
     * recive and so on while the fields keep their own names.
     */
    private boolean IsShowList;
    private String CreatedBy;
    private boolean IsRecive;//是否是接收方（true：是；false：否）
    /**
     * state is the only field with an initialiser; writing false matches the Java default, so
     * behaviour would be the same without it.
     */
    private boolean state = false;
    /**
     * Location and Coord are separate objects with separate setters; nothing here keeps them
     * consistent with each other or with Address.
     */
    private LocationInfo Location;
    private String ServicePhone;
    private String WebUrl;
    private int Grade;
    private int ClickNum;
    private String Keywords;
    /**
     * The list is stored and returned by reference, so adding to the list a caller gets back
     * changes this object's services.
     */
    private ArrayList<EpIndustry> Services;
    private int EpSize;
    private String Description;
    private String ImageUrl;
    private String Culture;//企业文化
    private String Product;//主要产品
    private String  IndustryName;//企业行业
    private String  IndustryId;//企业行业
    private LinkUser LinkUser;//联系人
    /**
     * IsRecommender, EnableRecommender, MustRecommender, RecommendUserId and RecommendUserName are
     * independent; nothing here enforces that a true MustRecommender comes with a recommender id
     * or name.
     */
    private boolean IsRecommender;//是否有推荐人
    private String RecommendUserId;//推荐人id
    private String RecommendUserName;//推荐人名字
    /**
     * ScanQRPoint, ScanQRPointToClient and RecommendPoint are doubles, so arithmetic on them can
     * carry binary rounding: 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double ScanQRPoint;//扫描积分
    private double ScanQRPointToClient;//扫描红包
    private boolean IsScanQRBonus;//扫描红包是否开启
    private boolean  EnableRecommender;
    private String MobilePhone;
    private double RecommendPoint;
    /**
     * The type is written with its full package name in the field and in both accessors, so moving
     * that class means updating all three places.
     */
    private com.rensarel.smarttradetwo.bean.hotel.Coord Coord;
    /**
     * An int, so the largest amount it can hold is 2147483647, and any value computed past that
     * wraps to a negative number.
     */
    private int RegisteredCapital;//注册资金
    private String Qualifications;//企业资格说明
    private String Patent;//企业专利
    private String Brand;//企业品牌
    /**
     * Grade and GradeLevel are separate fields with separate accessors; setting one leaves the
     * other unchanged.
     */
    private int  GradeLevel;//会员等级
    private boolean IsRecommendBonus;
    private boolean MustRecommender;//是否必须填写推荐人
    private boolean IsScanRegister;//扫描注册
    private boolean EnableRestrictPoint;//积分限制开关
    private boolean EnableApplyJoin;//限制加入权限
    private int EpType;//企业类型
    /**
     * LimitJoinEpType is a String while EpType is an int, so comparing them requires converting
     * one side first.
     */
    private String LimitJoinEpType;//限制加入那个类型的企业

    public int getGrade() {
        return Grade;
    }

    public void setGrade(int grade) {
        Grade = grade;
    }

    public int getClickNum() {
        return ClickNum;
    }

    public void setClickNum(int clickNum) {
        ClickNum = clickNum;
    }

    public String getKeywords() {
        return Keywords;
    }

    public void setKeywords(String keywords) {
        Keywords = keywords;
    }

    public ArrayList<EpIndustry> getServices() {
        return Services;
    }

    public void setServices(ArrayList<EpIndustry> services) {
        Services = services;
    }

    public int getEpSize() {
        return EpSize;
    }

    public void setEpSize(int epSize) {
        EpSize = epSize;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getServicePhone() {
        return ServicePhone;
    }

    public void setServicePhone(String servicePhone) {
        ServicePhone = servicePhone;
    }

    public String getWebUrl() {
        return WebUrl;
    }

    public void setWebUrl(String webUrl) {
        WebUrl = webUrl;
    }

    public int getRegisteredCapital() {
        return RegisteredCapital;
    }

    public void setRegisteredCapital(int registeredCapital) {
        RegisteredCapital = registeredCapital;
    }

    public String getQualifications() {
        return Qualifications;
    }

    public void setQualifications(String qualifications) {
        Qualifications = qualifications;
    }

    public String getPatent() {
        return Patent;
    }

    public void setPatent(String patent) {
        Patent = patent;
    }

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    public int getGradeLevel() {
        return GradeLevel;
    }

    public void setGradeLevel(int gradeLevel) {
        GradeLevel = gradeLevel;
    }

    public String getLicenseId() {
        return LicenseId;
    }

    public void setLicenseId(String licenseId) {
        LicenseId = licenseId;
    }

    public boolean isEnableRecommender() {
        return EnableRecommender;
    }

    public void setEnableRecommender(boolean enableRecommender) {
        EnableRecommender = enableRecommender;
    }

    public boolean isScanQRBonus() {
        return IsScanQRBonus;
    }

    public void setScanQRBonus(boolean scanQRBonus) {
        IsScanQRBonus = scanQRBonus;
    }

    public double getScanQRPoint() {
        return ScanQRPoint;
    }

    public void setScanQRPoint(double scanQRPoint) {
        ScanQRPoint = scanQRPoint;
    }

    public boolean isRecommendBonus() {
        return IsRecommendBonus;
    }

    public void setRecommendBonus(boolean recommendBonus) {
        IsRecommendBonus = recommendBonus;
    }

    public double getRecommendPoint() {
        return RecommendPoint;
    }

    public void setRecommendPoint(double recommendPoint) {
        RecommendPoint = recommendPoint;
    }

    public LinkUser getLinkUser() {
        return LinkUser;
    }

    public void setLinkUser(LinkUser linkUser) {
        LinkUser = linkUser;
    }

    public LocationInfo getLocation() {
        return Location;
    }

    public void setLocation(LocationInfo location) {
        Location = location;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getCulture() {
        return Culture;
    }

    public void setCulture(String culture) {
        Culture = culture;
    }

    public String getProduct() {
        return Product;
    }

    public void setProduct(String product) {
        Product = product;
    }

    public String getIndustryId() {
        return IndustryId;
    }

    public void setIndustryId(String industryId) {
        IndustryId = industryId;
    }

    public String getIndustryName() {
        return IndustryName;
    }

    public void setIndustryName(String industryName) {
        IndustryName = industryName;
    }

    public boolean isRecommender() {
        return IsRecommender;
    }

    public void setRecommender(boolean recommender) {
        IsRecommender = recommender;
    }

    public String getRecommendUserId() {
        return RecommendUserId;
    }

    public void setRecommendUserId(String recommendUserId) {
        RecommendUserId = recommendUserId;
    }

    public String getRecommendUserName() {
        return RecommendUserName;
    }

    public void setRecommendUserName(String recommendUserName) {
        RecommendUserName = recommendUserName;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    public com.rensarel.smarttradetwo.bean.hotel.Coord getCoord() {
        return Coord;
    }

    public void setCoord(com.rensarel.smarttradetwo.bean.hotel.Coord coord) {
        Coord = coord;
    }

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String orgId) {
        OrgId = orgId;
    }

    public String getOrgName() {
        return OrgName;
    }

    public void setOrgName(String orgName) {
        OrgName = orgName;
    }

    public int getAuthState() {
        return AuthState;
    }

    public void setAuthState(int authState) {
        AuthState = authState;
    }

    public String getEasemobGroupId() {
        return EasemobGroupId;
    }

    public void setEasemobGroupId(String easemobGroupId) {
        EasemobGroupId = easemobGroupId;
    }

    public boolean isShowList() {
        return IsShowList;
    }

    public void setShowList(boolean showList) {
        IsShowList = showList;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public boolean isRecive() {
        return IsRecive;
    }

    public void setRecive(boolean recive) {
        IsRecive = recive;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getAuthFileName() {
        return authFileName;
    }

    public void setAuthFileName(String authFileName) {
        this.authFileName = authFileName;
    }

    public double getScanQRPointToClient() {
        return ScanQRPointToClient;
    }

    public void setScanQRPointToClient(double scanQRPointToClient) {
        ScanQRPointToClient = scanQRPointToClient;
    }

    public boolean isMustRecommender() {
        return MustRecommender;
    }

    public void setMustRecommender(boolean mustRecommender) {
        MustRecommender = mustRecommender;
    }

    public boolean isScanRegister() {
        return IsScanRegister;
    }

    public void setScanRegister(boolean scanRegister) {
        IsScanRegister = scanRegister;
    }

    public boolean isEnableRestrictPoint() {
        return EnableRestrictPoint;
    }

    public void setEnableRestrictPoint(boolean enableRestrictPoint) {
        EnableRestrictPoint = enableRestrictPoint;
    }

    public boolean isEnableApplyJoin() {
        return EnableApplyJoin;
    }

    public void setEnableApplyJoin(boolean enableApplyJoin) {
        EnableApplyJoin = enableApplyJoin;
    }

    public int getEpType() {
        return EpType;
    }

    public void setEpType(int epType) {
        EpType = epType;
    }

    public String getTobaccoLicenseId() {
        return TobaccoLicenseId;
    }

    public void setTobaccoLicenseId(String tobaccoLicenseId) {
        TobaccoLicenseId = tobaccoLicenseId;
    }

    public String getLimitJoinEpType() {
        return LimitJoinEpType;
    }

    public void setLimitJoinEpType(String limitJoinEpType) {
        LimitJoinEpType = limitJoinEpType;
    }
}
