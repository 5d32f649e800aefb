/*
 * Shields the pinpad's threads from failures in the application's output handler. onPinpadResult
 * passes each result on inside a try that logs any RuntimeException and swallows it. NOTHING is a
 * handler that only logs and discards what it receives.
 */
package com.alnolix.lar.bc.common.protection;

import com.alnolix.lar.bc.PinpadOutput;
import com.alnolix.lar.bc.PinpadOutputHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hand coded proxy for protection into resource: an exception thrown by the application's output handler
 * does not reach the pinpad's threads.
 */
public class PinpadOutputHandlerProtectorProxy implements PinpadOutputHandler {
   private static final Logger LOG = LoggerFactory.getLogger("PinpadOutputHandlerProtectorProxy");

   /** A handler that drops the result: where a finished command's handler is reset to. */
   public static final PinpadOutputHandler NOTHING = output -> LOG.debug("dropped {}", output);

   private final PinpadOutputHandler handler;

   public static PinpadOutputHandler wrap(PinpadOutputHandler handler) {
      // A null handler stays null, so callers can still tell that no handler was given.
      if (handler == null) return null;
      return new PinpadOutputHandlerProtectorProxy(handler);
   }

   private PinpadOutputHandlerProtectorProxy(PinpadOutputHandler handler) {
      this.handler = handler;
   }

   @Override
   public void onPinpadResult(PinpadOutput output) {
      try {
         handler.onPinpadResult(output);
      } catch (RuntimeException e) {
         // Passed last, after the value for the placeholder, the exception is logged by SLF4J with
         // its stack trace.
         LOG.error("onPinpadResult({}): ", output, e);
      }
   }
}
