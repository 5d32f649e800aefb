/*
 * Venue carries a name and an address on top of what ContentObject holds. It is built either from
 * a database cursor row, read from its NAME and ADDRESS columns after the base constructor reads
 * its part, or from a Parcel. writeToParcel writes the base data first, then the name, then the
 * address, and the Parcel constructor reads them back in that same order, so the two must change
 * together.
 */
package com.solralio.commerce.entities;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.solralio.commerce.content.ContentObject;
import com.solralio.utilities.BaseParcel;

/**
 * Venue is a {@link ContentObject} that holds merchant and/or location information.
 */
public class Venue extends ContentObject
{
    public static final String VENUE_NAME_COLUMN = "NAME";
    public static final String VENUE_ADDRESES_COLUMN = "ADDRESS";
    private String mVenueName;
    private String mVenueAddress;
    
    public String getRecordId()
    {
        return this.recordId;
    }
    
    public static final Parcelable.Creator<Venue> CREATOR = new ParcelCreator<Venue>()
    {

        @Override
        public Venue createFromParcel(Parcel in)
        {
            // A result from the base creator is used only if it is already a Venue; otherwise a
            // new Venue is read from the parcel at the recommended version.
            final BaseParcel parcel = super.createFromParcel(in);
            if (parcel != null && Venue.class.isInstance(parcel))
            {
                return (Venue) parcel;
            }
            
            return new Venue(in, getRecommendedParcelVersion());
        }

        @Override
        public Venue[] newArray(int size)
        {
            return new Venue[size];
        }
    };

    public Venue(Parcel in, int version)
    {
        // The base data must be read first, because writeToParcel writes it ahead of the two
        // strings.
        super(in, version);
        this.mVenueName = in.readString();
        this.mVenueAddress = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        super.writeToParcel(out, flags);
        out.writeString(mVenueName);
        out.writeString(mVenueAddress);
    }

    public Venue(final Context context, final Cursor cursor)
    {
        super(context, cursor);
        // The cursor must already be positioned on a row that has both columns.
        this.mVenueName =
            cursor.getString(cursor.getColumnIndex(VENUE_NAME_COLUMN));
        this.mVenueAddress =
            cursor.getString(cursor.getColumnIndex(VENUE_ADDRESES_COLUMN));
    }

    /**
     * Returns venue address information.
     * @return the venue address
     */
    public String getmVenueAddress()
    {
        return this.mVenueAddress;
    }
    
    /**
     * Returns venue name.
     * @return the venue name
     */
    public String getmVenueName()
    {
        return this.mVenueName;
    }
}
