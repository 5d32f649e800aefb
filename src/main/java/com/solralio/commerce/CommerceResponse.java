/*
 * Acknowledges a received message with a session ID, a type, a status code and an event response
 * ID, and parcels them through BaseParcel. The CREATOR tries the base creator first and otherwise
 * reads the parcel using the recommended version. On the wire the order is type, then session ID,
 * then status and event response ID from parcel version 9 on. The constructor and writeToParcel
 * must keep that order and version check identical. mMessage is never written, so a parceled copy
 * has a null message.
 */
package com.solralio.commerce;

import android.os.Parcel;
import android.os.Parcelable;

import com.solralio.utilities.BaseParcel;

/**
 * The Commerce Response object allows the SDK to alert the integrating app developer that a
 * message was properly received by the SDK.
 */
public class CommerceResponse extends BaseParcel implements Parcelable {
    private String mSessionId;

    private String mType;
    public String getType() {
        return mType;
    }

    private String mMessage;
    public String getMessage() {
        return mMessage;
    }

    private int mStatus;
    public int getStatus() {
        return mStatus;
    }

    private String mEventResponseId;
    public String getEventId() {
        return mEventResponseId;
    }

    public static final Parcelable.Creator<CommerceResponse> CREATOR = new ParcelCreator<CommerceResponse>() {

        @Override
        public CommerceResponse[] newArray(int size) {
            return new CommerceResponse[size];
        }

        @Override
        public CommerceResponse createFromParcel(Parcel in) {
            BaseParcel response = super.createFromParcel(in);
            // This fallback avoids casting a non-CommerceResponse result; the parcel is read
            // directly with the recommended version.
            if (response == null || !CommerceResponse.class.isInstance(response)) {
                response = new CommerceResponse(in, getRecommendedParcelVersion());
            }

            return (CommerceResponse) response;
        }
    };

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    /**
     * Status 0 means success and -1 means failure; the constructor starts at 0, so a response
     * counts as successful until setFailed is called.
     */
    public void setSuccessful() {
        setStatus(0);
    }

    public void setFailed() {
        setStatus(-1);
    }

    protected CommerceResponse(String sessionId, String receivedEvent, String eventResponseId) {
        super();
        this.mSessionId = sessionId;
        this.mType = receivedEvent;
        this.mEventResponseId = eventResponseId;
        this.mStatus = 0;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public CommerceResponse(Parcel in, int parcelVersion) {
        super(in, parcelVersion);
        // With a null Parcel, every field keeps its default: null strings and status 0.
        if (in != null) {
            mType = in.readString();
            mSessionId = in.readString();
            // Status and event response ID are only present from parcel version 9 onwards.
            if (getParcelVersion() >= 9) {
                mStatus = in.readInt();
                mEventResponseId = in.readString();
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(mType);
        out.writeString(mSessionId);
        // The same getParcelVersion check as in the constructor, so a version 8 parcel holds only
        // the type and session ID.
        if (getParcelVersion() >= 9) {
            out.writeInt(mStatus);
            out.writeString(mEventResponseId);
        }
    }

}
