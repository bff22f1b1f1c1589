/*
 * Holds one user's entry in a lottery setup, linked to the setup through SetId, together with the
 * user's name, contact and photo details and the numbers that user received. Every method simply
 * reads or writes a field, with no checks or derived values.
 */
package com.rensarel.smarttradetwo.bean.lottery;

import java.io.Serializable;
import java.util.List;

public class NewLotteryUserSetInfo implements Serializable {

    private String Id;
    private String SetId;
    private String UserFullName;
    private String UserNickName;
    private String UserMobilePhone;
    private String UserPhotoUrl;
    /**
     * HasNums is a flag of its own and is not derived from UserGetNums, so the two can disagree
     * unless whoever fills the object keeps them aligned.
     */
    private boolean HasNums;
    private String userId;
    /**
     * num is a separate int count stored beside the list. Nothing here ties it to the list size,
     * and it defaults to 0.
     */
    private int num;

    /**
     * The getter and setter pass the list reference straight through, so edits to the returned
     * list change this object. The list is null until set.
     */
    private List<NewLotteryOpenNum> UserGetNums;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSetId() {
        return SetId;
    }

    public void setSetId(String setId) {
        SetId = setId;
    }

    public String getUserFullName() {
        return UserFullName;
    }

    public void setUserFullName(String userFullName) {
        UserFullName = userFullName;
    }

    public String getUserNickName() {
        return UserNickName;
    }

    public void setUserNickName(String userNickName) {
        UserNickName = userNickName;
    }

    public String getUserMobilePhone() {
        return UserMobilePhone;
    }

    public void setUserMobilePhone(String userMobilePhone) {
        UserMobilePhone = userMobilePhone;
    }

    public String getUserPhotoUrl() {
        return UserPhotoUrl;
    }

    public void setUserPhotoUrl(String userPhotoUrl) {
        UserPhotoUrl = userPhotoUrl;
    }

    public boolean isHasNums() {
        return HasNums;
    }

    public void setHasNums(boolean hasNums) {
        HasNums = hasNums;
    }

    public List<NewLotteryOpenNum> getUserGetNums() {
        return UserGetNums;
    }

    public void setUserGetNums(List<NewLotteryOpenNum> userGetNums) {
        UserGetNums = userGetNums;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }


}
