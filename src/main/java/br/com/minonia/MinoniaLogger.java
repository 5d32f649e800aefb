/*
 * Logging contract with six severity levels from trace to fatal, each offering a
 * format-plus-arguments form, a plain message form and a message-with-throwable form.
 */
package br.com.minonia;

public interface MinoniaLogger {

  void trace(String format, Object... args);

  void trace(Object message);

  void trace(Object message, Throwable t);

  /**
   * Only debug has an enabled check, so callers can skip building costly debug messages.
   */
  boolean isDebugEnabled();

  void debug(String format, Object... args);

  void debug(Object message);

  void debug(Object message, Throwable t);

  void info(String format, Object... args);

  void info(Object message);

  void info(Object message, Throwable t);

  void warn(String format, Object... args);

  void warn(Object message);

  void warn(Object message, Throwable t);

  void error(String format, Object... args);

  void error(Object message);

  void error(Object message, Throwable t);

  void fatal(String format, Object... args);

  void fatal(Object message);

  void fatal(Object message, Throwable t);

}
