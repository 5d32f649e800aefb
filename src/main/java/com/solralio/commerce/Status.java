package com.solralio.commerce;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.solralio.utilities.BaseParcel;

/**
 * A parcelable result of an operation, carrying session, numeric status, type and message.
 */
public class Status extends BaseParcel implements Parcelable {

    private static final String TAG = "Status";

    public static final String STATUS_SUCCESS = "SUCCESS";
    public static final String STATUS_ERROR = "ERROR";

    private String mSessionId;
    private String mMessage;
    private int mStatus;
    private String mType;

    /**
     * Gets the session ID associated with the status.
     * 
     * @return The session ID
     */
    public String getSessionId() {
        return mSessionId;
    }

    /**
     * Sets the session ID
     * 
     * @param sessionId the session ID
     */
    void setSessionId(String sessionId) {
        // Rejects null and empty IDs here, but the constructors store any session ID without
        // checking.
        if (sessionId == null || sessionId.length() == 0) {
            throw new IllegalArgumentException("Session ID cannot be set to null or empty.");
        }
        this.mSessionId = sessionId;
    }

    /**
     * Constructor
     * 
     * This should only be called from a subclass of Status.
     */
    protected Status() {
        super();
    }

    /**
     * Constructor
     * 
     * This should only be called from a subclass of Status.
     * 
     * 
     * @param sessionId the session ID
     * @param status the status.
     * @param type the type of status.
     * @param message the message.
     */
    protected Status(String sessionId, int status, String type, String message) {
        this.mSessionId = sessionId;
        this.mStatus = status;
        this.mType = type;
        this.mMessage = message;
    }

    public static final Parcelable.Creator<Status> CREATOR = new ParcelCreator<Status>() {
        @Override
        public Status createFromParcel(Parcel in) {
            // Subclasses may be built by the base creator; a plain Status is read only when that
            // yields nothing of this type.
            Status st = super.createFromParcel(in);
            if (st == null || !Status.class.isInstance(st)) {
                st = new Status(in, getRecommendedParcelVersion());
            }
            return st;
        }
    };

    /**
     *  This constructor should only be invoked by {@link ParcelCreator}.
     *
     * @param in the status
     * @param parcelVersion version of parcel
     */
    public Status(Parcel in, int parcelVersion) {
        super(in, parcelVersion);
        // A null parcel leaves every field at its default.
        if (in != null) {
            // Read order must stay type, session, status, message to match writeToParcel; changing
            // one side alone corrupts every later field.
            mType = in.readString();
            mSessionId = in.readString();
            mStatus = in.readInt();
            mMessage = in.readString();
        }

    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Log.d(TAG, "Writing " + getClass().getName() + " to parcel.");
        // The base fields go first so a reader can take the version before these fields.
        super.writeToParcel(out, flags);
        out.writeString(mType);
        out.writeString(mSessionId);
        out.writeInt(mStatus);
        out.writeString(mMessage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gets the message associated with the status.
     * 
     * @return the message.
     */
    public String getMessage() {
        return mMessage;
    }

    /**
     * Gets the status.
     * 
     * @return the status.
     */
    public int getStatus() {
        return mStatus;
    }

    /**
     * Gets the type associated with the status.
     * 
     * @return The type.
     */
    public String getType() {
        return mType;
    }

    /**
     * Sets the message.
     * 
     * @param message the message.
     */
    void setMessage(String message) {
        this.mMessage = message;
    }

    /**
     * Sets the status.
     * 
     * @param status the status to set.
     */
    void setStatus(int status) {
        this.mStatus = status;
    }

    /**
     * Sets the type associated with the status.
     * 
     * @param type the type.
     */
    void setType(String type) {
        mType = type;
    }
}
