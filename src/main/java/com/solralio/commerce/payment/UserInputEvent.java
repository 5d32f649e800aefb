/*
 * Describes a request for user input and carries the user's answer across processes as a parcel.
 * RequestParameters says what to ask: input type, default, menu entries, length limits, mask,
 * flags and an optional image. Values holds the answer. generateResponse builds a Response tagged
 * with this event's input type; setValues on that Response checks the values against the type but
 * only logs a warning when they do not match. The parcel version picks the layout: below 9 it is
 * flat legacy fields, from 9 on it is nested parcels, and from 11 on it adds an image in
 * RequestParameters. setParcelVersion has to run before writing so that the nested objects write
 * with the same version.
 */
package com.solralio.commerce.payment;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.solralio.commerce.entities.Transaction;
import com.solralio.utilities.BaseParcel;
import com.solralio.utilities.ConversionUtility;
import com.solralio.utilities.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

/**
 * This class represents custom user inputs defined by applications.
 */
public class UserInputEvent extends TransactionEvent {
	
	/**
	 * Shared with Response, whose writeToParcel logs under this tag.
	 */
	private static final String TAG = UserInputEvent.class.getSimpleName();
	
	public static final String INPUT_MASK_CAPABILITY = "INPUT_MASK_CAPABILITY";
	
	/**
	 * Indicates that an input is being requested from the user.
	 */
	public static final String REQUEST_TYPE = "USER_INPUT_REQUESTED_EVENT";
	
	/**
	 * Indicates that input was received from the GUI and can now be used.
	 */
	public static final String RECEIVED_TYPE = "USER_INPUT_RECEIVED_EVENT";
	
	/**
	 * @deprecated Replaced by USER_INPUT_REQUESTED_EVENT and USER_INPUT_RECEIVED_EVENT
	 */
	@Deprecated
	public static final String TYPE = "USER_INPUT_EVENT";

	public static final Parcelable.Creator<UserInputEvent> CREATOR = new BaseParcel.ParcelCreator<>();

	/**
	 * Each constructor assigns these once; they are null only if passed as null to the package
	 * constructor or read as null from a version 9+ parcel.
	 */
	private final RequestParameters mRequestParameters;
	private final Values mValues;
	
	/**
	 * Returns the input type of this event.
	 * 
	 * @return String
	 */
	public String getInputType() {
		return mRequestParameters.getInputType();
	}
	
	/**
	 * Returns the default value attached to an event.
	 * 
	 * @return String
	 */
	public String getDefaultValue() {
		return mRequestParameters.getDefaultValue();
	}

	@Override
	public Response generateResponse() {
		// The Response copies this event's session, invoice, transaction and event ids plus its
		// input type, so a later setValues is checked against the type that was originally
		// requested.
		return new Response(getSessionId(), getInvoiceId(), getTransaction(), getEventId(), getInputType());
	}

	@Override
	public String getType() {
		// Older parcel versions only know the legacy event type
		if (getParcelVersion() < 9) {
			return TYPE;
		}
		// From version 9 on, the type is whatever the superclass holds, for example REQUEST_TYPE
		// or RECEIVED_TYPE as passed to the newer constructor.
		return super.getType();
	}
	
	/**
	 * @deprecated Use the setValues() method on the associated Response
	 */
	@Deprecated
	public String getValue() {
		// Returns null rather than throwing when no Values object exists, and the next two getters
		// follow the same pattern.
		String retVal = null;
		if (mValues != null) {
			retVal = mValues.getValue();
		}
		return retVal;
	}
	
	/**
	 * @deprecated Use the setValues() method on the associated Response
	 */
	@Deprecated
 	public BigDecimal getDecimalValue() {
		BigDecimal retVal = null;
		if (mValues != null) {
			retVal = mValues.getNumericValue();
		}
		return retVal;
	}
	
	/**
	 * @deprecated Use the setValues() method on the associated Response
	 */
	@Deprecated
	public Bitmap getSignatureBitmap() {
		Bitmap retVal = null;
		if (mValues != null) {
			retVal = mValues.getImage();
		}
		return retVal;
	}
	
	/**
	 * @deprecated Use the setValues() method on the associated Response
	 */
	@Deprecated
	void setSignatureBitmap(Bitmap sigBitmap) {
		// Unlike the getters, these deprecated setters dereference mValues without a check, so
		// mValues must exist first; the deprecated constructor creates it before calling them.
		this.mValues.setImage(sigBitmap);
	}
	
