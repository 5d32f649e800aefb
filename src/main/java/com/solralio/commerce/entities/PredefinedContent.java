/*
 * Holds a reference ID and a language string and copies both through an Android Parcel in a fixed
 * order.
 */
package com.solralio.commerce.entities;

import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
public class PredefinedContent implements Parcelable {
	/**
	 * Both public fields start as empty strings, not null.
	 */
	public String ReferenceID = "";
	public String Language = "";

	public PredefinedContent() {
	}

	/**
	 * Reads fields in the same order writeToParcel writes them; reordering either side scrambles
	 * them.
	 */
	protected PredefinedContent(Parcel in) {
		ReferenceID = in.readString();
		Language = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(ReferenceID);
		dest.writeString(Language);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<PredefinedContent> CREATOR = new Creator<PredefinedContent>() {
		@Override
		public PredefinedContent createFromParcel(Parcel in) {
			return new PredefinedContent(in);
		}

		@Override
		public PredefinedContent[] newArray(int size) {
			return new PredefinedContent[size];
		}
	};
}
