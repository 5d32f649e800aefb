/*
 * Carries one screen-saver service component, possibly null, across a Binder call as a Parcelable.
 * Both the CREATOR and readFromParcel read the single parcelled component that writeToParcel
 * writes, and equality compares that component.
 */
package com.brirara.apiservice.aidl.system.setting;

import android.content.ComponentName;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description information about a screen saver component.
 */
public class ScreenSaverInfo implements Parcelable {

    public static final Creator<ScreenSaverInfo> CREATOR = new Creator<ScreenSaverInfo>() {
        @Override
        public ScreenSaverInfo createFromParcel(Parcel in) {
            return new ScreenSaverInfo(in);
        }

        @Override
        public ScreenSaverInfo[] newArray(int size) {
            return new ScreenSaverInfo[size];
        }
    };

    // Information about service implementing screen saver, or null.
    private ComponentName componentName;

    /**
     * Used by CREATOR so that unparcelling goes through readFromParcel, keeping a single reader
     * for the parcel layout.
     */
    protected ScreenSaverInfo(Parcel in) {
        readFromParcel(in);
    }

    public ScreenSaverInfo() {

    }

    public ScreenSaverInfo(ComponentName componentName) {
        setComponentName(componentName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel source) {
        // Reads the one nullable Parcelable that writeToParcel writes, using ComponentName's class
        // loader; the two methods must keep the same order if fields are added.
        this.componentName = source.readParcelable(ComponentName.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.componentName, flags);
    }

    @Override
    public boolean equals(Object obj) {
        // Two infos holding equal non-null components are equal; if this component is null or obj
        // is not a ScreenSaverInfo, the result falls back to Object identity, so new
        // ScreenSaverInfo().equals(new ScreenSaverInfo()) is false.
        if (this.componentName != null && obj != null && obj instanceof ScreenSaverInfo) {
            return this.componentName.equals(((ScreenSaverInfo) obj).getComponentName());
        }
        return super.equals(obj);
    }

    public ComponentName getComponentName() {
        return componentName;
    }
    
    public void setComponentName(ComponentName componentName) {
        this.componentName = componentName;
    }
}
