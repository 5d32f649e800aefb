package com.brirara.apiservice.aidl.system.setting;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The representation of an installed IME package.
 */
public class IMEInfo implements Parcelable {

    public static final Creator<IMEInfo> CREATOR = new Creator<IMEInfo>() {

        @Override
        public IMEInfo createFromParcel(Parcel source) {
            // Fields are read in exactly the order writeToParcel writes them; adding, removing or
            // reordering a field on one side shifts every later read.
            IMEInfo ime = new IMEInfo();

            ime.id = source.readString();
            ime.packageName = source.readString();
            ime.serviceName = source.readString();
            ime.className = source.readString();
            ime.settingsActivity = source.readString();
            ime.shortClassName = source.readString();
            ime.permission = source.readString();
            ime.subtypeCount = source.readInt();
            // The boolean travels as an int, so only 1 reads back as true; any other value becomes
            // false.
            ime.isEnabled = source.readInt() == 1;
            ime.label = source.readString();
            ime.subtypeDisplayName = source.readString();
            // Appends into the list created by the field initializer, so a fresh instance starts
            // empty and gets exactly the parceled entries.
            source.readStringList(ime.subtypeDisplayNames);

            return ime;
        }

        @Override
        public IMEInfo[] newArray(int size) {
            return new IMEInfo[size];
        }
    };

    /**
     * The IME ID.
     */
    private String id;
    /**
     * The IME package name.
     */
    private String packageName;
    /**
     * The IME service name.
     */
    private String serviceName;
    /**
     * The class name of the IME implementation.
     */
    private String className;
    /**
     * The class name of an activity that allows the user to modify the IME's settings.
     */
    private String settingsActivity;
    /**
     * The short class name of the IME implementation.
     */
    private String shortClassName;
    /**
     * The permission needed to start this IME.
     */
    private String permission;
    /**
     * The number of subtypes in this IME.
     */
    private int subtypeCount;
    /**
     * whether this IME is enabled.
     */
    private boolean isEnabled;
    /**
     * The IME's label.
     */
    private String label;
    /**
     * The IME subtype's label.
     */
    @Deprecated
    private String subtypeDisplayName;
    /**
     * The IME subtype's labels.
     */
    private List<String> subtypeDisplayNames = new ArrayList<>();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the wire format shared with CREATOR and readFromParcel; all three
     * must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(packageName);
        dest.writeString(serviceName);
        dest.writeString(className);
        dest.writeString(settingsActivity);
        dest.writeString(shortClassName);
        dest.writeString(permission);
        dest.writeInt(subtypeCount);
        dest.writeInt(isEnabled ? 1 : 0);
        dest.writeString(label);
        dest.writeString(subtypeDisplayName);
        // A null list is written by Parcel as a marker that readStringList reads back without
        // adding entries, so it arrives as an empty list, not null.
        dest.writeStringList(subtypeDisplayNames);
    }

    /**
     * Refills this instance in place, in the same order CREATOR reads.
     */
    public void readFromParcel(Parcel source) {
        id = source.readString();
        packageName = source.readString();
        serviceName = source.readString();
        className = source.readString();
        settingsActivity = source.readString();
        shortClassName = source.readString();
        permission = source.readString();
        subtypeCount = source.readInt();
        isEnabled = source.readInt() == 1;
        label = source.readString();
        subtypeDisplayName = source.readString();
        // readStringList replaces the current list contents, so this throws if the list was set to
        // null or to an unmodifiable list.
        source.readStringList(subtypeDisplayNames);
    }

    /**
     * Returns the class name of the IME implementation.
     */
    public String getClassName() {
        return className;
    }

    /**
     * Returns the IME ID.
     */
    public String getId() {
        return id;
    }

    /**
     * Returns the IME's label.
     */
    public String getLabel() {
        return label;
    }

    /**
     * Returns the IME package name.
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * Returns the permission needed to start this IME.
     */
    public String getPermission() {
        return permission;
    }

    /**
     * Returns the IME service name.
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     * Returns the class name of an activity that allows the user to modify the IME's settings.
     */
    public String getSettingsActivity() {
        return settingsActivity;
    }

    /**
     * Returns the short class name of the IME implementation.
     */
    public String getShortClassName() {
        return shortClassName;
    }

    /**
     * Returns the number of subtypes in this IME.
     */
    public int getSubtypeCount() {
        return subtypeCount;
    }

    /**
     * Returns the IME subtype's label.
     */
    @Deprecated
    public String getSubtypeDisplayName() {
        return subtypeDisplayName;
    }

    /**
     * Returns the IME subtype's labels.
     */
    public List<String> getSubtypeDisplayNames() {
        // Returns the stored list itself, so edits by the caller change this object and what is
        // parceled next.
        return subtypeDisplayNames;
    }

    /**
     * Returns whether this IME is enabled.
     */
    public boolean isEnabled() {
        return isEnabled;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setSettingsActivity(String settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    public void setShortClassName(String shortClassName) {
        this.shortClassName = shortClassName;
    }

    public void setSubtypeCount(int subtypeCount) {
        this.subtypeCount = subtypeCount;
    }

    @Deprecated
    public void setSubtypeDisplayName(String subtypeDisplayName) {
        this.subtypeDisplayName = subtypeDisplayName;
    }

    public void setSubtypeDisplayNames(List<String> subtypeDisplayNames) {
        // Keeps the given reference; passing null makes a later readFromParcel throw while
        // writeToParcel still works.
        this.subtypeDisplayNames = subtypeDisplayNames;
    }
}
