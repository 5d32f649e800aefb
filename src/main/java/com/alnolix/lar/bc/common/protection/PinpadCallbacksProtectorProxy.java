/*
 * Shields the pinpad from failures in the application's callbacks. Each callback is made inside a
 * try that catches RuntimeException and logs it. Where the pinpad waits for an answer, the catch
 * supplies one: 40 for message and PIN screens, and result 40 with selection -1 for menus.
 */
package com.alnolix.lar.bc.common.protection;

import com.alnolix.lar.bc.PinpadCallbacks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hand coded proxy for protection into resource: an exception thrown by the application's callback does not
 * reach the pinpad's threads; a message or PIN screen that fails answers 40 (internal error).
 */
public class PinpadCallbacksProtectorProxy implements PinpadCallbacks {
   private static final Logger LOG = LoggerFactory.getLogger("PinpadCallbacksProtectorProxy");

   private final PinpadCallbacks cb;

   public static PinpadCallbacks wrap(PinpadCallbacks cb) {
      if (cb == null) return null;
      return new PinpadCallbacksProtectorProxy(cb);
   }

   private PinpadCallbacksProtectorProxy(PinpadCallbacks cb) {
      this.cb = cb;
   }

   @Override
   public int onShowMessage(int msgId, String parameter) {
      try {
         // Only RuntimeException is caught. Errors and other Throwables still reach the caller.
         return cb.onShowMessage(msgId, parameter);
      } catch (RuntimeException e) {
         LOG.error("onShowMessage: ", e);
         // The code 40 the class comment names takes the place of the screen's result.
         return 40;
      }
   }

   @Override
   public int onShowPinEntry(String message, long amount, int numDigits) {
      try {
         return cb.onShowPinEntry(message, amount, numDigits);
      } catch (RuntimeException e) {
         LOG.error("onShowPinEntry: ", e);
         return 40;
      }
   }

   @Override
   public void onAbort() {
      try {
         cb.onAbort();
      } catch (RuntimeException e) {
         // onAbort has no answer to give, so a failure is only logged.
         LOG.error("onAbort: ", e);
      }
   }

   @Override
   public void onShowMenu(int titleId, String titleParameter, String[] options, MenuResult menuResult) {
      try {
         cb.onShowMenu(titleId, titleParameter, options, menuResult);
      } catch (RuntimeException e) {
         LOG.error("onShowMenu: ", e);
         // The menu still gets a result, so whoever waits on menuResult is not left without one.
         // If the callback set a result before throwing, this sets it a second time.
         menuResult.setResult(40, -1);
      }
   }
}
