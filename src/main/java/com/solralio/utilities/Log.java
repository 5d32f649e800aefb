/*
 * Mirrors the android.util.Log calling style and also keeps a copy of most messages as rows for a
 * content provider. Each stored call builds a ContentValues row in writeLog and appends it to the
 * list at the head of LOG_STORES. A flush happens when that list reaches sStoreSize rows, when an
 * activity pauses, when memory is trimmed, or when an uncaught exception arrives. flushLogs then
 * swaps in a fresh list and hands the old rows to a single background thread, which bulk-inserts
 * them into CONTENT_URI. initialize is the entry point that sets the context, app name and version
 * and registers the lifecycle, memory and crash hooks; all state is static and shared by every
 * thread that logs.
 */
package com.solralio.utilities;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class Log
{
    // one SimpleDateFormat per thread
    public static final ThreadLocal<DateFormat> LOG_DATETIME_FORMAT = new ThreadLocal<DateFormat>()
    {
        @Override
        protected DateFormat initialValue()
        {
            // SimpleDateFormat keeps mutable state and is not safe to share, and writeLog runs on
            // whatever thread logs, so each thread gets its own copy, created lazily on its first
            // get(). DATE_PATTERN is a compile-time constant, so being declared further down does
            // not matter.
            return new SimpleDateFormat(DATE_PATTERN);
        }
    };
    /**
     * Prepended to the stored app name by viqi, e.g. an app named "app" is stored as "VIQ.app".
     */
    public static final String VIQ_APPNAME_PREFIX = "VIQ.";

    // Message types
    private static final String APP_EMERGENCY_STRING = "APP_EMERGENCY";
    private static final String APP_ALERT_STRING = "APP_ALERT";
    private static final String APP_CRITICAL_STRING = "APP_CRITICAL";
    private static final String APP_ERROR_STRING = "APP_ERROR";
    private static final String APP_WARNING_STRING = "APP_WARNING";
    private static final String APP_NOTICE_STRING = "APP_NOTICE";
    private static final String APP_INFO_STRING = "APP_INFO";
    private static final String APP_DEBUG_STRING = "APP_DEBUG";

    // Offset between the APP_* priorities and the stored priority
    private static final int APP_PRIORITY_CONVERSION_AMOUNT = 100;

    /**
     * The eight APP_* priorities run from 100 (emergency) to 107 (debug); writeLog subtracts the
     * offset, so APP_ERROR (103) is stored as priority 3. They never collide with android.util.Log
     * levels 2 to 7, which lets println accept either kind in one switch.
     */
    public static final int APP_EMERGENCY = APP_PRIORITY_CONVERSION_AMOUNT;
    public static final int APP_ALERT = APP_PRIORITY_CONVERSION_AMOUNT + 1;
    public static final int APP_CRITICAL = APP_PRIORITY_CONVERSION_AMOUNT + 2;
    public static final int APP_ERROR = APP_PRIORITY_CONVERSION_AMOUNT + 3;
    public static final int APP_WARNING = APP_PRIORITY_CONVERSION_AMOUNT + 4;
    public static final int APP_NOTICE = APP_PRIORITY_CONVERSION_AMOUNT + 5;
    public static final int APP_INFO = APP_PRIORITY_CONVERSION_AMOUNT + 6;
    public static final int APP_DEBUG = APP_PRIORITY_CONVERSION_AMOUNT + 7;

    /**
     * Pattern for the time column: date, a literal T, time with milliseconds, the zone offset,
     * then a literal ":00" suffix.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ':00'";

    // Used for logging that should be printed only and not stored
    public static final int APP_IGNORED = APP_PRIORITY_CONVERSION_AMOUNT - 1;

    /**
     * writeLog returns this value on every path.
     */
    private static final int APP_WRITE_OK = 0;

    public static final String APP_LOG_INITIALIZED_MESSAGE = "Log Initialized";

    /**
     * The authority for the Logger content provider
     */
    public static final String PROVIDER_NAME = "com.solralio.utilities";

    public static final int PROVIDER_VERSION = 3;

    /**
     * The content URI for Logger content provider
     */
    public static final String URL = "content://" + PROVIDER_NAME + "/logs";

    /**
     * The MIME type for a single Log.
     */
    public static final String LOG_MIME_TYPE = "vnd.android.cursor.item/vnd.com.solralio.utilities.logs_v3";

    /**
     * The MIME type for a multiple Logs.
     */
    public static final String LOGS_MIME_TYPE = "vnd.android.cursor.dir/vnd.com.solralio.utilities.logs_v3";

    /**
     * The Content URI for the Log table
     */
    public static final Uri CONTENT_URI = Uri.parse(URL);

    /**
     * The Content URI for the Log table with succeeded insert
     */
    public static final Uri INSERT_SUCCESS_URI = Uri.parse(URL + "/success");

    /**
     * The Content URI for the Log table with failed insert
     */
    public static final Uri INSERT_FAILED_URI = Uri.parse(URL + "/failed");

    /**
     * Contains one entry: 'count' - int
     */

    public static final String STUB_COL_COUNT = "count";
    /**
     * The application name
     */
    public static final String COL_APP_NAME = "appName";

    /**
     * The application version
     */
    public static final String COL_APP_VERSION = "appVersion";
    /**
     * The timestamp
     */
    public static final String COL_TIME = "time";

    /**
     * The priority
     */
    public static final String COL_PRIORITY = "priority";

    /**
     * The message type
     */
    public static final String COL_MESSAGE_TYPE = "messageType";

    /**
     * The tag
     */
    public static final String COL_TAG = "tag";

    /**
     * The message
     */
    public static final String COL_MESSAGE = "message";

    /**
     * Set by the two initialize methods; guards against registering the lifecycle, memory and
     * crash hooks more than once.
     */
    private static boolean sIsInitialized = false;

    /**
     * Cleared when configureDefaults finds no context or the package lookup throws, or after
     * FlushLogsTask fails three inserts. While false, writeLog stores nothing and flushLogs does
     * nothing, though messages still print.
     */
    private static boolean sShouldPersistLogs = true;

    /**
     * Always an application context, so holding it statically does not keep an Activity alive;
     * used for the package lookup and for the ContentResolver on the flush thread.
     */
    private static Context sAppContext;

    private static String sAppName = null;

    private static String sAppVersion = null;

    private static Thread.UncaughtExceptionHandler sPreviousExceptionHandler = null;

    private static final ActivityLifecycleHandler ACTIVITY_LIFECYCLE_HANDLER = new ActivityLifecycleHandler();

    private static final MemoryHandler MEMORY_HANDLER = new MemoryHandler();

    /**
     * Row count at which writeLog triggers a flush, and the initial capacity of each new buffer
     * list; changed by updateQueueSize and MemoryHandler.
     */
    private static int sStoreSize = 100;

    /**
     * Size last requested through updateQueueSize, kept so MemoryHandler can return to it after
     * shrinking sStoreSize to SMALL_STORE_SIZE.
     */
    private static int sTargetStoreSize = sStoreSize;

    public static final int SMALL_STORE_SIZE = 10;

    private static final int LARGE_STORE_SIZE = 100;

    /**
     * The head is the list currently being filled. flushLogs adds a new list and removes the old
     * head, so in normal use only one list is queued; offer fails only once three lists are
     * queued.
     */
    private static final Queue<List<ContentValues>> LOG_STORES =
            new ArrayBlockingQueue<>(3);

    /**
     * One worker thread, so batches are inserted one at a time in the order flushLogs submitted
     * them, off the caller's thread.
     */
    private static final Executor FLUSH_LOGS_EXECUTOR = Executors.newSingleThreadExecutor();

    static
    {
        // Seeds the queue so writeLog's peek finds a list to append to, even before initialize.
        LOG_STORES.add(Collections.synchronizedList(new ArrayList<ContentValues>(sStoreSize)));
    }

    /**
     * Initializes logging for the application.
     *
     * @param application Must not be NULL.
     *
     * @return TRUE if Logger is initialized.
     */
    public static boolean initialize(Application application)
    {
        if(!sIsInitialized)
        {
            sAppContext = application.getApplicationContext();
            application.registerActivityLifecycleCallbacks(ACTIVITY_LIFECYCLE_HANDLER);
            application.registerComponentCallbacks(MEMORY_HANDLER);
            // Replaces any existing default handler; the previous one is kept and called after
            // the handlers added through registerAdditionalDefaultExceptionHandler.
            sPreviousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler());

            // configureDefaults returns true on every path, so this branch is taken; a failed
            // package lookup only turns persistence off, and then the notice below is neither
            // stored nor flushed.
            if(configureDefaults()) {
                // Stores the initialization notice as the first row and pushes it to the provider
                // at once rather than waiting for sStoreSize rows.
                writeLog(APP_NOTICE, APP_NOTICE_STRING, "Log", APP_LOG_INITIALIZED_MESSAGE);
                flushLogs();
                sIsInitialized = true;
            }
            else {
                sIsInitialized = false;
            }
        }
        return sIsInitialized;
    }

    public static boolean initialize(Application application, int targetLogs)
    {
        // The size is applied only after the base initialize, so the initialization notice already
        // went out in its own batch. Calling this again after a successful init skips the hooks
        // but still updates the size.
        if(initialize(application)) {
            updateQueueSize(targetLogs);
            sIsInitialized = true;
        }
        else {
            sIsInitialized = false;
        }
        return sIsInitialized;
    }

    public static void setAppContext(Context context)
    {
        // Only fills a missing context, e.g. when logging starts before initialize; initialize
        // later still overwrites it with the Application's context.
        if(sAppContext == null) {
            sAppContext = context.getApplicationContext();
        }
    }

    /**
     * Fills app name and version from PackageInfo when either is missing, then sets the
     * persistence flag. The flag becomes false if there is no context or the lookup throws, and
     * true otherwise, which also turns persistence back on if a failed flush had turned it off.
     * Returns true on every path.
     */
    private static boolean configureDefaults()
    {
        boolean shouldPersistLougs = true;
        // Values set through the public configureDefaults(name, version) skip the lookup; a null
        // versionName leaves sAppVersion null, so the lookup repeats on each write.
        if(sAppVersion == null || sAppName == null) {
            if(sAppContext == null) {
                shouldPersistLougs = false;
                default_log("Unable configure logs! Context is null! Make sure that logs configured correctly");
            }
            else {
                try {
                    String pckgName = sAppContext.getPackageName();
                    configureDefaults(pckgName, sAppContext.getPackageManager().getPackageInfo(pckgName, 0).versionName);
                }
                catch (PackageManager.NameNotFoundException | NullPointerException e)
                {
                    shouldPersistLougs = false;
                    default_log_err("Unknown Package.", e);
                }
            }
        }
        setShouldPersistLogs(shouldPersistLougs);
        return true;
    }

    /**
     * Does nothing while persistence is off or before a context exists. Trace: with queue [A],
     * offer adds B giving [A, B], and poll returns A and leaves [B], so writers append to B while
     * A is flushed.
     */
    public static void flushLogs()
    {
        if(shouldPersistLogs() && sAppContext != null) {
            List<ContentValues> contentValues = null;
            try {
                // If three lists are already queued, offer fails; the head is removed first and
                // the replacement is offered again.
                if (!LOG_STORES.offer(Collections.synchronizedList(new ArrayList<ContentValues>(sStoreSize)))) {
                    contentValues = LOG_STORES.poll();
                    LOG_STORES.offer(Collections.synchronizedList(new ArrayList<ContentValues>(sStoreSize)));
                } else {
                    contentValues = LOG_STORES.poll();
                }
            }
            catch (IllegalArgumentException iae){
                iae.printStackTrace();
            }

            if (contentValues != null && !contentValues.isEmpty()) {
                // Copies the rows into an array so the task owns a fixed snapshot; an empty buffer
                // submits no task.
                FLUSH_LOGS_EXECUTOR.execute(new FlushLogsTask(contentValues.toArray(new ContentValues[0])));
            }
        }
    }

    /**
     * Creates a Log entry in a standardized format
     * Includes optional stack trace
     *
     * @param iAPPPriority The priority of the given log message (APP_EMERGENCY...APP_DEBUG)
     * @param messageType The type of message (Must be a message type defined in Log)
     * @param tag Typically corresponds to the calling class
     * @param message The message to be logged
     * @param throwable The throwable to be logged, if null only logs message
     * @return APP_WRITE_OK
     */
    private static int writeLog(int iAPPPriority, String messageType, String tag, String message)
    {
        return writeLog(iAPPPriority, messageType, tag, message, null);
    }

    private static int writeLog(int iAPPPriority, String messageType, String tag, String message, Throwable throwable)
    {
        return writeLog(iAPPPriority, messageType, tag, message, throwable, false);
    }

    /**
     * Builds one row and appends it to the current buffer; returns APP_WRITE_OK on every path,
     * including when persistence is off and nothing is stored.
     */
    private static int writeLog(int iAPPPriority, String messageType, String tag, String message, Throwable throwable, boolean isViq)
    {
        int appWriteStatus = APP_WRITE_OK;

        if(shouldPersistLogs()) {
            // Runs on each write so that name and version can be resolved lazily when initialize
            // has not run but a context came through setAppContext.
            if (configureDefaults()) {
                // Stores the offset-free priority, e.g. APP_WARNING (104) becomes 4.
                int priority = iAPPPriority - APP_PRIORITY_CONVERSION_AMOUNT;

                Date logDate = new Date();
                String timestamp = LOG_DATETIME_FORMAT.get().format(logDate);

                if (throwable != null) {
                    // The stored message is the original text, a colon, then the full stack trace.
                    message += ":" + getStackTraceString(throwable);
                }
                ContentValues contentValues = new ContentValues();
                String appName = sAppName;
                if(isViq) {
                    appName = VIQ_APPNAME_PREFIX + appName;
                }
                contentValues.put(COL_APP_NAME, appName);
                contentValues.put(COL_APP_VERSION, sAppVersion);
                contentValues.put(COL_PRIORITY, priority);
                contentValues.put(COL_MESSAGE_TYPE, messageType);
                contentValues.put(COL_TAG, tag);
                contentValues.put(COL_MESSAGE, message);
                contentValues.put(COL_TIME, timestamp);

                // The synchronized list lets threads append concurrently; peek returns the list
                // flushLogs most recently left at the head.
                List<ContentValues> contentValuesList = LOG_STORES.peek();
                contentValuesList.add(contentValues);

                // With the default size of 100, the 100th row triggers a flush of all 100. The
                // check is >=, so if MemoryHandler lowers the size below the current count, the
                // next write flushes.
                if (contentValuesList.size() >= sStoreSize) {
                    flushLogs();
                }
            }
        }

        return appWriteStatus;
    }

    /**
     * Verbose messages are printed only, never stored.
     */
    public static int v(String tag, String msg)
    {
        return expandLog(android.util.Log.VERBOSE, tag, msg, null);
    }

    public static int v(String tag, String msg, Throwable tr)
    {
        return expandLog(android.util.Log.VERBOSE, tag, msg, tr);
    }

    /**
     * Stored as APP_DEBUG and printed through expandLog, so long debug messages are split into
     * several entries rather than cut off.
     */
    public static int d(String tag, String msg)
    {
        writeLog(APP_DEBUG, APP_DEBUG_STRING, tag, msg);

        return expandLog(android.util.Log.DEBUG, tag, msg, null);
    }

    public static int d(String tag, String msg, Throwable tr)
    {
        writeLog(APP_DEBUG, APP_DEBUG_STRING, tag, msg, tr);

        return expandLog(android.util.Log.DEBUG, tag, msg, tr);
    }

    /**
     * Informational messages are stored as APP_NOTICE, not APP_INFO, and printed with
     * android.util.Log.i without chunking.
     */
    public static int i(String tag, String msg)
    {
        writeLog(APP_NOTICE, APP_NOTICE_STRING, tag, msg);

        return android.util.Log.i(tag, msg);
    }

    public static int i(String tag, String msg, Throwable tr)
    {
        writeLog(APP_NOTICE, APP_NOTICE_STRING, tag, msg, tr);

        return android.util.Log.i(tag,msg,tr);
    }

    public static int w(String tag, String msg)
    {
        writeLog(APP_WARNING, APP_WARNING_STRING, tag, msg);

        return android.util.Log.w(tag, msg);
    }

    public static int w(String tag, String msg, Throwable tr)
    {
        writeLog(APP_WARNING, APP_WARNING_STRING, tag, msg, tr);

        return android.util.Log.w(tag, msg, tr);
    }

    /**
     * The stored message is the stack trace alone, with no separator or other text.
     */
    public static int w(String tag, Throwable tr)
    {
        writeLog(APP_WARNING, APP_WARNING_STRING, tag, getStackTraceString(tr));

        return android.util.Log.w(tag, tr);
    }

    public static int e(String tag, String msg)
    {
        writeLog(APP_ERROR, APP_ERROR_STRING, tag, msg);

        return android.util.Log.e(tag, msg);
    }

    public static int e(String tag, String msg, Throwable tr)
    {
        writeLog(APP_ERROR, APP_ERROR_STRING, tag, msg, tr);

        return android.util.Log.e(tag, msg, tr);
    }

    /**
     * Stored as APP_CRITICAL and printed at ASSERT priority through println, so
     * android.util.Log.wtf's own handling is not invoked.
     */
    public static int wtf(String tag, String msg)
    {
        writeLog(APP_CRITICAL, APP_CRITICAL_STRING, tag, msg);

        return expandLog(android.util.Log.ASSERT, tag, msg, null);
    }

    public static int wtf(String tag, Throwable tr)
    {
        writeLog(APP_CRITICAL, APP_CRITICAL_STRING, tag, getStackTraceString(tr));

        // With an empty message, the printed text is a newline followed by the trace.
        return expandLog(android.util.Log.ASSERT, tag, "", tr);
    }

    public static int wtf(String tag, String msg, Throwable tr)
    {
        writeLog(APP_CRITICAL, APP_CRITICAL_STRING, tag, msg, tr);

        return expandLog(android.util.Log.ASSERT, tag, msg, tr);
    }

    /**
     * Same as i, except the stored appName gets the VIQ. prefix.
     */
    public static int viqi(String tag, String msg) {
        writeLog(APP_NOTICE, APP_NOTICE_STRING, tag, msg, null, true);
        return android.util.Log.i(tag, msg);
    }

    public static int expandLog(String tag, String msg){
        return expandLog(android.util.Log.DEBUG, tag, msg, null);
    }

    /**
     * Prints msg to logcat in pieces, with the trace appended after a newline when tr is given,
     * and returns the sum of what each android.util.Log.println call returns. Nothing is stored.
     */
    public static int expandLog(int priority, String tag, String msg, Throwable tr){
        int result = 0;
        if(tr != null) {
            msg += "\n" + android.util.Log.getStackTraceString(tr);
        }
        // print the message in chunks of at most 4000 characters
        int maxLen = 4000;
        int length = msg.length();
        // A 9000-character message prints as [0,4000), [4000,8000) and [8000,9000), which is three
        // calls. An empty message runs no iteration and returns 0; a null message with no
        // throwable throws on length().
        for(int index = 0; index < length; index += maxLen){
            result += android.util.Log.println(priority, tag,
                    length > (index + maxLen) ?
                            msg.substring(index, index + maxLen) :
                            msg.substring(index)
            );
        }
        return result;
    }

    public static boolean isLoggable(String tag, int level)
    {
        return android.util.Log.isLoggable(tag, level);
    }

    public static String getStackTraceString(Throwable tr)
    {
        return android.util.Log.getStackTraceString(tr);
    }

    public static int println(int priority, String tag, String msg)
    {
        return println(priority, tag, msg, null);
    }

    /**
     * Accepts either an android.util.Log level or an APP_* priority and chooses the stored
     * priority, message type and logcat level. It stores the message unless it is ignored, then
     * prints it once without chunking.
     */
    public static int println(int priority, String tag, String msg, Throwable tr)
    {
        int iAPPPriority = APP_PRIORITY_CONVERSION_AMOUNT;
        int androidPriority = android.util.Log.VERBOSE;

        String iAPPMessageType = APP_INFO_STRING;

        switch(priority)
        {
            // Android ASSERT and APP_CRITICAL are stored alike, but APP_CRITICAL prints at ERROR,
            // while APP_EMERGENCY and APP_ALERT print at ASSERT.
            case android.util.Log.ASSERT:
                iAPPPriority = APP_CRITICAL;
                iAPPMessageType = APP_CRITICAL_STRING;
                androidPriority = android.util.Log.ASSERT;
                break;
            case android.util.Log.ERROR:
                iAPPPriority = APP_ERROR;
                iAPPMessageType = APP_ERROR_STRING;
                androidPriority = android.util.Log.ERROR;
                break;
            case android.util.Log.WARN:
                iAPPPriority = APP_WARNING;
                iAPPMessageType = APP_WARNING_STRING;
                androidPriority = android.util.Log.WARN;
                break;
            case android.util.Log.INFO:
                iAPPPriority = APP_NOTICE;
                iAPPMessageType = APP_NOTICE_STRING;
                androidPriority = android.util.Log.INFO;
                break;
            case android.util.Log.DEBUG:
                iAPPPriority = APP_DEBUG;
                iAPPMessageType = APP_DEBUG_STRING;
                androidPriority = android.util.Log.DEBUG;
                break;
            // VERBOSE is marked ignored, so it is printed but not stored.
            case android.util.Log.VERBOSE:
                iAPPPriority = APP_IGNORED;
                iAPPMessageType = null;
                androidPriority = android.util.Log.VERBOSE;
                break;
            case APP_EMERGENCY:
                iAPPPriority = APP_EMERGENCY;
                iAPPMessageType = APP_EMERGENCY_STRING;
                androidPriority = android.util.Log.ASSERT;
                break;
            case APP_ALERT:
                iAPPPriority = APP_ALERT;
                iAPPMessageType = APP_ALERT_STRING;
                androidPriority = android.util.Log.ASSERT;
                break;
            case APP_CRITICAL:
                iAPPPriority = APP_CRITICAL;
                iAPPMessageType = APP_CRITICAL_STRING;
                androidPriority = android.util.Log.ERROR;
                break;
            case APP_ERROR:
                iAPPPriority = APP_ERROR;
                iAPPMessageType = APP_ERROR_STRING;
                androidPriority = android.util.Log.ERROR;
                break;
            case APP_WARNING:
                iAPPPriority = APP_WARNING;
                iAPPMessageType = APP_WARNING_STRING;
                androidPriority = android.util.Log.WARN;
                break;
            case APP_NOTICE:
                iAPPPriority = APP_NOTICE;
                iAPPMessageType = APP_NOTICE_STRING;
                androidPriority = android.util.Log.INFO;
                break;
            // Only APP_INFO itself is stored as APP_INFO; android INFO maps to APP_NOTICE instead.
            case APP_INFO:
                iAPPPriority = APP_INFO;
                iAPPMessageType = APP_INFO_STRING;
                androidPriority = android.util.Log.INFO;
                break;
            case APP_DEBUG:
                iAPPPriority = APP_DEBUG;
                iAPPMessageType = APP_DEBUG_STRING;
                androidPriority = android.util.Log.DEBUG;
                break;
            default:
                // Unknown priorities are printed as verbose and not stored
                iAPPPriority = APP_IGNORED;
                break;
        }

        boolean writeLogError = false;

        // Example: println(android.util.Log.WARN, ...) arrives here with APP_WARNING (104), which
        // is stored as priority 4 and printed at WARN.
        if(iAPPPriority != APP_IGNORED)
        {
            writeLogError = writeLog(iAPPPriority, iAPPMessageType, tag, msg, tr) != 0;
        }

        int printReturnCode;

        if(tr != null)
        {
            printReturnCode = android.util.Log.println(androidPriority, tag, msg + "\n" + getStackTraceString(tr));
        }
        else
        {
            printReturnCode = android.util.Log.println(androidPriority, tag, msg);
        }

        // A failed write returns APP_WRITE_OK instead of the print result
        return (writeLogError) ? APP_WRITE_OK : printReturnCode;
    }

    /**
     * @param handler Additional default exception handler
     *
     * <p> All uncaught exceptions will trigger passed additional handlers
     * before application will crash</p>
     *
     */
    public static void registerAdditionalDefaultExceptionHandler(Thread.UncaughtExceptionHandler handler)
    {
        // Handlers run in the order added; adding the same handler twice makes it run twice.
        UncaughtExceptionHandler.additionalHandlers.add(handler);
    }

    /**
     * @param handler Additional default exception handler
     *
     * <p>Unregister added exception handler</p>
     *
     */
    public static void unregisterAdditionalDefaultExceptionHandler(Thread.UncaughtExceptionHandler handler)
    {
        // Removes the first matching entry only; a handler not in the list is ignored.
        UncaughtExceptionHandler.additionalHandlers.remove(handler);
    }

    /**
     * Setting both values makes the private configureDefaults skip the PackageManager lookup; this
     * does not change the persistence flag by itself.
     */
    public static void configureDefaults(String appName, String appVersion){
        sAppName = appName;
        sAppVersion = appVersion;
    }

    public static boolean isInitialized() {
        return sIsInitialized;
    }

    private static void setShouldPersistLogs(boolean shouldPersistLogs) {
        sShouldPersistLogs = shouldPersistLogs;
    }

    public static boolean shouldPersistLogs() {
        return sShouldPersistLogs;
    }

    /**
     * 0 gives LARGE_STORE_SIZE (100), and anything below SMALL_STORE_SIZE, negatives included,
     * gives 10; so 5 becomes 10 and 250 stays 250. The size applies at once and is remembered for
     * MemoryHandler; the current buffer keeps its capacity until the next flush.
     */
    public static void updateQueueSize(int size)
    {
        if(size == 0) {
            sTargetStoreSize = LARGE_STORE_SIZE;
        }
        else if(size < SMALL_STORE_SIZE) {
            sTargetStoreSize = SMALL_STORE_SIZE;
        }
        else {
            sTargetStoreSize = size;
        }

        sStoreSize = sTargetStoreSize;
    }

    /**
     * Writes straight to android.util.Log with this class's name as tag, bypassing storage, for
     * problems in the logger itself.
     */
    private static void default_log(String message) {
        android.util.Log.e(Log.class.getName(), message);
    }

    private static void default_log_err(String message, Throwable tr) {
        android.util.Log.e(Log.class.getName(), message, tr);
    }

    /**
     * Inserts one batch into CONTENT_URI on the flush thread, using the array it was given.
     */
    private static class FlushLogsTask implements Runnable {

        private ContentValues[] mContentValues;

        FlushLogsTask(ContentValues[] contentValues){
            mContentValues = contentValues;
        }

        @Override
        public void run()
        {
            if(mContentValues != null && mContentValues.length > 0) {
                boolean hasDbError = true;

                // Makes up to three attempts; a result of 0 rows or an IllegalArgumentException
                // counts as failure. The one-second sleep follows every failed attempt, the last
                // included, so a batch that never inserts holds the flush thread about three
                // seconds.
                for(int i = 0; i < 3 && hasDbError; i ++) {
                    try {
                        if (sAppContext.getContentResolver().bulkInsert(CONTENT_URI, mContentValues) > 0) {
                            hasDbError = false;
                        }
                    }
                    catch (IllegalArgumentException e){
                        android.util.Log.w("Log", "Unable to persist the logs. " + e.getMessage());
                    }

                    if(hasDbError) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // Ignore
                        }
                    }
                }

                // After three failures the batch is dropped and persistence is turned off;
                // writeLog checks the flag before calling configureDefaults, so later writes do
                // not turn it back on.
                if(hasDbError) {
                    setShouldPersistLogs(false);
                }
            }
        }
    }

    /**
     * Installed as the process-wide default handler by initialize.
     */
    private static class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler
    {
        public static ArrayList<Thread.UncaughtExceptionHandler> additionalHandlers = new ArrayList<>();

        @Override
        public void uncaughtException(Thread t, Throwable e)
        {
            // Stores and prints the crash, then flushes so the crash row is queued for insertion
            // with the buffered rows.
            Log.e(t.toString(), "uncaught exception", e);

            flushLogs();

            // Additional handlers run before the previously installed default handler.
            for(Thread.UncaughtExceptionHandler handler : additionalHandlers)
            {
                handler.uncaughtException(t, e);
            }

            if(sPreviousExceptionHandler != null)
            {
                sPreviousExceptionHandler.uncaughtException(t, e);
            }
        }
    }

    private static class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks
    {
        @Override
        public void onActivityPaused(Activity activity)
        {
            // Each pause flushes, so buffered rows go to the provider whenever an activity pauses,
            // even if fewer than sStoreSize rows have built up.
            flushLogs();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityStarted(Activity activity) {}

        @Override
        public void onActivityResumed(Activity activity) {}

        @Override
        public void onActivityStopped(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}
    }

    private static class MemoryHandler implements ComponentCallbacks2
    {
        @Override
        public void onTrimMemory(int level)
        {
            // The two mildest levels only restore the requested size, and the next three also
            // flush. At MODERATE and COMPLETE the threshold drops to 10 and stays there until a
            // milder level restores sTargetStoreSize; any other level changes nothing.
            switch (level)
            {
                case TRIM_MEMORY_RUNNING_MODERATE:
                case TRIM_MEMORY_UI_HIDDEN:
                    sStoreSize = sTargetStoreSize;
                    break;
                case TRIM_MEMORY_RUNNING_LOW:
                case TRIM_MEMORY_RUNNING_CRITICAL:
                case TRIM_MEMORY_BACKGROUND:
                    sStoreSize = sTargetStoreSize;
                    flushLogs();
                    break;
                case TRIM_MEMORY_MODERATE:
                case TRIM_MEMORY_COMPLETE:
                    sStoreSize = SMALL_STORE_SIZE;
                    flushLogs();
                    break;
            }
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {}

        @Override
        public void onLowMemory()
        {
            // Treated as the most severe trim level.
            onTrimMemory(TRIM_MEMORY_COMPLETE);
        }
    }

}
