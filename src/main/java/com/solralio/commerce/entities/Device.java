/*
 * Holds a device's id and name and moves them across Android parcels: the parcel constructor and
 * writeToParcel handle the base class state first and then the id and name in the same order, so
 * the two must change together. Values come in only through a parcel or the package-private
 * setters.
 */
package com.solralio.commerce.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.solralio.utilities.BaseParcel;

/**
 * The Device entity contains information about the target device of a transaction or operation, given by
 * {@link #getDeviceId()} and {@link #getDeviceName()}.
 */
public class Device extends BaseParcel implements Parcelable {

  private String mDeviceId;

  private String mDeviceName;

  Device() {
  }

  public Device(Parcel in, int parcelVersion) {
    super(in, parcelVersion);
    mDeviceId = in.readString();
    mDeviceName = in.readString();
  }

  /*
   * @see com.solralio.utilities.BaseParcel#writeToParcel(android.os.Parcel, int)
   */
  @Override
  public void writeToParcel(Parcel out, int flags) {
    super.writeToParcel(out, flags);

    out.writeString(mDeviceId);
    out.writeString(mDeviceName);
  }

  public static final Parcelable.Creator<Device> CREATOR =
      new ParcelCreator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
          // The base creator is tried first; only when it yields no Device does a new one read the
          // remaining data at the recommended parcel version.
          BaseParcel base = super.createFromParcel(in);
          if (base != null && Device.class.isInstance(base)) {
            return (Device) base;
          }

          return new Device(in, getRecommendedParcelVersion());
        }

        @Override
        public Device[] newArray(int size) {
          return new Device[size];
        }
      };

  public String getDeviceId() {
    return mDeviceId;
  }

  public String getDeviceName() {
    return mDeviceName;
  }

  void setDeviceId(String deviceId) {
    this.mDeviceId = deviceId;
  }

  void setDeviceName(String deviceName) {
    this.mDeviceName = deviceName;
  }
}
