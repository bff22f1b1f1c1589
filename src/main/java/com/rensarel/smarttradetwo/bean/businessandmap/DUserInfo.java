/*
 * Holds one user's account and profile values and passes them between Android components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in that same order. The department list
 * nests UserDepartMentInfo entries, which can hold DUserInfo lists again, so one parcel can carry
 * a nested tree. The isEdit flag travels with the other values.
 */
package com.rensarel.smarttradetwo.bean.businessandmap;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DUserInfo implements Parcelable {
    /**
     * Edit-state flag. It is written last, after imgFace, so it must also stay the last read in
     * DUserInfo(Parcel).
     */
    boolean isEdit;

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    String OrgId;
    String SysUserId;
    boolean IsDisabled;
    String FullName;
    String LoginName;
    String MobilePhone;
    String JobTitle;
    /**
     * May be null. writeTypedList records that, and createTypedArrayList then reads back null, not
     * an empty list.
     */
    ArrayList<UserDepartMentInfo> DmpInfo;
    String LastCity;
    String imgFace;

    public DUserInfo() {
    }

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String OrgId) {
        this.OrgId = OrgId;
    }

    public String getSysUserId() {
        return SysUserId;
    }

    public void setSysUserId(String SysUserId) {
        this.SysUserId = SysUserId;
    }

    public boolean isDisabled() {
        return IsDisabled;
    }

    public void setDisabled(boolean isDisabled) {
        this.IsDisabled = isDisabled;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String FullName) {
        this.FullName = FullName;
    }

    public String getLoginName() {
        return LoginName;
    }

    public void setLoginName(String LoginName) {
        this.LoginName = LoginName;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String MobilePhone) {
        this.MobilePhone = MobilePhone;
    }

    public String getJobTitle() {
        return JobTitle;
    }

    public void setJobTitle(String JobTitle) {
        this.JobTitle = JobTitle;
    }

    public ArrayList<UserDepartMentInfo> getDmpInfo() {
        return DmpInfo;
    }

    public void setDmpInfo(ArrayList<UserDepartMentInfo> DmpInfo) {
        this.DmpInfo = DmpInfo;
    }

    public String getLastCity() {
        return LastCity;
    }

    public void setLastCity(String LastCity) {
        this.LastCity = LastCity;
    }

    public String getImgFace() {
        return imgFace;
    }

    public void setImgFace(String imgFace) {
        this.imgFace = imgFace;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write must match a read of the same type at the same position in DUserInfo(Parcel).
        // A new field has to be appended to both, or every later field is read from the wrong
        // bytes.
        dest.writeString(this.OrgId);
        dest.writeString(this.SysUserId);
        // A boolean is stored as one byte: 1 for true, 0 for false.
        dest.writeByte(this.IsDisabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.FullName);
        dest.writeString(this.LoginName);
        dest.writeString(this.MobilePhone);
        dest.writeString(this.JobTitle);
        dest.writeTypedList(this.DmpInfo);
        dest.writeString(this.LastCity);
        dest.writeString(this.imgFace);
        dest.writeByte(isEdit ? (byte) 1 : (byte) 0);
    }

    protected DUserInfo(Parcel in) {
        this.OrgId = in.readString();
        this.SysUserId = in.readString();
        // Any nonzero byte reads as true, so the 1 or 0 written above comes back unchanged.
        this.IsDisabled = in.readByte() != 0;
        this.FullName = in.readString();
        this.LoginName = in.readString();
        this.MobilePhone = in.readString();
        this.JobTitle = in.readString();
        this.DmpInfo = in.createTypedArrayList(UserDepartMentInfo.CREATOR);
        this.LastCity = in.readString();
        this.imgFace = in.readString();
        this.isEdit = in.readByte() != 0;
    }

    /**
     * The framework calls createFromParcel to rebuild an instance, and newArray when it needs an
     * empty typed array of a given size.
     */
    public static final Creator<DUserInfo> CREATOR = new Creator<DUserInfo>() {
        @Override
        public DUserInfo createFromParcel(Parcel source) {
            return new DUserInfo(source);
        }

        @Override
        public DUserInfo[] newArray(int size) {
            return new DUserInfo[size];
        }
    };
}
