package com.bellevan.library.smartpos.servicemanager;

/**
 * Result of ServiceManager.bindPosServer.
 */
public interface OnServiceConnectCallback {
    void onSuccess();

    void onFail(int error);
}
