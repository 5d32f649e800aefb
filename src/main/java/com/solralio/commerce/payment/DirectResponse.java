package com.solralio.commerce.payment;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * DirectResponse is a class that wraps a response string and, optionally, details of an exception
 * that occurred while processing.
 */
public class DirectResponse implements Parcelable {

	/**
	 *  Interface that must be implemented and provided as a public CREATOR field that generates instances of the Parcelable class
	 *  from a Parcel. This field is needed when implementing the Parcelable interface.
	 */
	public static final Parcelable.Creator<DirectResponse> CREATOR = new Parcelable.Creator<DirectResponse>() {
        public DirectResponse createFromParcel(Parcel in) {
            return new DirectResponse(in);
        }

        public DirectResponse[] newArray(int size) {
            return new DirectResponse[size];
        }
    };
	
	/**
	 * Flatten this object in to a Parcel with the following order fields are written in:
	 * <table>
	 * 	 <td> {@link #mHasException}
	 *   <td> {@link #mExceptionMessage} 
	 *   <td> {@link #mExceptionType}
	 *   <td> {@link #mExceptionStackTrace}
	 *   <td> {@link #mResponse}
	 * <p>Note: any class that directly extends this class must override this method and call super.writeToParcel()
	 * </table>
	 * <p> For any version advancements, new fields to be added at the end of the list
	 */
	public void writeToParcel(Parcel dest, int flags) {
		// The boolean is written as an int, and the reader treats only the value 1 as true. The
		// fields must stay in this order, and any new field must go at the end.
		dest.writeInt(mHasException?1:0);
		dest.writeString(mExceptionMessage);
		dest.writeString(mExceptionType);
		dest.writeString(mExceptionStackTrace);
		dest.writeString(mResponse);
	}
	
	/**
	 * Constructor which initializes a newly created DirectResponse object from the passed in Parcel.
	 * <p>Any class which directly extends this class must also implement an equivalent constructor.
	 *  The order that the fields are pulled out of the Parcel must be done in the same order the fields were written in.
	 *	<table>
	 *	 <td> {@link #mHasException}
	 *   <td> {@link #mExceptionMessage}
	 *   <td> {@link #mExceptionType}
	 *   <td> {@link #mExceptionStackTrace}
	 *   <td> {@link #mResponse}
	 *   <p> For any version advancements, new fields to be added at the end of the list
	 *   </table>
	 * @param in Parcel to be read from.
	 */
	private DirectResponse(Parcel in) {
		// Reads fields in exactly the order writeToParcel wrote them.
		mHasException = in.readInt()==1;
		mExceptionMessage = in.readString();
		mExceptionType = in.readString();
		mExceptionStackTrace = in.readString();
		mResponse = in.readString();
	}
		
	/**
	 * For subclasses. The response and exception fields start null, and hasException starts false.
	 */
	protected DirectResponse() {
		// no m members to initialize or destroy
	}

	private String mExceptionMessage;
	private String mExceptionStackTrace;
	private String mExceptionType;
	private String mResponse;
	private boolean mHasException = false;

	/**
	 * Changes this object to reflect that it has an exception.
	 * The message and stack trace of the passed in exception will be stored.
	 * The name of the class of the exception will be stored as well.
	 * @param ex Exception that caused the processing failure 
	 */
	public void setException(Exception ex) {
		// A null exception leaves the object unchanged. A non-null one overwrites any earlier
		// exception details.
		if (ex != null) {
			mHasException = true;
			mExceptionMessage = ex.getMessage();
			// Stores the formatted stack trace as a string, so it can travel through the parcel
			// without the exception object itself.
			mExceptionStackTrace = Log.getStackTraceString(ex);
			mExceptionType = ex.getClass().getName();
		}
	}


	@SuppressWarnings("JavaDoc")
	public int describeContents() {
		return 0;
	}
	
	/**
	 * 
	 * @return message associated with the exception or null if there is no exception
	 */
	public String getExceptionMessage() {
		return mExceptionMessage;
	}
	
	/**
	 * 
	 * @return stack trace of the exception or null if there is no exception
	 */
	public String getExceptionStackTrace() {
		return mExceptionStackTrace;
	}

	/**
	 * 
	 * @return type of the exception contained in the object or null if there is no exception
	 */
	public String getExceptionType() {
		return mExceptionType;
	}

	/**
	 * !!FOR INTERNAL USE ONLY!!
	 * @return response string
	 */
	public String getResponse() {
		return mResponse;
	}

	/**
	 * 
	 * @return true if the processing failed
	 */
	public boolean hasException() {
		return mHasException;
	}
	
	/**
	 * 
	 * @param response response string
	 */
	protected void setResponse(String response) {
		mResponse = response;
	
	}
}
