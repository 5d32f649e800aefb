package com.solralio.utilities;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * Base for Parcelable entities that write their class name and parcel version ahead of their data,
 * so that the matching class can be created again when the parcel is read.
 */
@SuppressWarnings("unused")
public abstract class BaseParcel implements Parcelable {
    private static final String TAG = "BaseParcel";

    /**
     * Factory for BaseParcel objects. Reads the class name and version written by the object, then creates the
     * object through its Parcel/version constructor, or through its Parcelable.CREATOR field if that constructor
     * cannot be used.
     *
     * @param <E> the type of object created.
     */
    public static class ParcelCreator<E extends BaseParcel> implements Creator<E> {
        private int mRecommendedParcelVersion = 13;

        @SuppressWarnings("unchecked")
        @Override
        public E[] newArray(int size) {
            return (E[]) new BaseParcel[size];
        }

        @Override
        public E createFromParcel(Parcel in) {
            return dynamicallyLoadParcelCreator(in);
        }

        /**
         * Tries to create the object in the following order.
         * 1. Reflection using the Parcel/version constructor.
         * 2. Using the static Parcelable.CREATOR field for the Parcelable class.
         * <p>
         * No matter how the object is created, the object should still continue to work due to the version attribute.
         * If a version upgrade is necessary, the child class can check this caller version and perform the appropriate
         * code depending on this value.
         *
         * @param in The parcel to create the object from.
         * @return the newly created object, null if not possible.
         */
        private E dynamicallyLoadParcelCreator(Parcel in) {
            // The start position is kept so the parcel can be rewound before the CREATOR fallback
            // and before returning null, leaving the read position where it was on failure.
            int startPosition = in.dataPosition();
            String classNameAndParcelVersion = in.readString();
            String className = getClassNameFromSourceString(classNameAndParcelVersion);

            if (className != null) {
                int parcelVersion = getParcelVersionFromSourceString(classNameAndParcelVersion);

                // Recorded before the class is even loaded, so the recommended version reflects
                // the last parcel seen whether or not creation succeeds.
                mRecommendedParcelVersion = parcelVersion;
                try {
                    Class<BaseParcel> parcelClass = BaseParcel.class;
                    Class createdParcel = Class.forName(className);
                    // Only BaseParcel subclasses are created; any other class named in the parcel
                    // falls through to the null return.
                    if (parcelClass.isAssignableFrom(createdParcel)) {
                        BaseParcel createdObject = null;
                        try {
                            // Subclasses must declare a (Parcel, int) constructor for this path;
                            // getDeclaredConstructor also finds non-public ones, though a
                            // non-public one then fails newInstance with IllegalAccessException
                            // and drops to the fallback.
                            Constructor createdParcelConstructor = createdParcel.getDeclaredConstructor(Parcel.class, int.class);
                            createdObject = (BaseParcel) createdParcelConstructor.newInstance(in, parcelVersion);
                        } catch (NoSuchMethodException | InstantiationException | InvocationTargetException | IllegalAccessException | IllegalArgumentException | ExceptionInInitializerError e) {
                            Log.w(TAG, "Unable to use constructor for createdObject " + className + " with version " + parcelVersion + ".", e);
                            // Rewinds to before the class name string, because the CREATOR of a
                            // BaseParcel subclass reads the class name header itself.
                            in.setDataPosition(startPosition);
                            //noinspection RawUseOfParameterizedType
                            Class<Creator> creatorClass = Creator.class;
                            Field creatorField = createdParcel.getDeclaredField("CREATOR");
                            Class creatorFieldType = creatorField.getType();
                            // The CREATOR field must be static, since it is read with a null
                            // instance.
                            if (creatorClass.isAssignableFrom(creatorFieldType)) {
                                Creator createdParcelableCreator = (Creator) creatorField.get(null);
                                // A ParcelCreator would only repeat this same constructor path.
                                if (!(createdParcelableCreator instanceof ParcelCreator)) {
                                    createdObject = (BaseParcel) createdParcelableCreator.createFromParcel(in);
                                    Log.d(TAG, "createdObject by Parcelable " + createdObject.getClass().getName());
                                }
                            }
                        }

                        if (createdObject != null) {
                            return (E) createdObject;
                        }
                    }
                    Log.d(TAG, "Unable to load class " + className + " with version " + parcelVersion + " dynamically.");
                } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
                    Log.w(TAG, "Error getting values from class " + className + " with version " + parcelVersion + ".", e);
                }
            } else {
                // -1 marks that the string read was null or did not start with com.solralio.
                mRecommendedParcelVersion = -1;
            }
            // Reached on every failure path, so a null result leaves the parcel at the position it
            // had on entry.
            in.setDataPosition(startPosition);

