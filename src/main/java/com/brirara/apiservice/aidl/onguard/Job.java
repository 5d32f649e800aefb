/*
 * Pairs a job type with a list of tag-value items and ships both across processes as a Parcelable:
 * the type as a nested Parcelable, followed by the list.
 */
package com.brirara.apiservice.aidl.onguard;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Job implements Parcelable {
    private JobType type;
    private List<TagValue> items;

    public Job() {
    }

    public Job(JobType type, List<TagValue> items) {
        this.type = type;
        this.items = items;
    }

    protected Job(Parcel in) {
        type = in.readParcelable(JobType.class.getClassLoader());
        // readArrayList rebuilds an ArrayList, resolving each element's class with the TagValue
        // loader. A null list comes back as null.
        items = in.readArrayList(TagValue.class.getClassLoader());
    }

    public static final Creator<Job> CREATOR = new Creator<Job>() {
        @Override
        public Job createFromParcel(Parcel in) {
            return new Job(in);
        }

        @Override
        public Job[] newArray(int size) {
            return new Job[size];
        }
    };

    public List<TagValue> getItems() {
        return items;
    }

    public JobType getType() {
        return type;
    }

    public void setItems(List<TagValue> items) {
        this.items = items;
    }

    public void setType(JobType type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(type, flags);
        // writeList writes the element count and then each element by its runtime type, which is
        // what readArrayList expects.
        dest.writeList(items);
    }
}