	/**
	 * @deprecated Use the setValues() method on the associated Response
	 */
	@Deprecated
	void setValue(String value) {
		this.mValues.setValue(value);
	}
	
	/**
	 * @deprecated Use the setValues() method on the associated Response
	 */
	@Deprecated
	void setDecimalValue(BigDecimal decimalValue) {
		this.mValues.setNumericValue(decimalValue);
	}
	
	/** 
	 * Get the original event's request parameters
	 * @return RequestParameters
	 */
	public RequestParameters getRequestParameters() {
		return mRequestParameters;
	}

	/**
	 * Get the event's Values
	 * @return Values
	 */
	public Values getValues() {
		return mValues;
	}

	@Override
	public void setParcelVersion(int version) {
		// The version is pushed down to mRequestParameters and mValues so their nested parcels are
		// written with the same version as this event.
		super.setParcelVersion(version);
		// Either nested object may be null, so each is updated only if present.
		if (mRequestParameters != null) {
			mRequestParameters.setParcelVersion(version);
		}
		if (mValues != null) {
			mValues.setParcelVersion(version);
		}
	}

	/**
	 * The description of what the user is asked. The reading constructor and writeToParcel must
	 * list the fields in the same order and under the same version checks, or every later field is
	 * misread.
	 */
	public static class RequestParameters extends BaseParcel {
		
		private static final String TAG = RequestParameters.class.getSimpleName();
		public static final Parcelable.Creator<RequestParameters> CREATOR = new ParcelCreator<>();
		
		private String mInputType;
		
		private String mDefaultValue;
		
		private ArrayList<MenuEntry> mMenuEntries;
		
		private String mContentType;
		private String mContent;

		private boolean mIsResponseRequired = false;
		private int mMaximumInputTime = 0;
		
		public RequestParameters() {
		}

		/**
		 * The version is passed in by the reader, while writeToParcel checks getParcelVersion(),
		 * so the writer's version must be set first (UserInputEvent.setParcelVersion does this).
		 */
		public RequestParameters(Parcel parcel, int version) {
			super(parcel, version);
			mInputType      = parcel.readString();
			mDefaultValue   = parcel.readString();
			
			// A list is always allocated here so that readTypedList has a target to append the
			// parcelled entries into.
			mMenuEntries    = new ArrayList<>();
			parcel.readTypedList(mMenuEntries, MenuEntry.CREATOR);
			
			mContentType    = parcel.readString();
			mContent        = parcel.readString();
			
			mIsResponseRequired        = ConversionUtility.readBoolFromParcel(parcel);
			mMaximumInputTime          = parcel.readInt();
			mShouldRespondImmediately  = ConversionUtility.readBoolFromParcel(parcel);
			
			// The lengths are boxed Integer, so limits that were never set stay null rather than
			// 0.
			mMinimumLength             = ConversionUtility.readIntegerFromParcel(parcel);
			mMaximumLength             = ConversionUtility.readIntegerFromParcel(parcel);
			mMaximumDecimalLength      = ConversionUtility.readIntegerFromParcel(parcel);
			
			mShouldWaitForUserValidation = ConversionUtility.readBoolFromParcel(parcel);
			
			mStringMask = parcel.readString();
			mIsFromRightToLeft = ConversionUtility.readBoolFromParcel(parcel);
			
			mShouldMaskCharacters = ConversionUtility.readBoolFromParcel(parcel);
			mShouldPerformGlobalCorrect = ConversionUtility.readBoolFromParcel(parcel);

			mDisableCancel = ConversionUtility.readBoolFromParcel(parcel);
			mDisableCorrect = ConversionUtility.readBoolFromParcel(parcel);
			mDisableValid = ConversionUtility.readBoolFromParcel(parcel);
			// The image exists only from version 11 on; a version 10 parcel ends after
			// mDisableValid and leaves mImage null.
			if (version >= 11) {
				mImage = parcel.readParcelable(Bitmap.class.getClassLoader());
			}
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeString(mInputType);
			dest.writeString(mDefaultValue);
			dest.writeTypedList(mMenuEntries);
			dest.writeString(mContentType);
			dest.writeString(mContent);
			ConversionUtility.writeBoolToParcel(mIsResponseRequired, dest);
			dest.writeInt(mMaximumInputTime);
			ConversionUtility.writeBoolToParcel(mShouldRespondImmediately, dest);
			ConversionUtility.writeIntegerToParcel(mMinimumLength, dest);
			ConversionUtility.writeIntegerToParcel(mMaximumLength, dest);
			ConversionUtility.writeIntegerToParcel(mMaximumDecimalLength, dest);
			ConversionUtility.writeBoolToParcel(mShouldWaitForUserValidation, dest);
			dest.writeString(mStringMask);
			ConversionUtility.writeBoolToParcel(mIsFromRightToLeft, dest);
			ConversionUtility.writeBoolToParcel(mShouldMaskCharacters, dest);
			ConversionUtility.writeBoolToParcel(mShouldPerformGlobalCorrect, dest);
			
			ConversionUtility.writeBoolToParcel(mDisableCancel, dest);
			ConversionUtility.writeBoolToParcel(mDisableCorrect, dest);
			ConversionUtility.writeBoolToParcel(mDisableValid, dest);
			// Below version 11 the image is not written at all, so it is lost on a round trip.
			if (getParcelVersion() >= 11) {
				dest.writeParcelable(mImage, flags);
			}
		}
		
