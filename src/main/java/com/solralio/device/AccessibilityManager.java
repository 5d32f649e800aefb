/*
 * Builds and checks the broadcast intents that carry accessibility requests between apps and any
 * component holding the matching receiver permissions. requestMode and sendButtonState build a
 * request intent with a fixed action, CATEGORY_ACCESSIBILITY and extras keyed by the EXTRA_
 * constants, then broadcast it so that only receivers holding the named permission get it.
 * registerReceiver subscribes a caller to ACTION_ACCESSIBILITY_CHANGED. The three
 * HasRequiredFields methods let a receiving side check that an incoming intent has the action,
 * category and extras the senders add. Each sending or registering method first initializes the
 * shared Log with the application context.
 */
package com.solralio.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.solralio.utilities.Log;

/**
 * All members are static and no field changes after class loading, so calls share no state beyond
 * the Log initialization.
 */
public final class AccessibilityManager {
    private static final String TAG = AccessibilityManager.class.getName();

    // Intents
    /**
     * Broadcast intent requesting an accessibility profile change.
     */
    public static final String ACTION_REQUEST_ACCESSIBILITY_CHANGE = "com.solralio.device.intent.action.REQUEST_ACCESSIBILITY_CHANGE";
    /**
     * Broadcast intent reporting an accessibility profile change.
     */
    public static final String ACTION_ACCESSIBILITY_CHANGED = "com.solralio.device.intent.action.ACCESSIBILITY_CHANGED";
    /**
     * Broadcast intent requesting a hardware button state change.
     */
    public static final String ACTION_REQUEST_BUTTON_STATE_CHANGE = "com.solralio.device.intent.action.REQUEST_BUTTON_STATE_CHANGE";

    // Intent categories
    public static final String CATEGORY_ACCESSIBILITY = "com.solralio.device.intent.category.ACCESSIBILITY";

    // Intent extras
    public static final String EXTRA_MODE = "com.solralio.device.intent.extras.ACCESSIBILITY_MODE";
    /**
     * Set only for MODE_TRAINING requests, and then only with one of the MODE_EXTENSION_ values.
     */
    public static final String EXTRA_MODE_EXTENSION = "com.solralio.device.intent.extras.MODE_EXTENSION";
    /**
     * requestMode sets this only for MODE_ASSISTANCE, and only with the value of
     * COLOR_SCHEME_BLACK_WHITE.
     */
    public static final String EXTRA_COLOR_SCHEME = "com.solralio.device.intent.extras.COLOR_SCHEME";
    /**
     * Holds AMOUNT_VOCALIZATION_ENABLED or AMOUNT_VOCALIZATION_DISABLED, and requestMode accepts
     * it for every mode except MODE_TRAINING.
     */
    public static final String EXTRA_AMOUNT_VOCALIZATION = "com.solralio.device.intent.extras.AMOUNT";
    public static final String EXTRA_INTERFACE_TYPE = "com.solralio.device.intent.extras.INTERFACE_TYPE";
    public static final String EXTRA_ACCESSIBILITY_BUTTON_NAME = "com.solralio.device.intent.extras.ACCESSIBILITY_BUTTON_NAMe";
    /**
     * Carried as an int that sendButtonState passes through as given, without checking it against
     * the two state constants below.
     */
    public static final String EXTRA_ACCESSIBILITY_BUTTON_STATE = "com.solralio.device.intent.extras.ACCESSIBILITY_BUTTON_STATE";
    public static final String ACCESSIBILITY_BUTTON_COMMAND = "acceptButton";
    /**
     * The state values meant for sendButtonState: 0 for released and 1 for pressed.
     */
    public static final int ACCESSIBILITY_BUTTON_RELEASED = 0;
    public static final int ACCESSIBILITY_BUTTON_PRESSED = 1;

    // Permissions
    /**
     * Receiver permission for accessibility changes.
     */
    public static final String PERMISSION_ACCESSIBILITY_CHANGE_RECEIVER = "com.solralio.device.permission.ACCESSIBILITY_CHANGE_RECEIVER";
    /**
     * Receiver permission for accessibility change requests.
     */
    public static final String PERMISSION_REQUEST_ACCESSIBILITY_CHANGE_RECEIVER = "com.solralio.device.permission.ACCESSIBILITY_REQUEST_RECEIVER";
    /**
     * Receiver permission for hardware button state change requests.
     */
    public static final String PERMISSION_REQUEST_BUTTON_STATE_CHANGE_RECEIVER = "com.solralio.device.permission.BUTTON_STATE_RECEIVER";
    /**
     * Receiver permission for hardware button state changes.
     */
    public static final String PERMISSION_BUTTON_STATE_CHANGE_RECEIVER = "com.solralio.device.permission.BUTTON_STATE_CHANGE_RECEIVER";