            return null;
        }

        /**
         * Returns the version found in the Parcel while creating the last object, -1 if no class name was found,
         * or the default version if no object has been created yet.
         *
         * @return version found while creating the object or the default version.
         */
        public int getRecommendedParcelVersion() {
            return mRecommendedParcelVersion;
        }
    }

    public static final Creator<BaseParcel> CREATOR = new ParcelCreator<>(); // Generic Creator.
    /**
     * Version 0 or above is written as part of the header; a negative version suppresses the
     * header entirely.
     */
    private int mParcelVersion = 13; // Default parcel version.

    public BaseParcel() {
    }

    /**
     * Constructor called by Child classes of BaseParcel
     * via the CREATOR.
     *
     * @param in the parcel the object is read from.
     * @param parcelVersion the version the object was written with.
     */
    public BaseParcel(Parcel in, int parcelVersion) {
        mParcelVersion = parcelVersion;
    }

    /**
     * A null object is skipped rather than rejected, so optional child entities can be passed
     * directly.
     */
    protected static void safelySetParcelVersion(int parcelVersion, BaseParcel parcelableObject) {
        if (parcelableObject != null) {
            parcelableObject.setParcelVersion(parcelVersion);
        }
    }

    /**
     * Null or empty lists are skipped, but a null element inside the list still throws.
     */
    protected static void safelySetParcelVersion(int parcelVersion, List<? extends BaseParcel> listObject) {
        if (listObject != null && !listObject.isEmpty()) {
            for (BaseParcel object : listObject) {
                object.setParcelVersion(parcelVersion);
            }
        }
    }

    /**
     * Null or empty arrays are skipped, but a null element inside the array still throws.
     */
    protected static <T extends BaseParcel> void safelySetParcelVersion(int parcelVersion, T parcels[]) {
        if (parcels != null && parcels.length > 0) {
            for (T object : parcels) {
                object.setParcelVersion(parcelVersion);
            }
        }
    }

    /**
     * A simple helper function to look at a source string in a parcel and extract the class name portion of the
     * string.
     *
     * @param source the source parcel string to extract the class name from.
     * @return the string to the left of the ":" delimiter, or the whole string if there is no delimiter;
     * null if the string does not name a com.solralio class.
     */
    private static String getClassNameFromSourceString(String source) {
        String className = null;
        if (source != null && source.startsWith("com.solralio")) {
            className = source;
            // The last colon is used, so a name with a trailing ":13" splits into the name and
            // "13"; with no colon the whole string is the class name.
            int parcelIndex = source.lastIndexOf(":");
            if (parcelIndex > 0) {
                className = source.substring(0, parcelIndex);
            }
        }
        return className;
    }

    /**
     * A simple helper function to look at a source string in a parcel and extract the version number portion of the
     * string.
     *
     * @param source the source parcel string to extract the version from.
     * @return an int - if the string to the right of the ":" delimiter. Should be a version int.
     */
    private static int getParcelVersionFromSourceString(String source) {
        int parcelVersion = 0;
        if (source != null) {
            // Adding 1 turns "no colon" (-1) into 0, which the following check rejects, giving
            // version 0.
            int parcelIndex = source.lastIndexOf(":") + 1;
            // A trailing colon with nothing after it also gives version 0, as does a non-numeric
            // suffix.
            if (parcelIndex > 0 && parcelIndex < source.length()) {
                String strVersion = source.substring(parcelIndex);
                try {
                    parcelVersion = Integer.parseInt(strVersion);
                } catch (NumberFormatException e) {
                    parcelVersion = 0;
                }
            }
        }
        return parcelVersion;
    }

    public String getClassName() {
        return getClass().getName();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int parcelableFlags) {
        int parcelVersion = getParcelVersion();
        // Writes "name:version" for positive versions and just "name" for version 0, which reads
        // back as version 0.
        if (parcelVersion >= 0) {
            String className = getClassName();
            String classInfo = className;
            if (parcelVersion > 0) {
                classInfo += ":" + parcelVersion;
            }
            parcel.writeString(classInfo);
        }
    }

    public final int getParcelVersion() {
        return mParcelVersion;
    }

    public void setParcelVersion(int version) {
        mParcelVersion = version;
    }
}