		public void setInputType(String inputType) {
			mInputType = inputType;
		}

		public void setDefaultValue(String defaultValue) {
			this.mDefaultValue = defaultValue;
		}

		public void setMenuEntries(ArrayList<MenuEntry> menuEntries) {
			this.mMenuEntries = menuEntries;
		}

		public void setContentType(String contentType) {
			this.mContentType = contentType;
		}

		public void setContent(String content) {
			this.mContent = content;
		}

		public void setResponseRequired(boolean isResponseRequired) {
			this.mIsResponseRequired = isResponseRequired;
		}

		public void setMaximumInputTime(int maximumInputTime) {
			this.mMaximumInputTime = maximumInputTime;
		}

		public void setShouldRespondImmediately(boolean shouldRespondImmediately) {
			this.mShouldRespondImmediately = shouldRespondImmediately;
		}

		private Integer mMinimumLength;
		private Integer mMaximumLength;
		private Integer mMaximumDecimalLength;

		private boolean mShouldWaitForUserValidation = false;

		private String mStringMask;

		private Bitmap mImage;

		private boolean mIsFromRightToLeft = false;

		private boolean mShouldMaskCharacters = false;
		
		private boolean mShouldPerformGlobalCorrect = false;

		private boolean mDisableCancel = false;
		private boolean mDisableCorrect = false;
		private boolean mDisableValid = false;

		private boolean mShouldRespondImmediately = false;

		public String getInputType() {
			return mInputType;
		}

		public String getDefaultValue() {
			return mDefaultValue;
		}

		public ArrayList<MenuEntry> getMenuEntries() {
			return mMenuEntries;
		}

		/**
		 * Creates the list lazily, because the no-arg constructor leaves mMenuEntries null.
		 */
		public void addMenuEntry(MenuEntry menuEntry) {
			if (mMenuEntries == null) {
				mMenuEntries = new ArrayList<>();
			}
			mMenuEntries.add(menuEntry);
		}
		
		public String getContentType() {
			return mContentType;
		}

		public String getContent() {
			return mContent;
		}
		
		public boolean isResponseRequired() {
			return mIsResponseRequired;
		}
		
		public int getMaximumInputTime() {
			return mMaximumInputTime;
		}

		public boolean shouldResponseImmediately() { return mShouldRespondImmediately ; }
		
		public Integer getMinimumLength() {
			return mMinimumLength;
		}

		public Integer getMaximumLength() {
			return mMaximumLength;
		}

		public Integer getMaximumDecimalLength() {
			return mMaximumDecimalLength;
		}
		
		public boolean shouldWaitForUserValidation() {
			return mShouldWaitForUserValidation;
		}
		
		public String getStringMask() {
			return mStringMask;
		}
		
		public Bitmap getImage() {
			return mImage;
		}
		
		public boolean isFromRightToLeft() {
			return mIsFromRightToLeft;
		}

		public boolean shouldMaskCharacters() {
			return mShouldMaskCharacters;
		}

		public void setShouldWaitForUserValidation(boolean shouldWaitForUserValidation) {
			this.mShouldWaitForUserValidation = shouldWaitForUserValidation;
		}

		public void setStringMask(String stringMask) {
			this.mStringMask = stringMask;
		}

