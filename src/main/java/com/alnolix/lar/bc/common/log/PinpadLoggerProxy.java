/*
 * Wraps a Pinpad so that every call is logged at debug level with its arguments and, for calls
 * that return something, with the returned value. Each override goes through logged, which logs,
 * calls the wrapped pinpad and logs again. Argument lists are joined into one string beforehand,
 * so they fill a single placeholder. Handlers are passed through unwrapped and are logged by their
 * toString. The proxy adds no state of its own, so calls keep the order and threads of the caller.
 */
package com.alnolix.lar.bc.common.log;

import com.alnolix.lar.bc.Pinpad;
import com.alnolix.lar.bc.PinpadOutput;
import com.alnolix.lar.bc.PinpadOutputHandler;

import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hand coded proxy logging each call made to the pinpad and what it returned.
 */
public class PinpadLoggerProxy extends Pinpad {
   private static final Logger LOG = LoggerFactory.getLogger("Pinpad");

   /**
    * The wrapped pinpad. Every overridden call is made on it, never on the Pinpad state this
    * subclass inherits.
    */
   private final Pinpad pp;

   public static Pinpad wrap(Pinpad pp) {
      // A null pinpad stays null rather than becoming a proxy that would fail on its first call.
      if (pp == null) return null;
      return new PinpadLoggerProxy(pp);
   }

   private PinpadLoggerProxy(Pinpad pp) {
      this.pp = pp;
   }

   /** Logs the call with its arguments, makes it and logs what it returned. */
   private static <T> T logged(String name, Object args, Supplier<T> call) {
      // The name is joined into the format string, so the one placeholder takes args: "" prints
      // "check()", and "a, b" prints "getCard(a, b)".
      LOG.debug(name + "({})", args);
      // An exception from the call propagates to the caller, and then the second log line is not
      // written.
      T ret = call.get();
      LOG.debug(name + " -> {}", ret);
      return ret;
   }

   @Override
   public boolean check() {
      // Calls without arguments pass "" so the log shows empty parentheses. An int or boolean
      // result is boxed through the Supplier and unboxed on return.
      return logged("check", "", pp::check);
   }

   @Override
   public int setProperties(String properties, Object callback) {
      // Both arguments are concatenated into one string, so the callback object appears through
      // its toString.
      return logged("setProperties", properties + ", " + callback, () -> pp.setProperties(properties, callback));
   }

   @Override
   public int open() {
      return logged("open", "", pp::open);
   }

   @Override
   public int close() {
      return logged("close", "", pp::close);
   }

   @Override
   public int close(String animationStr) {
      return logged("close", animationStr, () -> pp.close(animationStr));
   }

   @Override
   public void abort() {
      // abort returns nothing, so it cannot go through logged, whose Supplier must yield a value.
      // Only the call is logged.
      LOG.debug("abort({})", "");
      pp.abort();
   }

   @Override
   public PinpadOutput getInfo(String prompt) {
      return logged("getInfo", prompt, () -> pp.getInfo(prompt));
   }

   @Override
   public int removeCard(String command, PinpadOutputHandler resp) {
      // The handler is logged by its toString and passed on as given, so results still reach the
      // caller's own handler.
      return logged("removeCard", command + ", " + resp, () -> pp.removeCard(command, resp));
   }

   @Override
   public int resumeGetCard() {
      return logged("resumeGetCard", "", pp::resumeGetCard);
   }

   @Override
   public int getCard(String command, PinpadOutputHandler resp) {
      return logged("getCard", command + ", " + resp, () -> pp.getCard(command, resp));
   }

   @Override
   public int goOnChip(String command, PinpadOutputHandler resp) {
      return logged("goOnChip", command + ", " + resp, () -> pp.goOnChip(command, resp));
   }

