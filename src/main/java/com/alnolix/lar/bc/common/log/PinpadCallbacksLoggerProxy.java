/*
 * Wraps the application's pinpad callbacks so that each call from the pinpad is logged at debug
 * level before it is passed on unchanged. For menus, the answer travels back through a wrapping
 * MenuResult, so it is logged on its way to the pinpad as well.
 */
package com.alnolix.lar.bc.common.log;

import com.alnolix.lar.bc.PinpadCallbacks;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hand coded proxy logging each callback the pinpad makes to the application.
 */
public class PinpadCallbacksLoggerProxy implements PinpadCallbacks {
   private static final Logger LOG = LoggerFactory.getLogger("PinpadCallbacks");

   private final PinpadCallbacks cb;

   public static PinpadCallbacks wrap(PinpadCallbacks cb) {
      // A null callback stays null rather than becoming a proxy that would fail on its first call.
      if (cb == null) return null;
      return new PinpadCallbacksLoggerProxy(cb);
   }

   private PinpadCallbacksLoggerProxy(PinpadCallbacks cb) {
      this.cb = cb;
   }

   @Override
   public int onShowMessage(int msgId, String parameter) {
      LOG.debug("onShowMessage({}, {})", msgId, parameter);
      return cb.onShowMessage(msgId, parameter);
   }

   @Override
   public int onShowPinEntry(String message, long amount, int numDigits) {
      LOG.debug("onShowPinEntry({}, {}, {})", message, amount, numDigits);
      return cb.onShowPinEntry(message, amount, numDigits);
   }

   @Override
   public void onAbort() {
      LOG.debug("onAbort()");
      cb.onAbort();
   }

   @Override
   public void onShowMenu(int titleId, String titleParameter, String[] options, final MenuResult menuResult) {
      LOG.debug("onShowMenu({}, {}, {})", titleId, titleParameter, Arrays.toString(options));
      // The wrapper logs the result code and selection whenever the callback answers, then hands
      // them to the pinpad's MenuResult unchanged.
      cb.onShowMenu(titleId, titleParameter, options, (resultCode, selected) -> {
         LOG.debug("onShowMenu -> ({}, {})", resultCode, selected);
         menuResult.setResult(resultCode, selected);
      });
   }
}
