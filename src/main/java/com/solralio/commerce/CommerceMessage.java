package com.solralio.commerce;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.solralio.commerce.api.CommerceApi;
import com.solralio.commerce.triggers.CommerceTrigger;
import com.solralio.commerce.triggers.CommerceTriggerResponse;
import com.solralio.utilities.Log;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every message sent by broadcast; the payload travels as a JSON string extra and the
 * action is built from the message name.
 */
public abstract class CommerceMessage {

    private static final String TAG = CommerceMessage.class.getSimpleName();

    private static final String REQUEST_PREFIX = "REQUESTS";
    private static final String RESPONSE_PREFIX = "RECEIVES";

    public static final String INTENT_ACTION_PREFIX = "com.solralio.commerce.intent.action.";

    public static final String CP_JSON_KEY_CURRENCY = "Currency";
    public static final String CP_JSON_KEY_TRANS_AMOUNT = "Trans_Amount";

    /**
     * The intent category that will be used for each message sent between the CP Platform and any
     * integrated third-party application. Any {@link android.content.BroadcastReceiver} declared to accept
     * messages from the CP Platform must use this intent category in its {@link android.content.IntentFilter}.
     */
    public static final String INTENT_CATEGORY = "com.solralio.commerce.intent.category.CP_MESSAGE";

    /**
     * The intent extra that holds the json payload for the message.
     *
     * @see {@link CommerceMessage#createIntentForMessage(CommerceMessage)}
     */
    public static final String INTENT_EXTRA_PAYLOAD = "com.solralio.commerce.intent.extra.PAYLOAD";

    /**
     * The intent extra that indicates the handle for a {@link CommerceMessage} that was received.
     */
    public static final String INTENT_EXTRA_HANDLE = "com.solralio.commerce.intent.extra.HANDLE";

    /**
     * This message type is used for any message that goes from a third-party application to the
     * CP Platform.
     */
    public static final String MESSAGE_TYPE_INTERAPP = "INTERAPP";

    /**
     * This message type is used for any Softmode Trigger message that goes from a third-party application
     * to the CP Platform
     */
    public static final String MESSAGE_TYPE_PAYMENTTRIGGER = "PAYMENTTRIGGER";

    /**
     * This message type is used for any Trigger message (Softmode or Hardmode) that goes from a
     * third-party application to the CP Platform
     */
    public static final String MESSAGE_TYPE_NONPAYMENTTRIGGER = "NONPAYMENTTRIGGER";

    /**
     * This message type is used for any message to/from a CPPayment API
     */
    public static final String MESSAGE_TYPE_PAYMENTAPI = "PAYMENTAPI";

    /**
     * This message type is used when we don't know what to do with the message.
     */
    public static final String MESSAGE_TYPE_UNKNOWN = "UNKNOWN";

    private JSONObject mJsonObject;
    private String mHandle;
    private String mCpAppId;
    private String mCpAppVersion;

    /**
     * Returns the message payload as a JSON string.
     */
    protected abstract String getAsJsonString();

    /**
     * Used to populate any message variables from the constructed JSONObject
     */
    protected void populateMessageFromJson(JSONObject jsonObject) {
    }

    /**
     * Gets the message's name.
     */
    public abstract String getName();

    /**
     * Gets the message type.
     * <p>
     * This can be used to verify that the message received is the type of message that should be
     * included in an intent filter.
     */
    public abstract String getMessageType();

    /**
     * Creates an {@link Intent} with only the {@link Intent#setAction(String) actions} and
     * {@link Intent#addCategory(String) categories} already setup.
     */
    public static Intent createIntentWithName(String commerceClassName) {
        // Receivers match on both the prefixed action and the category, so both must be set for
        // delivery.
        Intent commerceIntent = new Intent(INTENT_ACTION_PREFIX + commerceClassName);
        commerceIntent.addCategory(INTENT_CATEGORY);

        return commerceIntent;
    }

    /**
     * Creates an intent using the message's JSONObject and name.
     */
    public static Intent createIntentForMessage(CommerceMessage commerceAppMessage) {
        Intent messageIntent = createIntentWithName(commerceAppMessage.getName());
        messageIntent.putExtra(INTENT_EXTRA_PAYLOAD, commerceAppMessage.getAsJsonString());
        // The handle is sent even when null, so a receiver may get no handle.
        messageIntent.putExtra(INTENT_EXTRA_HANDLE, commerceAppMessage.mHandle);

        return messageIntent;
    }

