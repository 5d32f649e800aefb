/*
 * Queries venues from the provider. The selected venue is the first row of the current-venue path,
 * or null when there is none, and the full list comes back as an array.
 */
package com.solralio.commerce.content;

import android.content.Context;
import android.database.Cursor;

import com.solralio.commerce.entities.Venue;

import java.util.ArrayList;

/**
 * ContentProvider support class
 * Provides methods to query list of venues or selected venue at the moment
 *
 */
public class VenueContract extends ContentContract {

    public static Venue getCurrentVenue(Context context) {

        ArrayList<Venue> venues = getObjects(context, Venue.class, ContentContract.VENUE_CURRENT_PATH, null, null, null);

        return venues.size() > 0 ? venues.get(0) : null;
    }


    public static int getVenuesCount(Context context) {

        Cursor cursor = queryObjects(context, ContentContract.VENUE_PATH, null, null, null);

        if (cursor == null) {
            // -1 means no cursor could be obtained, as opposed to a provider reporting zero
            // venues.
            return -1;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }


    public static Venue[] getVenues(Context context) {

        ArrayList<Venue> venues = getObjects(context, Venue.class, ContentContract.VENUE_PATH, null, null, null);

        return venues.toArray(new Venue[venues.size()]);
    }

}
