/*
 * Parcelable holding the terminal's model, serial number, build number, mode and firmware version.
 * The service fills one and writes it into the reply, and the client reads it back in the same
 * field order. The object has no logic beyond its getters and setters.
 */
package com.brirara.apiservice.aidl.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Terminal information answered by the device manager: model, serial number, firmware build number and
 * security mode.
 */
public class DeviceInfo implements Parcelable {
    private String model;
    private String serialNo;
    private String buildNumber;
    /**
     * Kept as a raw int; this class gives its values no meaning.
     */
    private int mode;
    private String firmwareVersion;

    public DeviceInfo() {
    }

    protected DeviceInfo(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel writes them; the proxy calls it to fill the
     * caller's object with the service's answer.
     */
    public void readFromParcel(Parcel in) {
        // Five fields in the fixed order string, string, string, int, string; both sides must
        // agree, or every later field is misread.
        model = in.readString();
        serialNo = in.readString();
        buildNumber = in.readString();
        mode = in.readInt();
        // A field added later has to be appended after this one on both sides to keep the order in
        // step.
        firmwareVersion = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(model);
        dest.writeString(serialNo);
        dest.writeString(buildNumber);
        dest.writeInt(mode);
        dest.writeString(firmwareVersion);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getBuildNumber() {
        return buildNumber;
    }

    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }
}