    /**
     * Gets the number of broadcast receivers that will receive the provided
     * {@link CommerceMessage}.
     */
    public static int getNumberOfReceivers(Context context, CommerceMessage commerceAppMessage) {

        // Only action and category matter for resolving receivers, so the payload is left out.
        Intent messageIntent = createIntentWithName(commerceAppMessage.getName());

        List<ResolveInfo> receivers = context.getPackageManager()
                .queryBroadcastReceivers(messageIntent, 0);

        int numReceivers = 0;
        if (receivers != null) {
            numReceivers = receivers.size();
        }

        return numReceivers;

    }

    /**
     * Check if {@link CommerceMessage} is of a specific type.
     */
    public final boolean isTypeOfMessage(String type) {
        // Throws on a null type, since equals is called on the argument.
        return type.equals(getMessageType());
    }

    /**
     * Check if an intent is from CP and is a Response.
     */
    public static boolean isResponseMessage(String intentName) {
        return intentName != null
                && (intentName.startsWith("CP_APP_" + RESPONSE_PREFIX) || intentName
                        .startsWith("CP_SYSTEM_" + RESPONSE_PREFIX));
    }

    /**
     * Check if an intent is from CP and is a Request.
     */
    public static boolean isRequestMessage(String intentName) {
        return intentName != null
                && (intentName.startsWith("CP_APP_" + REQUEST_PREFIX) || intentName
                        .startsWith("CP_SYSTEM_" + REQUEST_PREFIX));
    }

    /**
     * Check if this was sent from the CP Service (as opposed to internally from within the app).
     */
    public static boolean isMessageFromCPAndroid(String intentName) {
        // Mixes app requests and system responses on purpose: these are the names that get app ID
        // and version filled in before sending.
        return intentName != null
                && (intentName.startsWith("CP_APP_" + REQUEST_PREFIX) || intentName
                        .startsWith("CP_SYSTEM_" + RESPONSE_PREFIX));
    }

    /**
     * Adds an entry to the message's {@link JSONObject} payload.
     *
     * @param name the name under which the object should be added
     * @param value the object to be added
     *
     * @return true if successful otherwise false.
     */
    public boolean put(String name, Object value) {
        boolean result = false;
        try {
            // Created lazily, so a message with no puts has no payload object.
            if (mJsonObject == null) {
                mJsonObject = new JSONObject();
            }
            mJsonObject.put(name, value);
            // Reports whether the key is present after the put, so putting a null value reports
            // false.
            result = mJsonObject.has(name);
        }
        catch (JSONException e) {
            Log.w(TAG, "SDK Unable to put value into this object. " + e.getMessage());
        }
        return result;
    }

    /**
     * Gets the value that was stored in this object with the given name.
     *
     * @param name the key that was used to insert this value
     *
     * @return the value object associated with the given key
     */
    public Object get(String name) {
        Object value = null;
        // Throws if nothing was ever put or set, since the JSON object is created only lazily.
        if (mJsonObject.has(name)) {
            try {
                value = mJsonObject.get(name);
            }
            catch (JSONException e) {
                Log.w(TAG, "SDK Unable to retrieve " + name + ". " + e.getMessage());
            }
        }
        return value;
    }

    /**
     * Returns a list of all keys in the message.
     *
     * @return a list of the keys as ordered by the system
     */
    public List<String> getKeys() {
        // Same precondition as get: the JSON object must exist.
        Iterator<String> keys = mJsonObject.keys();
        List<String> keysList = new ArrayList<String>();
        while (keys.hasNext()) {
            keysList.add(keys.next());
        }

        return keysList;
    }

    /**
     * Builds a message from a specific JSON string.
     */
    public static class CommerceMessageBuilder {

        /**
         * Each underscore-led word becomes one capitalised word, e.g. "_REQUESTS_SALE" gives
         * "RequestsSale" with group 2 lower-cased; a lone letter after an underscore is skipped
         * since two letters are needed.
         */
        private static final Pattern NAME_TRANSFORMER_PATTERN = Pattern.compile("_([A-Za-z])([A-Za-z]+)");

        private static final String RECEIVES_PREFIX = "RECEIVES";
        private static final String REQUESTS_PREFIX = "REQUESTS";
        private static final String NOTIFIES_PREFIX = "NOTIFIES";

        private static final String NOTIFIES_POSTFIX = "Notification";
        private static final String REQUESTS_POSTFIX = "Request";
        private static final String RECEIVES_POSTFIX = "Response";