   @Override
   public int goOnChip(String command, String prompt, String idleScreen, PinpadOutputHandler resp) {
      // All four arguments are joined into one string for the single placeholder.
      return logged("goOnChip", command + ", " + prompt + ", " + idleScreen + ", " + resp,
            () -> pp.goOnChip(command, prompt, idleScreen, resp));
   }

   @Override
   public PinpadOutput finishChip(String command) {
      return logged("finishChip", command, () -> pp.finishChip(command));
   }

   @Override
   public PinpadOutput finishChip(String command, String response) {
      return logged("finishChip", command + ", " + response, () -> pp.finishChip(command, response));
   }

   @Override
   public int finishChip(String command, PinpadOutputHandler resp) {
      // This overload delivers its output to the handler, so the logged value is only the int it
      // returns.
      return logged("finishChip", command + ", " + resp, () -> pp.finishChip(command, resp));
   }

   @Override
   public int getPIN(String command, PinpadOutputHandler resp) {
      return logged("getPIN", command + ", " + resp, () -> pp.getPIN(command, resp));
   }

   @Override
   public int display(String prompt) {
      return logged("display", prompt, () -> pp.display(prompt));
   }

   @Override
   public int displayEx(String prompt) {
      return logged("displayEx", prompt, () -> pp.displayEx(prompt));
   }

   @Override
   public int checkEvent(String command, PinpadOutputHandler resp) {
      return logged("checkEvent", command + ", " + resp, () -> pp.checkEvent(command, resp));
   }

   @Override
   public PinpadOutput encryptBuffer(String input) {
      return logged("encryptBuffer", input, () -> pp.encryptBuffer(input));
   }

   @Override
   public PinpadOutput getDUKPT(String command) {
      return logged("getDUKPT", command, () -> pp.getDUKPT(command));
   }

   @Override
   public PinpadOutput getTimeStamp(String command) {
      return logged("getTimeStamp", command, () -> pp.getTimeStamp(command));
   }

   @Override
   public int tableLoadInit(String data) {
      // Table data is logged in full, exactly as it is sent.
      return logged("tableLoadInit", data, () -> pp.tableLoadInit(data));
   }

   @Override
   public int tableLoadRec(String data) {
      return logged("tableLoadRec", data, () -> pp.tableLoadRec(data));
   }

   @Override
   public int tableLoadEnd() {
      return logged("tableLoadEnd", "", pp::tableLoadEnd);
   }

   @Override
   public PinpadOutput defineWKPAN(String wkpan) {
      return logged("defineWKPAN", wkpan, () -> pp.defineWKPAN(wkpan));
   }

   @Override
   public int genericCmd(String request, PinpadOutputHandler resp) {
      return logged("genericCmd", request + ", " + resp, () -> pp.genericCmd(request, resp));
   }

   @Override
   public int chipDirect(String request, PinpadOutputHandler resp) {
      return logged("chipDirect", request + ", " + resp, () -> pp.chipDirect(request, resp));
   }

   @Override
   public int getKey(PinpadOutputHandler resp) {
      // The handler is the only argument, so it is logged on its own.
      return logged("getKey", resp, () -> pp.getKey(resp));
   }

   @Override
   public PinpadOutput getKernelVersions() {
      // The returned PinpadOutput is logged through its toString.
      return logged("getKernelVersions", "", pp::getKernelVersions);
   }

   @Override
   public int changeParameter(String parameter) {
      return logged("changeParameter", parameter, () -> pp.changeParameter(parameter));
   }

   @Override
   public int ownerLock1(String frenchElectTxt) {
      return logged("ownerLock1", frenchElectTxt, () -> pp.ownerLock1(frenchElectTxt));
   }

   @Override
   public int ownerLock2(PinpadOutputHandler resp) {
      // As with getKey, the handler alone is logged.
      return logged("ownerLock2", resp, () -> pp.ownerLock2(resp));
   }

   @Override
   public int ownerLock3(String frenchElectTxt) {
      return logged("ownerLock3", frenchElectTxt, () -> pp.ownerLock3(frenchElectTxt));
   }
}
