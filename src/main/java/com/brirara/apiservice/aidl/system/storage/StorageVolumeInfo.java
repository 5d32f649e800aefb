package com.brirara.apiservice.aidl.system.storage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The storage device information.
 */
public class StorageVolumeInfo implements Parcelable {

    /**
     * Reads six strings in the order writeToParcel writes them; changing the field order on either
     * side mixes up the values.
     */
    public static final Creator<StorageVolumeInfo> CREATOR = new Creator<StorageVolumeInfo>() {

        @Override
        public StorageVolumeInfo createFromParcel(Parcel source) {
            StorageVolumeInfo info = new StorageVolumeInfo();
            info.id = source.readString();
            info.fsUuid = source.readString();
            info.path = source.readString();
            info.interPath = source.readString();
            info.diskLabel = source.readString();
            info.diskDes = source.readString();
            return info;
        }

        @Override
        public StorageVolumeInfo[] newArray(int size) {
            return new StorageVolumeInfo[size];
        }
    };

    /**
     * The storage id.
     */
    private String id;

    /**
     * The storage fsUuid.
     */
    private String fsUuid;

    /**
     * The storage volume path.
     */
    private String path;

    /**
     * The storage intermediary path.
     */
    private String interPath;

    /**
     * The storage device label.
     */
    private String diskLabel;

    /**
     * The storage device description.
     */
    private String diskDes;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Wire order is id, fsUuid, path, interPath, diskLabel, diskDes; CREATOR and readFromParcel
     * depend on it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(fsUuid);
        dest.writeString(path);
        dest.writeString(interPath);
        dest.writeString(diskLabel);
        dest.writeString(diskDes);
    }

    /**
     * Refills this instance in place with the same field order as writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        id = source.readString();
        fsUuid = source.readString();
        path = source.readString();
        interPath = source.readString();
        diskLabel = source.readString();
        diskDes = source.readString();
    }

    /**
     * Gets the storage id.
     *
     * @return the storage id
     */
    public String getId() {
        return id;
    }

    /**
     * Gets the file system UUID for this storage volume.
     *
     * @return the file system UUID for this storage volume
     */
    public String getFsUuid() {
        return fsUuid;
    }

    /**
     * Gets the storage volume path.
     *
     * @return the storage volume path
     */
    public String getPath() {
        return path;
    }

    /**
     * Gets the storage intermediary path.
     *
     * @return the storage intermediary path
     */
    public String getInterPath() {
        return interPath;
    }

    /**
     * Gets the storage device label.
     *
     * @return the storage device label
     */
    public String getDiskLabel() {
        return diskLabel;
    }

    /**
     * Gets the storage device description.
     *
     * @return the storage device description
     */
    public String getDiskDes() {
        return diskDes;
    }

    /**
     * Sets the storage id.
     *
     * @param id The storage id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Sets the file system UUID for this storage volume.
     *
     * @param fsUuid The file system UUID for this storage volume
     */
    public void setFsUuid(String fsUuid) {
        this.fsUuid = fsUuid;
    }

    /**
     * Sets the storage volume path.
     *
     * @param path The storage volume path
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Sets the storage intermediary path.
     *
     * @param interPath The storage intermediary path
     */
    public void setInterPath(String interPath) {
        this.interPath = interPath;
    }

    /**
     * Sets the storage device label.
     *
     * @param diskLabel The storage device label
     */
    public void setDiskLabel(String diskLabel) {
        this.diskLabel = diskLabel;
    }

    /**
     * Sets the storage device description.
     *
     * @param diskDes The description of storage device
     */
    public void setDiskDes(String diskDes) {
        this.diskDes = diskDes;
    }
}
