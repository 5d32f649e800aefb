/*
 * Wraps a Pinpad so that each call is forwarded unchanged to the wrapped instance, except that any
 * PinpadOutputHandler argument is first passed through PinpadOutputHandlerProtectorProxy.wrap. The
 * wrapped pinpad therefore receives the wrapped handler, never the caller's handler object itself.
 * Strings, return codes and PinpadOutput results pass through untouched in both directions.
 * Instances can only be built through the static wrap method, which maps null to null.
 */
package com.alnolix.lar.bc.common.protection;

import com.alnolix.lar.bc.Pinpad;
import com.alnolix.lar.bc.PinpadOutput;
import com.alnolix.lar.bc.PinpadOutputHandler;

/**
 * Hand coded proxy for protection into resource,
 * wrapping the output handlers passed to the pinpad.
 */
public class PinpadProtectorProxy extends Pinpad {

   /**
    * The pinpad that receives every call; it is never null, because the constructor is private and
    * wrap rejects null first.
    */
   private final Pinpad pp;

   /**
    * Returns null for null input, so callers can wrap a possibly absent pinpad without checking it
    * themselves.
    */
   public static Pinpad wrap(Pinpad pp) {
      if (pp == null) return null;
      return new PinpadProtectorProxy(pp);
   }

   private PinpadProtectorProxy(Pinpad pp) {
      this.pp = pp;
   }


   @Override
   public boolean check() {
      return pp.check();
   }

   @Override
   public int setProperties(String properties, Object callback) {
      return pp.setProperties(properties, callback);
   }

   @Override
   public int open() {
      return pp.open();
   }

   @Override
   public int close() {
      return pp.close();
   }

   @Override
   public int close(final String animationStr) {
      return pp.close(animationStr);
   }

   @Override
   public void abort() {
      pp.abort();
   }

   @Override
   public PinpadOutput getInfo(final String prompt) {
      return pp.getInfo(prompt);
   }

   /**
    * Here and in each handler-taking method below, pp gets the wrapped handler, not resp.
    */
   @Override
   public int removeCard(final String command, final PinpadOutputHandler resp) {
      return pp.removeCard(command, PinpadOutputHandlerProtectorProxy.wrap(resp));
   }

   /**
    * Takes no handler; any output from the resumed read goes to whatever handler pp kept from the
    * earlier getCard call, which was already wrapped.
    */
   @Override
   public int resumeGetCard() {
      return pp.resumeGetCard();
   }

   @Override
   public int getCard(final String command, final PinpadOutputHandler resp) {
      return pp.getCard(command, PinpadOutputHandlerProtectorProxy.wrap(resp));
   }

   @Override
   public int goOnChip(final String command, final PinpadOutputHandler resp) {
      return pp.goOnChip(command, PinpadOutputHandlerProtectorProxy.wrap(resp));
   }

   /**
    * This overload wraps resp the same way as the two-argument goOnChip.
    */
   @Override
   public int goOnChip(final String command, final String prompt, final String idleScreen, final PinpadOutputHandler resp) {
      return pp.goOnChip(command, prompt, idleScreen, PinpadOutputHandlerProtectorProxy.wrap(resp));
   }

   @Override
   public PinpadOutput finishChip(final String command) {
      return pp.finishChip(command);
   }

   @Override
   public PinpadOutput finishChip(final String command, final String response) {
      return pp.finishChip(command, response);
   }

   /**
    * Like the other handler-taking methods, this overload wraps resp before handing it to pp.
    */
   @Override
   public int finishChip(final String command, final PinpadOutputHandler resp) {
      return pp.finishChip(command, PinpadOutputHandlerProtectorProxy.wrap(resp));
   }

   @Override
   public int getPIN(final String command, final PinpadOutputHandler resp) {
      return pp.getPIN(command, PinpadOutputHandlerProtectorProxy.wrap(resp));
   }

   @Override
   public int display(final String prompt) {
      return pp.display(prompt);
   }

   @Override
   public int displayEx(final String prompt) {
      return pp.displayEx(prompt);
   }

   @Override
   public int checkEvent(final String command, final PinpadOutputHandler resp) {
      return pp.checkEvent(command, PinpadOutputHandlerProtectorProxy.wrap(resp));
   }

   /**
    * Result-returning calls like this one return pp's PinpadOutput directly, with no wrapping.
    */
   @Override
   public PinpadOutput encryptBuffer(final String input) {
      return pp.encryptBuffer(input);
   }

   @Override
   public PinpadOutput getDUKPT(final String command) {
      return pp.getDUKPT(command);
   }

   @Override
   public PinpadOutput getTimeStamp(final String command) {
      return pp.getTimeStamp(command);
   }

   @Override
   public int tableLoadInit(final String data) {
      return pp.tableLoadInit(data);
   }

   @Override
   public int tableLoadRec(final String data) {
      return pp.tableLoadRec(data);
   }

   @Override
   public int tableLoadEnd() {
      return pp.tableLoadEnd();
   }

   @Override
   public PinpadOutput defineWKPAN(final String wkpan) {
      return pp.defineWKPAN(wkpan);
   }

   @Override
   public int genericCmd(final String request, final PinpadOutputHandler resp) {
      return pp.genericCmd(request, PinpadOutputHandlerProtectorProxy.wrap(resp));
   }

   @Override
   public int chipDirect(final String request, final PinpadOutputHandler resp) {
      return pp.chipDirect(request, PinpadOutputHandlerProtectorProxy.wrap(resp));
   }

   @Override
   public int getKey(final PinpadOutputHandler resp) {
      return pp.getKey(PinpadOutputHandlerProtectorProxy.wrap(resp));
   }

   @Override
   public PinpadOutput getKernelVersions() {
      return pp.getKernelVersions();
   }

   @Override
   public int changeParameter(String parameter) {
      return pp.changeParameter(parameter);
   }

   @Override
   public int ownerLock1(final String frenchElectTxt) {
      return pp.ownerLock1(frenchElectTxt);
   }

   /**
    * Of the three ownerLock steps, only this one takes a handler and so wraps it. Steps 1 and 3
    * pass their text through unchanged.
    */
   @Override
   public int ownerLock2(final PinpadOutputHandler resp) {
      return pp.ownerLock2(PinpadOutputHandlerProtectorProxy.wrap(resp));
   }

   @Override
   public int ownerLock3(String frenchElectTxt) {
      return pp.ownerLock3(frenchElectTxt);
   }
}