		public void setImage(Bitmap image) {
			this.mImage = image;
		}

		public void setFromRightToLeft(boolean isFromRightToLeft) {
			this.mIsFromRightToLeft = isFromRightToLeft;
		}

		public void setShouldMaskCharacters(boolean shouldMaskCharacters) {
			this.mShouldMaskCharacters = shouldMaskCharacters;
		}

		public void setMinimumLength(Integer mInputMinimumLength) {
			this.mMinimumLength = mInputMinimumLength;
		}

		public void setMaximumLength(Integer mInputMaximumLength) {
			this.mMaximumLength = mInputMaximumLength;
		}

		public void setMaximumDecimalLength(Integer mInputMaximumDecimalLength) {
			this.mMaximumDecimalLength = mInputMaximumDecimalLength;
		}

		/**
		 * Pushes the version down to every menu entry, so the chain UserInputEvent,
		 * RequestParameters, MenuEntry all write with one version.
		 */
		@Override
		public void setParcelVersion(int version) {
			super.setParcelVersion(version);
			if(mMenuEntries != null){
				for (MenuEntry entry: mMenuEntries) {
					entry.setParcelVersion(version);
				}
			}
		}
	}

	/**
	 * One option in a menu request. By default it is selectable, has no submenu, is not
	 * preselected and has the text content type.
	 */
	public static class MenuEntry extends BaseParcel {
		public static final Parcelable.Creator<MenuEntry> CREATOR = new ParcelCreator<>();
		
		private boolean mIsSelectable = true;
		private boolean mLeadsToSubmenu = false;
		private boolean mIsSelectedByDefault = false;
		
		private String  mContentType = "CONTENT_TYPE_TEXT";
		private String  mContent;

		/**
		 * Reads the five fields in exactly the order writeToParcel emits them.
		 */
		public MenuEntry(Parcel parcel, int version) {
			super(parcel, version);

			mIsSelectable        = ConversionUtility.readBoolFromParcel(parcel);
			mLeadsToSubmenu      = ConversionUtility.readBoolFromParcel(parcel);
			mIsSelectedByDefault = ConversionUtility.readBoolFromParcel(parcel);
			
			mContentType         = parcel.readString();
			mContent             = parcel.readString();
		}

		public MenuEntry() {
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			ConversionUtility.writeBoolToParcel(mIsSelectable, dest);
			ConversionUtility.writeBoolToParcel(mLeadsToSubmenu, dest);
			ConversionUtility.writeBoolToParcel(mIsSelectedByDefault, dest);
			
			dest.writeString(mContentType);
			dest.writeString(mContent);
		}
		
		public boolean isSelectable() {
			return mIsSelectable;
		}
		
		public boolean leadsToSubmenu() {
			return mLeadsToSubmenu;
		}
		
		public boolean isSelectedByDefault() {
			return mIsSelectedByDefault;
		}
		
		public String getContentType() {
			return mContentType;
		}
		
		public String getContent() {
			return mContent;
		}

		public void setSelectable(boolean mIsSelectable) {
			this.mIsSelectable = mIsSelectable;
		}

		public void setLeadsToSubmenu(boolean mLeadsToSubmenu) {
			this.mLeadsToSubmenu = mLeadsToSubmenu;
		}

		public void setSelectedByDefault(boolean mIsSelectedByDefault) {
			this.mIsSelectedByDefault = mIsSelectedByDefault;
		}

		public void setContentType(String mContentType) {
			this.mContentType = mContentType;
		}

		public void setContent(String mContent) {
			this.mContent = mContent;
		}		
	}

	/**
	 * Legacy constructor, which always uses the literal "USER_INPUT_EVENT", the same value as
	 * TYPE, whatever type the caller means.
	 */
	@Deprecated
	UserInputEvent(String sessionId, int status, String inputType, String invoiceId, String defaultValue, String value, BigDecimal decimalValue, Bitmap signatureBitmap) {
		super(sessionId, status, "USER_INPUT_EVENT", invoiceId);

		this.mRequestParameters = new RequestParameters();
		mRequestParameters.setInputType( inputType );
		mRequestParameters.setDefaultValue( defaultValue );

		// mValues must be created before the three setters below, since each of them dereferences
		// it.
		this.mValues = new Values();
		this.setSignatureBitmap( signatureBitmap );
		this.setValue( value );
		this.setDecimalValue( decimalValue );
	}

