/*
 * Same department shape as DepartMentInfo, with a captain flag and a path text added in front. It
 * is the entry type of DUserInfo's department list. writeToParcel and the protected constructor
 * must list the fields in the same order. Parent and children are DepartMentInfo objects and users
 * are DUserInfo objects, so one parcel can nest departments and users several levels deep.
 */
package com.rensarel.smarttradetwo.bean.businessandmap;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UserDepartMentInfo implements Parcelable {

    /**
     * IsCaptain : true
     * DepartMentPath : 总部 > 分部3
     * Id : 4f15d0de-b7c0-4089-a40b-cf5dcc1220ea
     * ParentId : 00000000-0000-0000-0000-000000000000
     * ParentInfo : null
     * caption : 分部3
     * Child : null
     * UserCount : 1
     * ucount : 0
     * UserList : null
     */
    boolean IsCaptain;
    /**
     * Kept as given. Nothing here rebuilds it from ParentInfo or caption.
     */
    String DepartMentPath;
    String Id;
    String ParentId;
    /**
     * Typed as DepartMentInfo, not this class, so a parent object carries no captain flag or path.
     */
    DepartMentInfo ParentInfo;
    String caption;
    /**
     * Children are also DepartMentInfo and are read back through DepartMentInfo.CREATOR.
     */
    ArrayList<DepartMentInfo> Child;
    int UserCount;
    int ucount;
    /**
     * Each DUserInfo carries its own UserDepartMentInfo list, so the two types nest in both
     * directions.
     */
    ArrayList<DUserInfo> UserList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The captain flag is written first, ahead of the fields shared with DepartMentInfo, and
        // read first in the constructor. Moving it means moving both.
        dest.writeByte(this.IsCaptain ? (byte) 1 : (byte) 0);
        dest.writeString(this.DepartMentPath);
        dest.writeString(this.Id);
        dest.writeString(this.ParentId);
        // A null parent is allowed: writeParcelable records it and readParcelable returns null.
        dest.writeParcelable(this.ParentInfo, flags);
        dest.writeString(this.caption);
        dest.writeTypedList(this.Child);
        dest.writeInt(this.UserCount);
        dest.writeInt(this.ucount);
        // Last write. The constructor's final read must stay matched to it.
        dest.writeTypedList(this.UserList);
    }

    public UserDepartMentInfo() {
    }

    protected UserDepartMentInfo(Parcel in) {
        // 1 reads as true and 0 as false; any other nonzero byte would also read as true.
        this.IsCaptain = in.readByte() != 0;
        this.DepartMentPath = in.readString();
        this.Id = in.readString();
        this.ParentId = in.readString();
        // The DepartMentInfo class loader resolves the class name that writeParcelable stored.
        this.ParentInfo = in.readParcelable(DepartMentInfo.class.getClassLoader());
        this.caption = in.readString();
        this.Child = in.createTypedArrayList(DepartMentInfo.CREATOR);
        this.UserCount = in.readInt();
        this.ucount = in.readInt();
        this.UserList = in.createTypedArrayList(DUserInfo.CREATOR);
    }

    /**
     * DUserInfo passes this CREATOR to createTypedArrayList to rebuild its department list.
     */
    public static final Creator<UserDepartMentInfo> CREATOR = new Creator<UserDepartMentInfo>() {
        @Override
        public UserDepartMentInfo createFromParcel(Parcel source) {
            return new UserDepartMentInfo(source);
        }

        @Override
        public UserDepartMentInfo[] newArray(int size) {
            return new UserDepartMentInfo[size];
        }
    };

    public boolean isCaptain() {
        return IsCaptain;
    }

    public void setCaptain(boolean captain) {
        IsCaptain = captain;
    }

    public String getDepartMentPath() {
        return DepartMentPath;
    }

    public void setDepartMentPath(String DepartMentPath) {
        this.DepartMentPath = DepartMentPath;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String ParentId) {
        this.ParentId = ParentId;
    }

    public DepartMentInfo getParentInfo() {
        return ParentInfo;
    }

    public void setParentInfo(DepartMentInfo ParentInfo) {
        this.ParentInfo = ParentInfo;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public ArrayList<DepartMentInfo> getChild() {
        return Child;
    }

    public void setChild(ArrayList<DepartMentInfo> Child) {
        this.Child = Child;
    }

    public int getUserCount() {
        return UserCount;
    }

    public void setUserCount(int UserCount) {
        this.UserCount = UserCount;
    }

    public int getUcount() {
        return ucount;
    }

    public void setUcount(int ucount) {
        this.ucount = ucount;
    }

    public ArrayList<DUserInfo> getUserList() {
        return UserList;
    }

    public void setUserList(ArrayList<DUserInfo> UserList) {
        this.UserList = UserList;
    }
}
