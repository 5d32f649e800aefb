package com.solralio.cardreader.client;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * The Application Info class that holds the data returned as a result of the Select Application use case.
 * <p/>
 * Out of this class, the application can determine the recommended application to be launched by the application.
 */
public final class ApplicationInfo extends BaseParcelable {
    public final static Parcelable.Creator<ApplicationInfo> CREATOR = new Parcelable.Creator<ApplicationInfo>() {
        @Override
        public ApplicationInfo createFromParcel(Parcel source) {
            return new ApplicationInfo(source);
        }

        @Override
        public ApplicationInfo[] newArray(int size) {
            return new ApplicationInfo[size];
        }
    };
    /**
     * Written through the base class so that readers can tell this class's parcel layout apart.
     */
    private final static int PARCEL_VERSION = 1;

    private final Map<String, byte[]> mEmvTags;

    public ApplicationInfo() {
        super(PARCEL_VERSION);
        mEmvTags = new HashMap<>();
    }

    /**
     * Application Label (EMV tag 0x50).
     * <p/>
     * The Application Label is a mnemonic associated with the AID.
     *
     * @return the application label
     */
    public String getApplicationLabel() {
        // The result is null when the tag is absent.
        return getTagValueAsString("50");
    }

    /**
     * Language Preference (EMV tag 0x5f2d).
     * <p/>
     * Languages supported by the cardholder, in order of preference. Issuer personalization dependent.
     *
     * @return the list of language preferences
     */
    public String getLanguagePreference() {
        return getTagValueAsString("5F2D");
    }

    /**
     * Application Identifier (EMV tag 0x9f06).
     * <p/>
     * The value from the <b><tt>9f06</tt></b> tag in 'bytes' format.
     *
     * @return the AID in 'bytes' order e. g. 0x12345678901122
     */
    public byte[] getApplicationIdentifier() {
        return mEmvTags.get("9F06");
    }

    /**
     * Decodes with the platform default charset and returns null when the tag is absent.
     */
    private String getTagValueAsString(final String tag) {
        final byte[] value = mEmvTags.get(tag);
        if (value != null) {
            return new String(value);
        }
        return null;
    }

    /**
     * Get all the tags and corresponding values returned as result of Select Application use case.
     *
     * @return the list of tags and corresponding values (String,byte[])
     */
    public Map<String, byte[]> getEmvTags() {
        // Returns the live map, so changes made by the caller also change what the getters and
        // writeToParcel see.
        return mEmvTags;
    }


    /**
     * Do not instantiate this class directly.
     */
    protected ApplicationInfo(Parcel source) {
        super(source);
        // The count is read first and must match the number of key and value pairs that
        // writeToParcel writes.
        int tagsCount = source.readInt();
        mEmvTags = new HashMap<>(tagsCount);
        for (int i = 0; i < tagsCount; ++i) {
            // Each entry is read as a string key and then a byte array, the same order
            // writeToParcel uses. A repeated key keeps the last value.
            mEmvTags.put(source.readString(), source.createByteArray());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The layout is the size, then a key and a value for each entry. It must stay in step with
        // the Parcel constructor.
        dest.writeInt(mEmvTags.size());
        for (Map.Entry<String, byte[]> emvTag : mEmvTags.entrySet()) {
            dest.writeString(emvTag.getKey());
            dest.writeByteArray(emvTag.getValue());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