	UserInputEvent(String sessionId, int status, String type, String invoiceId, RequestParameters requestParameters, Values values) {
		super(sessionId, status, type, invoiceId);
		// An unknown type is only logged; the event is still built with it.
		if (!RECEIVED_TYPE.equals(type) && !REQUEST_TYPE.equals(type)) {
			Log.w(TAG, "Unrecognized event type " + type + ".");
		}
		this.mRequestParameters = requestParameters;
		this.mValues = values;
	}

	public UserInputEvent(Parcel parcel, int version) {
		super(parcel, version);
		// A pre-9 parcel holds, in this order, the input type, the default value, the image, the
		// text value and the decimal, matching the legacy branch of writeToParcel.
		if (getParcelVersion() < 9) {
			// Older parcels carry the request parameters and values as flat fields
			this.mRequestParameters = new RequestParameters();
			mRequestParameters.setInputType(parcel.readString());
			mRequestParameters.setDefaultValue(parcel.readString());

			this.mValues = new Values();
			mValues.setImage((Bitmap) parcel.readParcelable(Bitmap.class.getClassLoader()));
			mValues.setValue(parcel.readString());
			mValues.setNumericValue(ConversionUtility.readBigDecimalFromParcel(parcel));
		} else {
			// readParcelable can return null here if null was written, which leaves the final
			// field null.
			this.mRequestParameters = (RequestParameters) parcel.readParcelable(RequestParameters.class.getClassLoader());
			this.mValues = (Values) parcel.readParcelable(Values.class.getClassLoader());
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// The legacy layout writes only the input type, the default, the image, the text value and
		// the decimal; menu entries, limits, flags and the confirmed or selected answers are not
		// carried below version 9.
		if (getParcelVersion() < 9) {
			dest.writeString(getInputType());
			dest.writeString(getDefaultValue());
			dest.writeParcelable(getSignatureBitmap(), flags);
			dest.writeString(getValue());
			ConversionUtility.writeBigDecimalToParcel(getDecimalValue(), dest);
		} else {
			dest.writeParcelable(mRequestParameters, flags);
			dest.writeParcelable(mValues, flags);
		}
	}


	/**
	* Response to a user input event.
	*/
	public static class Response extends TransactionEvent.Response {
		public static final Parcelable.Creator<Response> CREATOR = new BaseParcel.ParcelCreator<>();

		//------- Response-specific fields -------------
		private final String mResponseInputType;
		private Values mResponseValues;
		
		//------- Response specific methods ------------
		Response(String sessionId, String invoiceId, Transaction transaction, String eventId, String responseInputType) {
			// The superclass always receives REQUEST_TYPE, whatever kind of event produced this
			// response.
			super(sessionId, REQUEST_TYPE, invoiceId, transaction, eventId);
			this.mResponseInputType = responseInputType;
		}
		
		public Response(Parcel parcel, int version) {
			super(parcel, version);
			mResponseInputType = parcel.readString();
			mResponseValues = (Values) parcel.readParcelable(Values.class.getClassLoader());
		}
		
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			// A null answer is still written (as a null parcelable) after the warning; it is not
			// rejected.
			if (mResponseValues == null) {
				Log.w(UserInputEvent.TAG, "Sending back UserInputEvent response, but without any values.");
			}
			dest.writeString(mResponseInputType);
			dest.writeParcelable(mResponseValues, flags);
		}

		public String getResponseInputType() {
			return mResponseInputType;
		}
		
		public Values getResponseValues() {
			return mResponseValues;
		}

		public void setValues(Values responseValues) {
			// The boolean result is discarded, so values that fail the type check are still stored
			// and only produce a log warning.
			responseValues.isValidForType(this.getResponseInputType());
			mResponseValues = responseValues;
		}

		@Override
		public void setStatus(int status) {
			super.setStatus(status);
		}
	}

	/**
	 * The user's answer. Which field counts as the answer depends on the input type, as
	 * isValidForType shows.
	 */
	public static class Values extends BaseParcel {
		private static final String TAG = Values.class.getSimpleName();
		public static final Parcelable.Creator<Values> CREATOR = new ParcelCreator<>();

		private String mValue;
		
		private BigDecimal mNumericValue;
		
		private Boolean mIsConfirmed;

		private ArrayList<Integer> mSelectedIndices;
		
		private Bitmap mImage;

