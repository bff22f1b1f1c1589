/*
 * Groups one user's id, name, photo address and total points with that user's NotGivenPlan list,
 * plus a checked flag and a count. It only stores these values. AllPoint is not computed from the
 * plans, and chosedNum is not kept in step with the plans' isChecked flags, so code that changes
 * one must update the other.
 */
package com.rensarel.smarttradetwo.bean.businessandmap;

import java.util.List;

public class NotGivenUpdatePoint {

    private String UserId;
    private String FullName;
    private String PhotoUrl;
    private int AllPoint;
    /**
     * Null until set. The getter returns this same list, so changes made through it affect this
     * object.
     */
    private List<NotGivenPlan> Plans;
    private boolean isChecked;
    /**
     * Plain int that starts at 0 and changes only through setChosedNum.
     */
    private int chosedNum;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String FullName) {
        this.FullName = FullName;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String PhotoUrl) {
        this.PhotoUrl = PhotoUrl;
    }

    public int getAllPoint() {
        return AllPoint;
    }

    public void setAllPoint(int AllPoint) {
        this.AllPoint = AllPoint;
    }

    public List<NotGivenPlan> getPlans() {
        return Plans;
    }

    public void setPlans(List<NotGivenPlan> Plans) {
        this.Plans = Plans;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getChosedNum() {
        return chosedNum;
    }

    public void setChosedNum(int chosedNum) {
        this.chosedNum = chosedNum;
    }
}
