/*
 * OpenCV's own BaseLoaderCallback answers a failed status with an error dialog, not a log line.
 */
package org.opencv.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for OpenCV's base loader callback of the OpenCV Manager era (removed from the OpenCV
 * releases the registry serves, 4.9 and later); the OpenCV in the build is loaded in-package by
 * OpenCVLoader, so a status other than SUCCESS is only logged.
 */
public abstract class BaseLoaderCallback implements LoaderCallbackInterface {
    protected final Context mAppContext;

    public BaseLoaderCallback(Context context) {
        mAppContext = context;
    }

    @Override
    public void onManagerConnected(int status) {
        if (status != SUCCESS) {
            Log.e("OpenCV", "OpenCV loading failed: " + status);
        }
    }
}
