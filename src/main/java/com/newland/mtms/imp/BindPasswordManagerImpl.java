package com.newland.mtms.imp;

import android.content.Context;
import android.content.Intent;

import com.newland.mtms.inf.IBindPasswordManager;

/**
 * Starts and stops the MTMS password service, the terminal manager's app that asks for the bind
 * password.
 */
public class BindPasswordManagerImpl implements IBindPasswordManager {
    public static final String PASSWORD_SERVICE_ACTION = "com.newland.mtms.PASSWORD_SERVICE";
    public static final String MTMS_PACKAGE = "com.newland.mtms";

    private Intent serviceIntent() {
        Intent intent = new Intent(PASSWORD_SERVICE_ACTION);
        intent.setPackage(MTMS_PACKAGE);
        return intent;
    }

    @Override
    public void openPasswordService(Context context) {
        context.startService(serviceIntent());
    }

    @Override
    public void closePasswordService(Context context) {
        context.stopService(serviceIntent());
    }
}
