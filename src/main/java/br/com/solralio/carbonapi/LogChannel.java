/*
 * Sends log lines to the app's LogProvider once initLogChannel has run with a non-null provider.
 * Before that, or with no provider, lines go to logcat and only in debug builds.
 */
package br.com.solralio.carbonapi;

import android.util.Log;

class LogChannel {
  private LogProvider mLogProvider;
  
  private boolean isChannelInitiated;
  
  LogChannel(LogProvider logProvider) {
    this.mLogProvider = logProvider;
  }
  
  void initLogChannel() {
    if (this.mLogProvider != null) {
      this.mLogProvider.initLogProvider();
      this.isChannelInitiated = true;
    } 
  }
  
  void logToChannel(LogProvider.LogLevel level, String message) {
    if (this.mLogProvider != null && this.isChannelInitiated) {
      this.mLogProvider.logMessage(level, message);
    } else if (BuildConfig.DEBUG) {
      Log.d("LogChannel", message);
    } 
  }
  
  void logToDebug(String tag, String message) {
    if (BuildConfig.DEBUG)
      Log.d(tag, message); 
  }
}
