/*
 * A deprecated event that adds no data of its own. Both constructors simply hand off to
 * TransactionEvent, with the public-facing one always passing "TRANSACTION_NOTIFICATION" and
 * ignoring its type argument, and writeToParcel writes only what the superclass writes.
 */
package com.solralio.commerce.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.solralio.utilities.BaseParcel;

/**
 * This class represents option selected by user.
 */
@Deprecated
public class UserOptionSelectedEvent extends TransactionEvent {

    protected UserOptionSelectedEvent(String formatVersion,
            int parcelImplVersion, String type, String amount) {
        // The type parameter is unused; the literal type string is always passed on instead.
        super(formatVersion, parcelImplVersion,
                "TRANSACTION_NOTIFICATION", amount);
    }

    private UserOptionSelectedEvent(Parcel parcel, int parcelImplVersion) {
        super(parcel, parcelImplVersion);
    }

    /** {@inheritDoc} */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /** CREATOR borrow BaseParcel.ParcelCreator */
    public static final Parcelable.Creator<UserOptionSelectedEvent> CREATOR =
                new BaseParcel.ParcelCreator<>();
}