        /**
         * Build a message using the provided intent.
         *
         * @param commerceTriggerIntent the intent that the message should be built from
         */
        public static CommerceMessage buildMessageFromIntent(Intent commerceTriggerIntent) {

            CommerceMessage message = null;

            String intentAction = commerceTriggerIntent.getAction();
            // Needs something after the prefix, otherwise there is no name to map to a class.
            if (intentAction != null && intentAction.length() > INTENT_ACTION_PREFIX.length()) {

                String messageType =
                        getMessageClassName(intentAction.substring(INTENT_ACTION_PREFIX.length()));
                if (messageType != null) {

                    message = loadMessageByName(messageType);
                    if (message != null) {
                        populateMessageFromIntent(message, commerceTriggerIntent);
                    }
                    else if (intentAction.startsWith(INTENT_ACTION_PREFIX + "CP_SYSTEM_GETS_RESP_")) {
                        String responseHandle = intentAction.substring((INTENT_ACTION_PREFIX + "CP_SYSTEM_GETS_RESP_")
                                .length());
                        message = new CommerceTriggerResponse(responseHandle);
                        populateMessageFromIntent(message, commerceTriggerIntent);
                    }

                }
            }

            return message;
        }

        /**
         * Creates a new instance of the given class name
         * 
         * @param className the name of the class to create
         * 
         * @return the new instance of the given class
         */
        @SuppressWarnings("unchecked")
        public static CommerceMessage buildMessageByClass(@SuppressWarnings("rawtypes") Class className) {
            CommerceMessage message = null;
            // Guards the cast below; classes that are not messages give null rather than an
            // exception.
            if (CommerceMessage.class.isAssignableFrom(className)) {
                try {
                    // Needs an accessible no-argument constructor; any failure is logged and null
                    // returned.
                    message = (CommerceMessage) className.getDeclaredConstructor().newInstance();

                }
                catch (NoSuchMethodException
                        | InstantiationException
                        | IllegalAccessException
                        | InvocationTargetException e) {
                    Log.e(TAG, "Error constructing class " + className.getSimpleName() + ".", e);
                }
            }
            return message;
        }

        /**
         * Attempts to load a {@link CommerceMessage} with the provided intent name.
         */
        private static CommerceMessage loadMessageByName(String intentName) {
            CommerceMessage result = null;
            Class<?> messageClass;
            try {
                // Uses the derived fully qualified name; an unknown name is logged and yields null
                // rather than throwing.
                messageClass = Class.forName(intentName);
                result = buildMessageByClass(messageClass);
            }
            catch (ClassNotFoundException e) {
                Log.e(TAG, "Error finding class " + intentName + ".", e);
            }
            return result;
        }

        /**
         * Populates the message fields using the supplied intent.
         */
        public static CommerceMessage populateMessageFromIntent(CommerceMessage message, Intent commerceTriggerIntent) {
            JSONObject payload;
            try {
                // A missing or malformed payload falls back to an empty object, so
                // populateMessageFromJson always gets a non-null argument.
                String payloadString = commerceTriggerIntent.getStringExtra(INTENT_EXTRA_PAYLOAD);
                payload = new JSONObject(payloadString != null ? payloadString : "{}");
            }
            catch (JSONException e) {
                Log.w(TAG, "Unable to parse payload for message " + message.getName() + ". " + e.getMessage());
                payload = new JSONObject();
            }

            message.populateMessageFromJson(payload);
            return message;
        }