    // Modes
    public static final String MODE_STANDARD = "com.solralio.device.accessibility.mode.STANDARD";
    /**
     * This mode and any other mode besides MODE_ASSISTANCE and MODE_TRAINING fall into
     * requestMode's default branch, which accepts only the amount vocalization options.
     */
    public static final String MODE_ACCESSIBILITY = "com.solralio.device.accessibility.mode.ACCESSIBILITY";
    public static final String MODE_TRAINING = "com.solralio.device.accessibility.mode.TRAINING";
    public static final String MODE_ASSISTANCE = "com.solralio.device.accessibility.mode.ASSISTANCE";

    // Mode extensions
    public static final String MODE_EXTENSION_DOUBLE_TAP = "com.solralio.device.accessibility.mode_extension.DOUBLE_TAP";
    public static final String MODE_EXTENSION_EXPLORATION = "com.solralio.device.accessibility.mode_extension.EXPLORATION";
    public static final String MODE_EXTENSION_NAVIGATE = "com.solralio.device.accessibility.mode_extension.NAVIGATE";
    public static final String MODE_EXTENSION_ENTER_PIN = "com.solralio.device.accessibility.mode_extension.ENTER_PIN";
    public static final String MODE_EXTENSION_SUBMIT_DIGIT = "com.solralio.device.accessibility.mode_extension.SUBMIT_DIGIT";
    public static final String MODE_EXTENSION_TRAIN_EDGES = "com.solralio.device.accessibility.mode_extension.TRAIN_EDGES";
    public static final String MODE_EXTENSION_SHORT = "com.solralio.device.accessibility.mode_extension.SHORT";

    // Color schemes
    public static final String COLOR_SCHEME_USER_SELECT = "com.solralio.device.accessibility.color.USER_SELECT";
    public static final String COLOR_SCHEME_BLACK_WHITE = "com.solralio.device.accessibility.color.USER_SELECT";
    /**
     * requestMode matches none of these values, so passing one as an option only logs a warning.
     */
    public static final String COLOR_SCHEME_BLUE_WHITE = "com.solralio.device.accessibility.color.BLUE_WHITE";
    public static final String COLOR_SCHEME_WHITE_BLACK = "com.solralio.device.accessibility.color.WHITE_BLACK";
    public static final String COLOR_SCHEME_YELLOW_BLACK = "com.solralio.device.accessibility.color.YELLOW_BLACK";

    // Amount Vocalization
    /**
     * Preference to announce the transaction amount.
     */
    public static final String AMOUNT_VOCALIZATION_ENABLED = "com.solralio.device.accessibility.audio.AMOUNT_VOCALIZATION_ENABLED";
    public static final String AMOUNT_VOCALIZATION_DISABLED = "com.solralio.device.accessibility.audio.AMOUNT_VOCALIZATION_DISABLED";

    /**
     * Broadcasts ACTION_REQUEST_ACCESSIBILITY_CHANGE with the mode and whichever options that mode
     * accepts. Options that don't fit are logged and dropped, and the broadcast still goes out.
     * The cast requires the application context to be an android.app.Application, or it throws
     * ClassCastException.
     */
    public static void requestMode(Context context, String mode, String... options) {
        Log.initialize((android.app.Application) context.getApplicationContext());
        Log.i(TAG, "requestMode " + mode + " from " + context.getPackageName() + ".");
        Intent intent = new Intent(ACTION_REQUEST_ACCESSIBILITY_CHANGE);
        intent.addCategory(CATEGORY_ACCESSIBILITY);
        intent.putExtra(EXTRA_MODE, mode);
        // A null or empty options array sends only the mode. Once options are present, a null mode
        // or a null option makes the String switch throw NullPointerException.
        if (options != null && options.length > 0) {
            // Each option goes to the extra its mode allows, and a later option with the same
            // extra key replaces an earlier one. For example, MODE_TRAINING with NAVIGATE and then
            // SHORT sends SHORT as the extension.
            for (String option : options) {
                boolean optionFound;
                switch (mode) {
                    // Assistance accepts the vocalization options and the black-and-white color
                    // scheme. For example, requestMode(ctx, MODE_ASSISTANCE,
                    // AMOUNT_VOCALIZATION_ENABLED, COLOR_SCHEME_YELLOW_BLACK) sets the
                    // vocalization extra and logs a warning for the yellow scheme.
                    case MODE_ASSISTANCE:
                        optionFound = true;
                        switch (option) {
                            case AMOUNT_VOCALIZATION_ENABLED:
                            case AMOUNT_VOCALIZATION_DISABLED:
                                intent.putExtra(EXTRA_AMOUNT_VOCALIZATION, option);
                                break;
                            case COLOR_SCHEME_BLACK_WHITE:
                                intent.putExtra(EXTRA_COLOR_SCHEME, option);
                                break;
                            default:
                                optionFound = false;
                        }
                        break;
                    // Training accepts only mode extensions, so vocalization or color options
                    // given with it are warned about and dropped.
                    case MODE_TRAINING:
                        optionFound = true;
                        switch (option) {
                            case MODE_EXTENSION_DOUBLE_TAP:
                            case MODE_EXTENSION_EXPLORATION:
                            case MODE_EXTENSION_NAVIGATE:
                            case MODE_EXTENSION_ENTER_PIN:
                            case MODE_EXTENSION_SUBMIT_DIGIT:
                            case MODE_EXTENSION_SHORT:
                            case MODE_EXTENSION_TRAIN_EDGES:
                                intent.putExtra(EXTRA_MODE_EXTENSION, option);
                                break;
                            default:
                                optionFound = false;
                        }
                        break;
                    // Every other mode string, including ones not defined in this class, accepts
                    // only the vocalization options.
                    default:
                        optionFound = true;
                        switch (option) {
                            case AMOUNT_VOCALIZATION_ENABLED:
                            case AMOUNT_VOCALIZATION_DISABLED:
                                intent.putExtra(EXTRA_AMOUNT_VOCALIZATION, option);
                                break;
                            default:
                                optionFound = false;
                        }
                }
                if (optionFound == false) {
                    Log.w(TAG, "Unable to set option " + option + " for mode " + mode + ".");
                }
            }
        }
        // The permission limits delivery to receivers holding
        // PERMISSION_REQUEST_ACCESSIBILITY_CHANGE_RECEIVER. The broadcast is sent even when no
        // option was accepted.
        context.sendBroadcast(intent, PERMISSION_REQUEST_ACCESSIBILITY_CHANGE_RECEIVER);
    }

