/*
 * Carries an update task id and its list of file paths across Binder as a Parcelable. The Parcel
 * constructor reads the fields in the exact order writeToParcel writes them. The getters and
 * setters hand out and store the list reference itself.
 */
package com.brirara.apiservice.aidl.update;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * USDK Update Task.
 */
public class UpdateTask implements Parcelable {
    private String taskId;
    private ArrayList<String> needUpdateFilePathList;

    public UpdateTask() {
    }

    /**
     * Reads taskId first and then the path list, mirroring writeToParcel. A null list written by
     * writeStringList comes back here as null rather than as an empty list.
     */
    protected UpdateTask(Parcel in) {
        taskId = in.readString();
        needUpdateFilePathList = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskId);
        dest.writeStringList(needUpdateFilePathList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework uses this to rebuild instances when unmarshalling a Parcel.
     */
    public static final Creator<UpdateTask> CREATOR = new Creator<UpdateTask>() {
        @Override
        public UpdateTask createFromParcel(Parcel in) {
            return new UpdateTask(in);
        }

        @Override
        public UpdateTask[] newArray(int size) {
            return new UpdateTask[size];
        }
    };

    public ArrayList<String> getNeedUpdateFilePathList() {
        return needUpdateFilePathList;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setNeedUpdateFilePathList(ArrayList<String> needUpdateFilePathList) {
        this.needUpdateFilePathList = needUpdateFilePathList;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