        /**
         * Gets message class name from intentName.
         * 
         * @param intentName the name of the intent triggered by the CP Platform
         */
        private static String getMessageClassName(String intentName) {

            String packageName;
            String intentSuffix;

            packageName = CommerceTrigger.class.getPackage().getName();

            if (intentName.startsWith("CP_INTERAPP_MESSAGE")) {
                // Returned as a bare name with no package, so Class.forName will only find it if
                // such a top-level class exists.
                return "CommerceAppMessage";
            }
            else if (intentName.startsWith("CP_APP_")) {
                // App messages live in the API package; all other messages use the trigger package
                // set above.
                packageName = CommerceApi.class.getPackage().getName();
                intentSuffix = intentName.substring("CP_APP_".length());
            }
            else if (intentName.startsWith("CP_SYSTEM_")) {
                intentSuffix = intentName.substring("CP_SYSTEM_".length());
            }
            else if (intentName.startsWith("CP_SYSTEM_GETS_RESP_")) {
                intentSuffix = intentName.substring("CP_SYSTEM_GETS_RESP_".length());
            }
            else {
                intentSuffix = null;
            }

            if (intentSuffix == null) {
                return null;
            }

            StringBuilder intentClassName = new StringBuilder();

            Matcher matcher = NAME_TRANSFORMER_PATTERN.matcher(intentSuffix);
            // Text before the first underscore is dropped, so a suffix such as "REQUESTS_SALE"
            // yields "Sale" before the postfix.
            while (matcher.find()) {
                if (matcher.groupCount() >= 2) {
                    intentClassName.append(matcher.group(1));
                    intentClassName.append(matcher.group(2).toLowerCase());
                }
            }

            // Order matters only if prefixes overlap; the first match appends its postfix, e.g.
            // "REQUESTS_SALE" gives "SaleRequest".
            if (!TYPE_CONVERSION.NOTIFIES.addPostfixIfMatching(intentSuffix, intentClassName)
                    && !TYPE_CONVERSION.REQUESTS.addPostfixIfMatching(intentSuffix, intentClassName)
                    && !TYPE_CONVERSION.RECEIVES.addPostfixIfMatching(intentSuffix, intentClassName)) {
                // Without a matching prefix the class name has no postfix and is still returned,
                // so loading will usually fail later.
                Log.w(TAG, "Unrecognized prefix for " + intentSuffix + ".");
            }

            return packageName + "." + intentClassName.toString();
        }

        private enum TYPE_CONVERSION {

            NOTIFIES(NOTIFIES_PREFIX, NOTIFIES_POSTFIX),
            REQUESTS(REQUESTS_PREFIX, REQUESTS_POSTFIX),
            RECEIVES(RECEIVES_PREFIX, RECEIVES_POSTFIX);

            final String mPostfix;
            final String mPrefix;

            TYPE_CONVERSION(String prefix, String postfix) {
                mPrefix = prefix;
                mPostfix = postfix;
            }

            boolean addPostfixIfMatching(String intentSuffix, StringBuilder intentClassName) {
                if (intentSuffix.startsWith(mPrefix)) {
                    intentClassName.append(mPostfix);
                    return true;
                }
                else {
                    return false;
                }
            }
        }

    }

    public final String getHandle() {
        return mHandle;
    }

    protected void setHandle(String handle) {
        mHandle = handle;
    }

    protected void setJsonObject(JSONObject jsonObject) {
        this.mJsonObject = jsonObject;
    }

    protected JSONObject getJsonObject() {
        return mJsonObject;
    }

    protected String getCpAppId() {
        return mCpAppId;
    }

    protected void setCpAppId(String cpAppId) {
        this.mCpAppId = cpAppId;
    }

    protected String getCpAppVersion() {
        return mCpAppVersion;
    }

    protected void setCpAppVersion(String cpAppVersion) {
        this.mCpAppVersion = cpAppVersion;
    }

    /**
     * Sends the message using the given {@link Context context}.
     *
     * @param context the context used to send the message to CP
     *
     * @return a {@link Status} reporting that the message was sent
     */
    public Status send(Context context) {
        // Only names classed as coming from the CP side get the app ID and version from the
        // manifest.
        if (isMessageFromCPAndroid(this.getName())) {
            fillWithCPAppInfo(context, this);
        }
        context.sendBroadcast(createIntentForMessage(this));

        // Reports success as soon as the broadcast is queued; it says nothing of delivery or of
        // how many receivers got it.
        Status status = new Status();
        status.setStatus(0);
        status.setMessage(this.getName() + " sent.");

        return status;
    }

    /**
     * Populate the {@link CommerceMessage#mCpAppId} and {@link CommerceMessage#mCpAppVersion} if
     * either exist based on the {@link ApplicationInfo#metaData metadata}.
     */
    private void fillWithCPAppInfo(Context context, CommerceMessage commerceMessage) {

        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            Bundle metaData = appInfo.metaData;
            if (metaData != null) {
                // These metadata keys differ from the app ID name in CommerceConstants; both must
                // match what apps declare in their manifests.
                String appId = metaData.getString("com.solralio.commerce.manifest.APPID", null);
                if (appId != null) {
                    commerceMessage.setCpAppId(appId);
                }

                String cpAppVersion = metaData.getString("com.solralio.commerce.manifest.trigger.VERSION", null);
                if (cpAppVersion != null) {
                    commerceMessage.setCpAppVersion(cpAppVersion);
                }
            }

        }
        catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "Can not parse CP App manifest, app not found. ", e);
        }
    }

}
