/*
 * Each call writes the message to logcat at a priority taken from its level, then appends a
 * timestamped line and any stack trace to the log file.
 */
package com.taldalio.pegasus;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App log: each entry goes to logcat and is appended to pegasus.log in the app's files directory,
 * so it outlives the process (logFatal runs just before the process is killed).
 */
public class AppLogger {
	private static final String TAG = "Pegasus";
	private static final String FILE_NAME = "pegasus.log";

	public static void log(Context context, String level, String message) {
		Log.println(priority(level), TAG, message);
		write(context, level, message, null);
	}

	public static void logError(Context context, String message, Throwable throwable) {
		Log.e(TAG, message, throwable);
		write(context, "ERROR", message, throwable);
	}

	public static void logFatal(Context context, String message, Throwable throwable) {
		Log.wtf(TAG, message, throwable);
		write(context, "FATAL", message, throwable);
	}

	private static int priority(String level) {
		switch (level) {
			case "ERROR": return Log.ERROR;
			case "WARN": return Log.WARN;
			case "DEBUG": return Log.DEBUG;
			// Any level other than ERROR, WARN or DEBUG, such as "INFO", goes to logcat as INFO,
			// while the file keeps the level string as given.
			default: return Log.INFO;
		}
	}

	/**
	 * Synchronized so that lines from concurrent callers do not interleave in the file; a null
	 * context writes nothing to the file, though logcat already holds the entry.
	 */
	private static synchronized void write(Context context, String level, String message, Throwable throwable) {
		if (context == null) return;
		File file = new File(context.getFilesDir(), FILE_NAME);
		// FileWriter in append mode keeps earlier entries, and try-with-resources closes and
		// flushes the file after each entry.
		try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
			out.println(time + " " + level + " " + message);
			if (throwable != null) throwable.printStackTrace(out);
		} catch (IOException e) {
			// A failed write is only reported to logcat, so an IOException never reaches the
			// caller.
			Log.w(TAG, "Falha ao gravar " + file, e);
		}
	}
}
