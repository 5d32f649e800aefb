/*
 * Models a session lifecycle event as a Status that can also carry an event ID, and rebuilds
 * itself from a Parcel through its CREATOR. The creator first lets the base ParcelCreator build
 * the object. When that yields nothing, or something that is not a CommerceEvent, it reads the
 * parcel with the recommended parcel version instead. The parcel constructor and writeToParcel
 * must stay in step: the event ID follows the Status fields only from parcel version 9 on.
 * generateResponse turns an event into a Response carrying the same session ID and type, as an
 * acknowledgement.
 */
package com.solralio.commerce;

import android.os.Parcel;
import android.os.Parcelable;

import com.solralio.utilities.BaseParcel;

public class CommerceEvent extends Status {

    private static final String TAG = "CommerceEvent";

    private String mEventId;

    @Deprecated
    public static final String SESSION_START_FAILED = "SESSION_START_FAILED";
    @Deprecated
    public static final String SESSION_END_FAILED = "SESSION_END_FAILED";
    @Deprecated
    public static final String SESSION_RESUME_FAILED = "SESSION_RESUME_FAILED";
    public static final String SESSION_STARTED = "SESSION_STARTED";
    public static final String SESSION_ENDED = "SESSION_ENDED";
    public static final String SESSION_RESUMED = "SESSION_RESUMED";
    public static final String SESSION_ERROR = "SESSION_ERROR";
    public static final String SESSION_CLOSED = "SESSION_CLOSED";

    public static final Parcelable.Creator<CommerceEvent> CREATOR = new ParcelCreator<CommerceEvent>() {

        @Override
        public CommerceEvent[] newArray(int size) {
            return new CommerceEvent[size];
        }

        @Override
        public CommerceEvent createFromParcel(Parcel in) {
            Status status = (Status) super.createFromParcel(in);
            CommerceEvent event;
            // A plain Status from the base creator is not cast, because the cast would throw
            // ClassCastException; the event is built from the parcel instead.
            if (status == null || !CommerceEvent.class.isInstance(status)) {
                event = new CommerceEvent(in, getRecommendedParcelVersion());
            } else {
                event = (CommerceEvent) status;
            }

            return event;
        }
    };

    /**
     * (non-Javadoc)
     * @see com.solralio.commerce.Status#getType()
     */
    @Override
    public String getType() {
        return super.getType();
    }

    public Response generateResponse() {
        // The two-argument Response constructor passes null as the event response ID, so only the
        // session ID and the type, e.g. SESSION_STARTED, reach the response.
        return new CommerceEvent.Response(this.getSessionId(), this.getType());
    }

    CommerceEvent() {
        super();
    }

    protected CommerceEvent(String sessionId, int status, String type, String message) {
        super(sessionId, status, type, message);
    }

    public CommerceEvent(Parcel in, int parcelVersion) {
        super(in, parcelVersion);
        // The event ID is only present from parcel version 9 onwards.
        if (parcelVersion >= 9) {
            mEventId = in.readString();
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // This mirrors the version check in the parcel constructor; writing the ID at a lower
        // version would leave data the reader never consumes.
        if (getParcelVersion() >= 9) {
            out.writeString(mEventId);
        }
    }

    protected String getEventId() {
        return mEventId;
    }

    protected void setEventId(String mEventId) {
        this.mEventId = mEventId;
    }

    /**
     * Acknowledgement for a received event; all parceling comes from CommerceResponse, and this
     * class only adds constructors and a plain ParcelCreator.
     */
    public static class Response extends CommerceResponse {

        public static final Parcelable.Creator<Response> CREATOR = new ParcelCreator<Response>();

        protected Response(String sessionId, String receivedEvent) {
            super(sessionId, receivedEvent, null);
        }

        protected Response(String sessionId, String receivedEvent, String eventResponseId) {
            super(sessionId, receivedEvent, eventResponseId);
        }

        public Response(Parcel in, int parcelVersion) {
            super(in, parcelVersion); //NOSONAR
        }
    }

}
