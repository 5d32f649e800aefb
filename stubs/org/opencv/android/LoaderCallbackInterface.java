/*
 * Lacks onPackageInstall and the failure statuses that OpenCV's LoaderCallbackInterface declares.
 */
package org.opencv.android;

/**
 * Stand-in for OpenCV's loader callback of the OpenCV Manager era (removed from the OpenCV
 * releases the registry serves, 4.9 and later): the status a loader reports.
 */
public interface LoaderCallbackInterface {
    int SUCCESS = 0;

    void onManagerConnected(int status);
}
