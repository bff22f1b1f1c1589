/*
 * Describes one department node as a Parcelable tree. A node holds its id, its parent's id and
 * optional parent object, a caption, child departments, two counters and its users. writeToParcel
 * writes the parent and children through their own writeToParcel, so a whole subtree is flattened.
 * The protected constructor rebuilds it in the same order through CREATOR.
 */
package com.rensarel.smarttradetwo.bean.businessandmap;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DepartMentInfo implements Parcelable {
    /**
     * caption : 无极部
     * Child : []
     * UserCount : 0
     * ucount : 0
     * UserList : []
     */
    String Id;
    /**
     * Stored apart from ParentInfo; nothing here keeps the two in step.
     */
    String ParentId;
    /**
     * Full parent node, written with writeParcelable, so a null parent comes back as null.
     */
    DepartMentInfo ParentInfo;
    String caption;
    /**
     * Each child is written as a full DepartMentInfo with its own children and users, so parcel
     * size grows with the whole subtree.
     */
    ArrayList<DepartMentInfo> Child;
    int UserCount;
    /**
     * Parcelled separately from UserCount. Neither value is derived from the other or from
     * UserList here.
     */
    int ucount;
    ArrayList<DUserInfo> UserList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Id);
        dest.writeString(this.ParentId);
        // writeParcelable stores the class name before the contents, which is why the reader needs
        // a class loader.
        dest.writeParcelable(this.ParentInfo, flags);
        dest.writeString(this.caption);
        dest.writeTypedList(this.Child);
        dest.writeInt(this.UserCount);
        dest.writeInt(this.ucount);
        // Must stay the last write, to match the final read in DepartMentInfo(Parcel).
        dest.writeTypedList(this.UserList);
    }

    public DepartMentInfo() {
    }

    protected DepartMentInfo(Parcel in) {
        this.Id = in.readString();
        this.ParentId = in.readString();
        // DepartMentInfo's own class loader resolves the class name that writeParcelable stored.
        this.ParentInfo = in.readParcelable(DepartMentInfo.class.getClassLoader());
        this.caption = in.readString();
        // Children are rebuilt recursively through this class's CREATOR.
        this.Child = in.createTypedArrayList(DepartMentInfo.CREATOR);
        this.UserCount = in.readInt();
        this.ucount = in.readInt();
        this.UserList = in.createTypedArrayList(DUserInfo.CREATOR);
    }

    public static final Creator<DepartMentInfo> CREATOR = new Creator<DepartMentInfo>() {
        @Override
        public DepartMentInfo createFromParcel(Parcel source) {
            return new DepartMentInfo(source);
        }

        @Override
        public DepartMentInfo[] newArray(int size) {
            return new DepartMentInfo[size];
        }
    };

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
