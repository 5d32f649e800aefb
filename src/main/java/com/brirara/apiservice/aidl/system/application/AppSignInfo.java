/*
 * Carries an app's signing details: root CA id and owner, CA id, signer and a list of extra
 * permission strings. Four strings followed by the list go into a Parcel. Both readFromParcel and
 * CREATOR read them back in that order, so a new field must be added to writeToParcel,
 * readFromParcel and createFromParcel alike.
 */
package com.brirara.apiservice.aidl.system.application;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用签名信息
 */
public class AppSignInfo implements Parcelable {

    private String rootCAId;
    private String rootCAOwer;
    private String CAId;
    private String signer;
    /**
     * Starts as an empty list so readStringList always has a list to fill after construction.
     */
    private List<String> extendPermissions = new ArrayList<>();

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rootCAId);
        dest.writeString(rootCAOwer);
        dest.writeString(CAId);
        dest.writeString(signer);
        dest.writeStringList(extendPermissions);
    }

    public void readFromParcel(Parcel source) {
        rootCAId = source.readString();
        rootCAOwer = source.readString();
        CAId = source.readString();
        signer = source.readString();
        // Fills the current list in place, overwriting, adding and removing entries until it
        // matches the parcel, so earlier contents are not kept.
        source.readStringList(extendPermissions);
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AppSignInfo> CREATOR = new Parcelable.Creator<AppSignInfo>() {
        // 实现从source中创建出类的实例的功能
        public AppSignInfo createFromParcel(Parcel source) {
            // Fills fields directly in readFromParcel's order instead of calling it, so the two
            // readers must be kept in step.
            AppSignInfo info = new AppSignInfo();
            info.rootCAId = source.readString();
            info.rootCAOwer = source.readString();
            info.CAId = source.readString();
            info.signer = source.readString();
            source.readStringList(info.extendPermissions);
            return info;
        }

        // 创建指定长度的原始对象数组，用于存储数据
        public AppSignInfo[] newArray(int size) {
            return new AppSignInfo[size];
        }

    };


    public String getCAId() {
        return CAId;
    }

    /**
     * Returns the live list; changes to it are what the next writeToParcel sends.
     */
    public List<String> getExtendPermissions() {
        return extendPermissions;
    }

    public String getRootCAId() {
        return rootCAId;
    }

    public String getRootCAOwer() {
        return rootCAOwer;
    }

    public String getSigner() {
        return signer;
    }

    public void setCAId(String CAId) {
        this.CAId = CAId;
    }

    /**
     * Stores the given list itself, and a null here makes the next readFromParcel fail when it
     * fills the list.
     */
    public void setExtendPermissions(List<String> extendPermissions) {
        this.extendPermissions = extendPermissions;
    }

    public void setRootCAId(String rootCAId) {
        this.rootCAId = rootCAId;
    }

    public void setRootCAOwer(String rootCAOwer) {
        this.rootCAOwer = rootCAOwer;
    }

    public void setSigner(String signer) {
        this.signer = signer;
    }
}
