package com.solralio.cardreader.client;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Information about the geometry of the touch screen on the card reader.
 *
 */
public final class TouchCoordinateInfo extends BaseParcelable {
    /** The parcel version. */
    private static final int           PARCEL_VERSION = 1;

    /** The parcel creator. */
    public static final Parcelable.Creator<TouchCoordinateInfo> CREATOR;

    /** A map of keys, indexed by key byte. */
    private final Map<Byte, Rect>      mKeys;

    static {
        // Rebuilds instances from parcels, so the read order in the parcel constructor must match
        // writeToParcel.
        CREATOR = new Parcelable.Creator<TouchCoordinateInfo>() {
            /**
             * {@inheritDoc}
             */
            @Override
            public TouchCoordinateInfo createFromParcel(final Parcel source) {
                return new TouchCoordinateInfo(source);
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public TouchCoordinateInfo[] newArray(final int size) {
                return new TouchCoordinateInfo[size];
            }
        };
    }

    /**
     * Default constructor.
     */
    public TouchCoordinateInfo() {
        super(PARCEL_VERSION);
        // Maps a key byte to its touch rectangle. Setting a key again replaces its previous
        // rectangle.
        mKeys    = new HashMap<>();
    }

    /**
     * Sets the coordinates to be used for the key 1 key.
     *
     * @param coordinates The coordinates to send to the reader.
     */
    public void setKey1(final Rect coordinates) {
        // Key 1 is ASCII 49
        final Byte key = 0x31;

        // Passing null removes the key, so it is not sent to the reader.
        if (coordinates != null) {
            mKeys.put(key, coordinates);
        } else {
            mKeys.remove(key);
        }
    }

    /**
     * Sets the coordinates to be used for the key 2 key.
     *
     * @param coordinates The coordinates to send to the reader.
     */
    public void setKey2(final Rect coordinates) {
        // Key 2 is ASCII 50
        final Byte key = 0x32;

        if (coordinates != null) {
            mKeys.put(key, coordinates);
        } else {
            mKeys.remove(key);
        }
    }

    /**
     * Sets the coordinates to be used for the key 3 key.
     *
     * @param coordinates The coordinates to send to the reader.
     */
    public void setKey3(final Rect coordinates) {
        // Key 3 is ASCII 51
        final Byte key = 0x33;

        if (coordinates != null) {
            mKeys.put(key, coordinates);
        } else {
            mKeys.remove(key);
        }
    }

    /**
     * Sets the coordinates to be used for the key 4 key.
     *
     * @param coordinates The coordinates to send to the reader.
     */
    public void setKey4(final Rect coordinates) {
        // Key 4 is ASCII 52
        final Byte key = 0x34;

        if (coordinates != null) {
            mKeys.put(key, coordinates);
        } else {
            mKeys.remove(key);
        }
    }

    /**
     * Sets the coordinates to be used for the key 5 key.
     *
     * @param coordinates The coordinates to send to the reader.
     */
    public void setKey5(final Rect coordinates) {
        // Key 5 is ASCII 53
        final Byte key = 0x35;

        if (coordinates != null) {
            mKeys.put(key, coordinates);
        } else {
            mKeys.remove(key);
        }
    }

    /**
     * Sets the coordinates to be used for the key 6 key.
     *
     * @param coordinates The coordinates to send to the reader.
     */
    public void setKey6(final Rect coordinates) {
        // Key 6 is ASCII 54
        final Byte key = 0x36;

        if (coordinates != null) {
            mKeys.put(key, coordinates);
        } else {
            mKeys.remove(key);
        }
    }

    /**
     * Sets the coordinates to be used for the key 7 key.
     *
     * @param coordinates The coordinates to send to the reader.
     */
    public void setKey7(final Rect coordinates) {
        // Key 7 is ASCII 55
        final Byte key = 0x37;

        if (coordinates != null) {
            mKeys.put(key, coordinates);
        } else {
            mKeys.remove(key);
        }
    }

    /**
     * Sets the coordinates to be used for the key 8 key.
     *
     * @param coordinates The coordinates to send to the reader.
     */
    public void setKey8(final Rect coordinates) {
        // Key 8 is ASCII 56
        final Byte key = 0x38;

        if (coordinates != null) {
            mKeys.put(key, coordinates);
        } else {
            mKeys.remove(key);
        }
    }

    /**
     * Sets the coordinates to be used for the key 9 key.
     *
     * @param coordinates The coordinates to send to the reader.
     */
    public void setKey9(final Rect coordinates) {
        // Key 9 is ASCII 57
        final Byte key = 0x39;

        if (coordinates != null) {
            mKeys.put(key, coordinates);
        } else {
            mKeys.remove(key);
        }
    }

    /**
     * Sets the coordinates to be used for the key 0 key.
     *
     * @param coordinates The coordinates to send to the reader.
     */
    public void setKey0(final Rect coordinates) {
        // Key 0 is ASCII 48
        final Byte key = 0x30;

        if (coordinates != null) {
            mKeys.put(key, coordinates);
        } else {
            mKeys.remove(key);
        }
    }

    /**
     * Sets the coordinates to be used for the confirm key.
     *
     * @param coordinates The coordinates to send to the reader.
     */
    public void setKeyConfirm(final Rect coordinates) {
        // Enter is ASCII 13
        final Byte key = 0x0D;

        if (coordinates != null) {
            mKeys.put(key, coordinates);
        } else {
            mKeys.remove(key);
        }
    }

    /**
     * Sets the coordinates to be used for the cancel key.
     *
     * @param coordinates The coordinates to send to the reader.
     */
    public void setKeyCancel(final Rect coordinates) {
        // Escape is ASCII 27
        final Byte key = 0x1B;

        if (coordinates != null) {
            mKeys.put(key, coordinates);
        } else {
            mKeys.remove(key);
        }
    }

    /**
     * Sets the coordinates to be used for the clear key.
     *
     * @param coordinates The coordinates to send to the reader.
     */
    public void setKeyClear(final Rect coordinates) {
        // Backspace is ASCII 8
        final Byte key = 0x08;

        if (coordinates != null) {
            mKeys.put(key, coordinates);
        } else {
            mKeys.remove(key);
        }
    }

    /**
     * Gets an unmodifiable map of the keys set into this object.
     *
     * @return The unmodifiable map.
     */
    public Map<Byte, Rect> getKeys() {
        // This is a read-only view, so later setter calls show through it. The Rect values
        // themselves are still mutable.
        return Collections.unmodifiableMap(mKeys);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        // The count goes first because the parcel constructor reads it to know how many pairs
        // follow.
        dest.writeInt(mKeys.size());

        // HashMap order is unspecified, but each key travels with its rectangle, so the read side
        // does not depend on order.
        for (Map.Entry<Byte, Rect> key : mKeys.entrySet()) {
            dest.writeByte(key.getKey());
            dest.writeParcelable(key.getValue(), flags);
        }
    }

    /**
     * Creates a new instance of the this class using data stored in a parcel.
     * This is used by {@link Parcelable.Creator} for {@link TouchCoordinateInfo}.
     *
     * @param source The parcel.
     */
    protected TouchCoordinateInfo(final Parcel source) {
        // The base class state is read first, mirroring the super.writeToParcel call that writes
        // it first.
        super(source);
        int keyCount = source.readInt();
        mKeys = new HashMap<>(keyCount);
        // The Rect class loader is passed so readParcelable can recreate the framework Rect type.
        ClassLoader classLoader = Rect.class.getClassLoader();

        for (int i = 0; i < keyCount; i++) {
            byte   key = source.readByte();
            Rect coords = source.readParcelable(classLoader);
            mKeys.put(key, coords);
        }
    }
}
