package com.solralio.commerce.content;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.solralio.commerce.entities.Employee;

/**
 * Merchant Manager class provides static methods to initiate action for employee authentication
 * and retrieving employee object from activity result intent
 *
 */
public abstract class MerchantManager {

    /**
     * Intent actions and extras are fully qualified with the package name so they do not collide
     * with other apps' intents.
     */
    public static final String ACTION_EMPLOYEE_LOGGED_IN = "com.solralio.commerce.content.intent.action.EMPLOYEE_LOGGED_IN";
    public static final String ACTION_EMPLOYEE_LOGGED_OUT = "com.solralio.commerce.content.intent.action.EMPLOYEE_LOGGED_OUT";
    public static final String EXTRA_EMPLOYEE_ID = "com.solralio.commerce.content.intent.extra.EMPLOYEE_ID";
    public static final String EXTRA_EMPLOYEE_EMAIL = "com.solralio.commerce.content.intent.extra.EMPLOYEE_EMAIL";
    public static final String EXTRA_EMPLOYEE_NAME = "com.solralio.commerce.content.intent.extra.EMPLOYEE_NAME";
    public static final String EXTRA_EMPLOYEE_DISPLAY_NAME = "com.solralio.commerce.content.intent.extra.EMPLOYEE_DISPLAY_NAME";
    public static final String EXTRA_EMPLOYEE_ROLES = "com.solralio.commerce.content.intent.extra.EMPLOYEE_ROLES";

    /**
     * ANY lets the employee use either PIN or email with password.
     */
    public enum AuthenticationMethods{
        PIN,
        EMAIL_WITH_PASSWORD,
        ANY
    }

    /**
     * Use this method to get MerchantManager instance
     *
     * @param context
     * @return
     */
    public static MerchantManager getMerchantManager(Context context) {

        // Always returns null here, so callers must handle a null manager before calling any of
        // the abstract methods.
        return null;
    }

    /**
     * Use this method to request authentication from specific employee
     *
     * @param context
     * @param availableAuthenticationMethods - list of authentication methods supported
     * @param intent - pending intent that will be complete when employee will be successfully authenticated
     */
    public abstract void requestAuthenticationForAction(Context context, AuthenticationMethods[] availableAuthenticationMethods, PendingIntent intent);

    /**
     * Use this method to request employee with particular roles to authenticate
     *
     * @param context
     * @param rolesRequired - list of required roles
     * @param availableAuthenticationMethods - list of authentication methods supported
     * @param intent - pending intent that will be complete when employee will be successfully authenticated
     */
    public abstract void requestPermissionForAction(Context context, Employee.Roles[] rolesRequired, AuthenticationMethods[] availableAuthenticationMethods, PendingIntent intent);

    /**
     * Use this method to parse response parameters from activity result intent
     *
     * @param employeeIntent - intent that come in onActivityResult method
     *
     * @return
     */
    public abstract Employee parseEmployeeFromIntent(Intent employeeIntent);

}