		public Values() {
	
		}
		
		public Values(Parcel parcel, int version) {
			super(parcel, version);
			mValue           = parcel.readString();
			mNumericValue    = ConversionUtility.readBigDecimalFromParcel(parcel);
			// A null written at 641 reads back as false here, because parseBoolean(null) is false;
			// so an unset confirmation becomes false after a round trip and then passes the
			// confirmation check in isValidForType.
			mIsConfirmed     = Boolean.parseBoolean( parcel.readString() );
			
			// createIntArray returns null when null was written, and mSelectedIndices then stays
			// null.
			int[] indices = parcel.createIntArray();
			if (indices != null) {
				mSelectedIndices = new ArrayList<>(indices.length);
				for (int indice : indices) {
					mSelectedIndices.add(indice);
				}
			}
			
			mImage = parcel.readParcelable(Bitmap.class.getClassLoader());
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeString(mValue);
			ConversionUtility.writeBigDecimalToParcel(mNumericValue, dest);
			dest.writeString( mIsConfirmed != null ? mIsConfirmed.toString() : null );
			
			// An empty list is written as null, so it comes back as null rather than as an empty
			// list.
			if (mSelectedIndices != null && !mSelectedIndices.isEmpty()) {
				int size = mSelectedIndices.size();
				int[] indices = new int[size];
				for (int i = 0; i < size; i++) {
					indices[i] = mSelectedIndices.get(i);
				}
				dest.writeIntArray(indices);
			} else {
				dest.writeIntArray(null);
			}
			
			dest.writeParcelable(mImage, flags);
		}

		public String getValue() {
			return mValue;
		}

		public BigDecimal getNumericValue() {
			return mNumericValue;
		}

		public boolean isConfirmed() {
			// Auto-unboxing throws NullPointerException if mIsConfirmed was never set and was not
			// read from a parcel.
			return mIsConfirmed;
		}

		public ArrayList<Integer> getSelectedIndices() {
			return mSelectedIndices;
		}

		public Bitmap getImage() {
			return mImage;
		}

		public void setValue(String value) {
			this.mValue = value;
		}

		public void setNumericValue(BigDecimal numericValue) {
			this.mNumericValue = numericValue;
		}

		public void setConfirmed(boolean isConfirmed) {
			this.mIsConfirmed = isConfirmed;
		}

		/**
		 * Appends rather than replaces, and ignores null or empty input; for example setting [1]
		 * and then [2, 3] yields [1, 2, 3].
		 */
		public void setSelectedIndices(Collection<Integer> selectedIndices) {		
			if (selectedIndices != null && !selectedIndices.isEmpty()) {
				if (mSelectedIndices == null) {
					mSelectedIndices = new ArrayList<>();
				}
				mSelectedIndices.addAll(selectedIndices);
			}
		}

		public void setImage(Bitmap image) {
			this.mImage = image;
		}

		/**
		 * Each input type requires its matching field to be non-null, and a menu requires at least
		 * one index. For example, INPUT_TYPE_NUMBER with mNumericValue 5 and mValue null gives
		 * true. A type not listed leaves the flag false and logs a warning. A null type throws
		 * NullPointerException from the switch.
		 */
		public boolean isValidForType(String responseInputType) {
			boolean validFlag = false;
			switch (responseInputType) {
			case "INPUT_TYPE_ANY_KEY":
			case "INPUT_TYPE_MANAGER_APPROVAL":
			case "INPUT_TYPE_CONFIRMATION":
				validFlag = (this.mIsConfirmed != null);
				break;
			case "INPUT_TYPE_TEXT":
			case "INPUT_TYPE_PASSWORD":
				validFlag = (this.mValue != null);
				break;
			case "INPUT_TYPE_NUMBER":
			case "INPUT_TYPE_DECIMAL":
				validFlag = (this.mNumericValue != null);
				break;
			case "INPUT_TYPE_SIGNATURE":
				validFlag = (this.mImage != null);
				break;
			case "INPUT_TYPE_MENU_OPTIONS":
				validFlag = (mSelectedIndices != null && !mSelectedIndices.isEmpty());
				break;
			case "INPUT_TYPE_EMAIL":
				validFlag = (this.mValue != null);
				break;
			}
			if (!validFlag) {
				Log.w(TAG, "Invalid values for input type "+responseInputType+".");
			}
			return validFlag;
		}
	}
}
