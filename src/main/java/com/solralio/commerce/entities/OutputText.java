package com.solralio.commerce.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This element may also be given for a “Text” typed output and contains
 * additional formatting information in case the text part shall be rendered
 * (and not the poiStatusText).
 */
@Deprecated
public class OutputText implements Parcelable {
	/**
	 * Carries the text to be displayed on the device Terminal.
	 */
	public String Text = new String();

	/**
	 * Character font to be used When displaying the text element at the
	 * terminal.
	 */
	public String CharacterSet = new String();

	/**
	 * <br>
	 * Font to be used: Null or Empty: Terminal default font <br>
	 * 0-9” : Set the terminal specific font Any string: Set the named terminal
	 * font
	 */
	public String Font = new String();

	/**
	 * Start position of output text row.
	 */
	public String StartRow = new String();

	/**
	 * Start position of output text column.
	 */
	public String StartColumn = new String();

	/**
	 * RR GG BB base16 encoded RGB color of the text. If not set, the terminal
	 * default color is used.
	 */
	public String Color = new String();

	/**
	 * Character size in case of fixed width font.
	 */
	public String CharacterWidth = new String();

	/**
	 * Character size in case of fixed height font.
	 */
	public String CharacterHeight = new String();

	/**
	 * Alignment of the text within a predefined area.
	 */
	public String Alignment = new String();

	/**
	 * Default class constructor
	 */
	public OutputText() {
	}

	/**
	 * Parcelable implementation.
	 *
	 * @param in
	 *            the in.
	 */
	public OutputText(final Parcel in) {
		// The nine strings are read in the same order writeToParcel writes them. Adding a field
		// means changing both methods at the same position.
		Text = in.readString();
		CharacterSet = in.readString();
		Font = in.readString();
		StartRow = in.readString();
		StartColumn = in.readString();
		Color = in.readString();
		CharacterWidth = in.readString();
		CharacterHeight = in.readString();
		Alignment = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// Fields default to empty strings, but a null assigned later is still written and read
		// back as null.
		dest.writeString(Text);
		dest.writeString(CharacterSet);
		dest.writeString(Font);
		dest.writeString(StartRow);
		dest.writeString(StartColumn);
		dest.writeString(Color);
		dest.writeString(CharacterWidth);
		dest.writeString(CharacterHeight);
		dest.writeString(Alignment);
	}

	public static final Creator<OutputText> CREATOR =
			new Creator<OutputText>() {
		@Override
		public OutputText createFromParcel(final Parcel in) {
			return new OutputText(in);
		}

		@Override
		public OutputText[] newArray(final int size) {
			return new OutputText[size];
		}
	};
}
