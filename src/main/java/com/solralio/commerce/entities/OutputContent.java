package com.solralio.commerce.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The output content message may be provided by the Sale Device at any time to render content on the Terminal. The OutputContent shall be contained in a Response or a Request
 */
@Deprecated
public class OutputContent implements Parcelable {

	/**
	 * Groups the string constants used by the output content.
	 */
	@Deprecated
	public class DisplayEnums {

		/**
		 * Holds the list of output formats.
		 */
		@Deprecated
		public class OutputFormat {

			/**
			 * Output Format in TEXT.
			 */
			public static final String TEXT = "Text";

			/**
			 * Output BARCODE.
			 */
			public static final String BARCODE = "BarCode";

			/**
			 * Output in XHTML.
			 */
			public static final String XHTML = "XHTML";

			/**
			 * Output in Signature.
			 */
			public static final String SIGNATURE = "Signature";
			/**
			 * Output in Reference message.
			 */
			public static final String MESSAGE_REF = "MessageRef";

		}

		/**
		 * Type of Barcode.
		 */
		@Deprecated
		public class BarcodeType {
			/**
			 * EAN13 type.
			 */
			public static final String EAN13 = "EAN13";
			/**
			 * EAN8 type.
			 */
			public static final String EAN8 = "EAN8";
			/**
			 * UPCA type.
			 */
			public static final String UPCA = "UPCA";
			/**
			 * PDF417 type.
			 */
			public static final String PDF417 = "PDF417";
			/**
			 * CODE25 type.
			 */
			public static final String CODE_25 = "Code25";
			/**
			 * CODE128 type.
			 */
			public static final String CODE_128 = "Code128";

		}

		/**
		 * PredefinedHTML list.
		 */
		@Deprecated
		public class PredefinedHTMLName {
			/**
			 * Idle state predefined contents.
			 */
			public static final String IDLE = "Idle";
		}

		/**
		 * List of Information Quality types.
		 */
		@Deprecated
		public class InfoQuality {
			/**
			 * Display Information Quality.
			 */
			public static final String DISPLAY = "Display";

			/**
			 * Status Information Quality.
			 */
			public static final String STATUS = "Status";

			/**
			 * POI REPLICATION Information Quality.
			 */
			public static final String POIREPLICATION = "POIReplication";
			/**
			 * ERROR Information Quality.
			 */
			public static final String ERROR = "Error";
		}
	}

	/**
	 * The required output format.
	 */
	public String OutputFormat = null;

	/**
	 * This is the Output XHTML which is being sent by the request to be
	 * displayed in the device.
	 */
	public String OutputXHTML = null;

	/**
	 * If output signature is set, this will hold the signature data.
	 */
	public String OutputSignature = null;

	/**
	 * If output predefined content is set, predefined content object
	 * shall be notified.
	 */
	public PredefinedContent PredefinedContent = null;

	/**
	 * If output content is text, output text object shall be notified
	 */
	public OutputText OutputText = null;

	/**
	 * If output content is barcode, output barcode object shall be notified.
	 */
	public OutputBarcode OutputBarcode = null;

	/**
	 * Default class constructor
	 */
	public OutputContent() {
	}

	/**
	 * Parcelable implementation.
	 *
	 * @param in
	 *            the in.
	 */
	protected OutputContent(final Parcel in) {
		// The three strings are followed by three nested parcelables, in exactly the order
		// writeToParcel emits them. Changing either side breaks the other.
		OutputFormat = in.readString();
		OutputXHTML = in.readString();
		OutputSignature = in.readString();
		// Each nested object is read with its own class loader, so the parcelable can be
		// instantiated across processes. A null written for an absent element reads back as null.
		PredefinedContent =
				(PredefinedContent) in.readParcelable(PredefinedContent.class
						.getClassLoader());
		OutputText =
				(OutputText) in.readParcelable(OutputText.class.getClassLoader());
		OutputBarcode =
				(OutputBarcode) in.readParcelable(OutputBarcode.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(OutputFormat);
		dest.writeString(OutputXHTML);
		dest.writeString(OutputSignature);
		// writeParcelable accepts null for an unset element, so any of the three nested objects
		// may be absent.
		dest.writeParcelable(PredefinedContent, flags);
		dest.writeParcelable(OutputText, flags);
		dest.writeParcelable(OutputBarcode, flags);
	}

	public static final Creator<OutputContent> CREATOR =
			new Creator<OutputContent>() {
		@Override
		public OutputContent createFromParcel(final Parcel in) {
			return new OutputContent(in);
		}

		@Override
		public OutputContent[] newArray(final int size) {
			return new OutputContent[size];
		}
	};
}
