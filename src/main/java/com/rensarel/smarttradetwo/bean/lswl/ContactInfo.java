/*
 * A phone contact passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle Name, Number and Tag in the same order and with the same types; if you
 * change one, change the other to match.
 */
package com.rensarel.smarttradetwo.bean.lswl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 手机通讯录中的联系人
 */
public class ContactInfo implements Parcelable {
    private String Name; // 姓名
    private String Number; // 电话号码
    /**
     * Tag has no setter. It is only set when the object is rebuilt from a parcel, so an object
     * built with the empty constructor keeps Tag at 0.
     */
    private int Tag; // 来源：0通讯录

    public ContactInfo() {
    }

    protected ContactInfo(Parcel in) {
        Name = in.readString();
        Number = in.readString();
        Tag = in.readInt();
    }

    /**
     * Android looks up CREATOR to rebuild instances, so it must stay public, static and final.
     */
    public static final Creator<ContactInfo> CREATOR = new Creator<ContactInfo>() {
        @Override
        public ContactInfo createFromParcel(Parcel in) {
            return new ContactInfo(in);
        }

        @Override
        public ContactInfo[] newArray(int size) {
            return new ContactInfo[size];
        }
    };

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public int getTag() {
        return Tag;
    }

    @Override
    public int describeContents() {
        // Returning 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Name);
        dest.writeString(Number);
        dest.writeInt(Tag);
    }
}
