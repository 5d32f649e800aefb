/*
 * Receives the library's log lines; initLogProvider is called before any are forwarded.
 */
package br.com.solralio.carbonapi;

public interface LogProvider {
  void initLogProvider();
  
  void logMessage(LogLevel level, String message);
  
  public enum LogLevel {
    INFO, ERROR, MESSAGE;
  }
}
