/*
 * Serializable bean describing one prize level of a lottery. It holds the configured number of
 * winners, the prize type, a sort key, the win rate, the actual winner counts and the winning
 * numbers. It also carries UI state for that level: whether it was picked, whether it is set,
 * where its products came from and the cart payloads. All members are plain getters and setters
 * with no validation. Fields keep Java defaults (null, 0, false) until a setter runs. Lists are
 * stored by reference as passed in.
 */
package com.rensarel.smarttradetwo.bean.lottery;

import com.rensarel.smarttradetwo.bean.order_center.order_gift.ShopingCartInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LotteryLevelInfo implements Serializable {

    private String name; //等级设置名称
    private long num; //设置数量，中奖个数
    private int setType; //设置奖别
    private int sort; //排序
    /**
     * Win rate is held twice, as this double and as the winPercent string below; nothing in the
     * class keeps the two in step.
     */
    private double chance; //中奖率
    private long realWinnerCount; //实际中奖数量
    private long realWinnerNum; //实际录入中奖数量
    private String winPercent; //中奖率
    private String levelSetId; //等级设置Id

    /**
     * Stays null until setLotteryNum is called; callers must check before iterating.
     */
    private List<String> lotteryNum; //后台返回中奖号码

    /**
     * The class only stores this flag. Refusing a second selection is up to whoever reads
     * isClicked.
     */
    private boolean isClicked; //在中奖号码gridView上是否被选中，选中为true，选中后不可再选。

    /**
     * Typed as ArrayList rather than List, so the setter accepts only that concrete type or a
     * subclass.
     */
    private ArrayList<ShopingCartInfo> ProductInfoList; // 商品信息
    /**
     * Cart payloads for this level's products. They are kept by reference, so later changes to the
     * passed list show up here.
     */
    private ArrayList<AddShopingCartRequest> addShopingCartRequest; // 提交商品到购物车参数
    /**
     * Because the boolean is named isSet, its accessors are isSet() and setSet().
     */
    private boolean isSet;  //是否已设置
    private boolean isSelectFromUshang; //是否从小拇指进行选择，选中为true，如果false表示输入商品名
    private String ErrorMessage; //商品信息是否有误

    public ArrayList<AddShopingCartRequest> getAddShopingCartRequest() {
        return addShopingCartRequest;
    }

    public void setAddShopingCartRequest(ArrayList<AddShopingCartRequest> addShopingCartRequest) {
        this.addShopingCartRequest = addShopingCartRequest;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    public long getRealWinnerCount() {
        return realWinnerCount;
    }

    public void setRealWinnerCount(long realWinnerCount) {
        this.realWinnerCount = realWinnerCount;
    }

    public long getRealWinnerNum() {
        return realWinnerNum;
    }

    public void setRealWinnerNum(long realWinnerNum) {
        this.realWinnerNum = realWinnerNum;
    }

    public String getWinPercent() {
        return winPercent;
    }

    public void setWinPercent(String winPercent) {
        this.winPercent = winPercent;
    }

    public String getLevelSetId() {
        return levelSetId;
    }

    public void setLevelSetId(String levelSetId) {
        this.levelSetId = levelSetId;
    }

    public List<String> getLotteryNum() {
        return lotteryNum;
    }

    public void setLotteryNum(List<String> lotteryNum) {
        this.lotteryNum = lotteryNum;
    }

    public String getName() {
        return name;
    }

    public long getNum() {
        return num;
    }

    public int getSetType() {
        return setType;
    }

    public int getSort() {
        return sort;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(long num) {
        this.num = num;
    }

    public void setSetType(int setType) {
        this.setType = setType;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public double getChance() {
        return chance;
    }


    public void setChance(double chance) {
        this.chance = chance;
    }

    public boolean isSet() {
        return isSet;
    }

    /**
     * Writes the isSet field that isSet() reads back.
     */
    public void setSet(boolean set) {
        isSet = set;
    }

    public boolean isSelectFromUshang() {
        return isSelectFromUshang;
    }

    public void setSelectFromUshang(boolean selectFromUshang) {
        isSelectFromUshang = selectFromUshang;
    }

    public ArrayList<ShopingCartInfo> getProductInfoList() {
        return ProductInfoList;
    }

    public void setProductInfoList(ArrayList<ShopingCartInfo> productInfoList) {
        ProductInfoList = productInfoList;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }

    @Override
    public String toString() {
        // Prints only the level fields and leaves out products, cart requests, error message and
        // UI flags. num is wrapped in quotes although it is a long, so 3 prints as num='3'.
        // lotteryNum prints the list inside quotes, e.g. lotteryNum='[12, 34]'.
        return "LotteryLevelInfo{" +
                "name='" + name + '\'' +
                ", num='" + num + '\'' +
                ", setType=" + setType +
                ", sort=" + sort +
                ", chance=" + chance +
                ", realWinnerCount=" + realWinnerCount +
                ", realWinnerNum=" + realWinnerNum +
                ", winPercent='" + winPercent + '\'' +
                ", levelSetId='" + levelSetId + '\'' +
                ", lotteryNum='" + lotteryNum + '\'' +
                '}';
    }
}