    /**
     * Broadcasts ACTION_REQUEST_BUTTON_STATE_CHANGE with the button name and state exactly as
     * given, with no validation. Only receivers holding
     * PERMISSION_REQUEST_BUTTON_STATE_CHANGE_RECEIVER get it. It has the same Application-cast
     * precondition as requestMode.
     */
    public static void sendButtonState(Context context, String button, int state) {
        Log.initialize((android.app.Application) context.getApplicationContext());
        Log.i(TAG, "sendButtonState " + button + " " + state + " from " + context.getPackageName() + ".");
        Intent intent = new Intent(ACTION_REQUEST_BUTTON_STATE_CHANGE);
        intent.addCategory(CATEGORY_ACCESSIBILITY);
        intent.putExtra(EXTRA_ACCESSIBILITY_BUTTON_NAME, button);
        intent.putExtra(EXTRA_ACCESSIBILITY_BUTTON_STATE, state);
        context.sendBroadcast(intent, PERMISSION_REQUEST_BUTTON_STATE_CHANGE_RECEIVER);
    }

    /**
     * Registers the receiver for ACTION_ACCESSIBILITY_CHANGED broadcasts in
     * CATEGORY_ACCESSIBILITY. The permission argument names one the broadcaster must hold, and
     * scheduler picks the Handler thread, with null meaning the main thread. It returns the
     * current matching sticky intent, or null if there is none. The caller owns the registration
     * and must unregister it through the same Context.
     */
    public static Intent registerReceiver(Context context,
                                          BroadcastReceiver receiver, Handler scheduler) {
        Log.initialize((android.app.Application) context.getApplicationContext());
        Log.i(TAG, "registerReceiver from " + context.getPackageName() + ".");
        IntentFilter filter = new IntentFilter(ACTION_ACCESSIBILITY_CHANGED);
        filter.addCategory(CATEGORY_ACCESSIBILITY);
        return context.registerReceiver(receiver, filter, PERMISSION_REQUEST_ACCESSIBILITY_CHANGE_RECEIVER,
                scheduler);
    }

    /**
     * Checks shape only: the action, the category and the presence of EXTRA_MODE, but not the
     * mode's value. A null action gives false, while a null intent throws NullPointerException.
     */
    public static boolean requestIntentHasRequiredFields(Intent intent) {
        return ACTION_REQUEST_ACCESSIBILITY_CHANGE.equals(intent.getAction()) &&
                intent.hasCategory(CATEGORY_ACCESSIBILITY) &&
                intent.hasExtra(EXTRA_MODE);
    }

    /**
     * Both the name and the state extras must be present, and as with the other checks their
     * values are not inspected.
     */
    public static boolean requestIntentHasRequiredButtonFields(Intent intent) {
        return ACTION_REQUEST_BUTTON_STATE_CHANGE.equals(intent.getAction()) &&
                intent.hasCategory(CATEGORY_ACCESSIBILITY) &&
                intent.hasExtra(EXTRA_ACCESSIBILITY_BUTTON_NAME) &&
                intent.hasExtra(EXTRA_ACCESSIBILITY_BUTTON_STATE);
    }

    /**
     * Meant for intents that reach a receiver registered through registerReceiver. It makes the
     * same shape-only check as requestIntentHasRequiredFields, but for the changed action.
     */
    public static boolean accessibilityChangedIntentHasRequiredFields(Intent intent) {
        return ACTION_ACCESSIBILITY_CHANGED.equals(intent.getAction()) &&
                intent.hasCategory(CATEGORY_ACCESSIBILITY) &&
                intent.hasExtra(EXTRA_MODE);
    }

}
