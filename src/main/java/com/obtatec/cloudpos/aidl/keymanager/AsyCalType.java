/*
 * Chooses between the public-key operation (encryption) and the private-key operation (signing),
 * each with a numeric code, and parcels them by constant name.
 */
package com.obtatec.cloudpos.aidl.keymanager;

import android.os.Parcel;
import android.os.Parcelable;

public enum AsyCalType implements Parcelable {
	/**
	 * 使用公钥对数据进行加密
	 */
	ASY_CAL_PUB(1),

	/**
	 * 使用私钥对数据进行签名
	 */
	ASY_CAL_PRI(2);

	int type;

	AsyCalType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(name());

	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<AsyCalType> CREATOR = new Parcelable.Creator<AsyCalType>() {

		public AsyCalType createFromParcel(Parcel source) {
			// valueOf throws IllegalArgumentException if the string matches no constant.
			return AsyCalType.valueOf(source.readString());
		}

		public AsyCalType[] newArray(int size) {
			return new AsyCalType[size];
		}

	};
}
