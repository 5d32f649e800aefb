package com.alnolix.lar.bc.common.log;

import com.alnolix.lar.bc.Pinpad;
import com.alnolix.lar.bc.PinpadOutput;
import com.alnolix.lar.bc.PinpadOutputHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hand coded proxy logging each call made to the pinpad and what it returned.
 */
public class PinpadLoggerProxy extends Pinpad {
   private static final Logger LOG = LoggerFactory.getLogger("Pinpad");

   private final Pinpad pp;

   public static Pinpad wrap(Pinpad pp) {
      if (pp == null) return null;
      return new PinpadLoggerProxy(pp);
   }

   private PinpadLoggerProxy(Pinpad pp) {
      this.pp = pp;
   }

   @Override
   public boolean check() {
      LOG.debug("check({})", "");
      boolean ret = pp.check();
      LOG.debug("check -> {}", ret);
      return ret;
   }

   @Override
   public int setProperties(String properties, Object callback) {
      LOG.debug("setProperties({})", properties + ", " + callback);
      int ret = pp.setProperties(properties, callback);
      LOG.debug("setProperties -> {}", ret);
      return ret;
   }

   @Override
   public int open() {
      LOG.debug("open({})", "");
      int ret = pp.open();
      LOG.debug("open -> {}", ret);
      return ret;
   }

   @Override
   public int close() {
      LOG.debug("close({})", "");
      int ret = pp.close();
      LOG.debug("close -> {}", ret);
      return ret;
   }

   @Override
   public int close(String animationStr) {
      LOG.debug("close({})", animationStr);
      int ret = pp.close(animationStr);
      LOG.debug("close -> {}", ret);
      return ret;
   }

   @Override
   public void abort() {
      LOG.debug("abort({})", "");
      pp.abort();
   }

   @Override
   public PinpadOutput getInfo(String prompt) {
      LOG.debug("getInfo({})", prompt);
      PinpadOutput ret = pp.getInfo(prompt);
      LOG.debug("getInfo -> {}", ret);
      return ret;
   }

   @Override
   public int removeCard(String command, PinpadOutputHandler resp) {
      LOG.debug("removeCard({})", command + ", " + resp);
      int ret = pp.removeCard(command, resp);
      LOG.debug("removeCard -> {}", ret);
      return ret;
   }

   @Override
   public int resumeGetCard() {
      LOG.debug("resumeGetCard({})", "");
      int ret = pp.resumeGetCard();
      LOG.debug("resumeGetCard -> {}", ret);
      return ret;
   }

   @Override
   public int getCard(String command, PinpadOutputHandler resp) {
      LOG.debug("getCard({})", command + ", " + resp);
      int ret = pp.getCard(command, resp);
      LOG.debug("getCard -> {}", ret);
      return ret;
   }

   @Override
   public int goOnChip(String command, PinpadOutputHandler resp) {
      LOG.debug("goOnChip({})", command + ", " + resp);
      int ret = pp.goOnChip(command, resp);
      LOG.debug("goOnChip -> {}", ret);
      return ret;
   }

   @Override
   public int goOnChip(String command, String prompt, String idleScreen, PinpadOutputHandler resp) {
      LOG.debug("goOnChip({})", command + ", " + prompt + ", " + idleScreen + ", " + resp);
      int ret = pp.goOnChip(command, prompt, idleScreen, resp);
      LOG.debug("goOnChip -> {}", ret);
      return ret;
   }

   @Override
   public PinpadOutput finishChip(String command) {
      LOG.debug("finishChip({})", command);
      PinpadOutput ret = pp.finishChip(command);
      LOG.debug("finishChip -> {}", ret);
      return ret;
   }

   @Override
   public PinpadOutput finishChip(String command, String response) {
      LOG.debug("finishChip({})", command + ", " + response);
      PinpadOutput ret = pp.finishChip(command, response);
      LOG.debug("finishChip -> {}", ret);
      return ret;
   }

   @Override
   public int finishChip(String command, PinpadOutputHandler resp) {
      LOG.debug("finishChip({})", command + ", " + resp);
      int ret = pp.finishChip(command, resp);
      LOG.debug("finishChip -> {}", ret);
      return ret;
   }

   @Override
   public int getPIN(String command, PinpadOutputHandler resp) {
      LOG.debug("getPIN({})", command + ", " + resp);
      int ret = pp.getPIN(command, resp);
      LOG.debug("getPIN -> {}", ret);
      return ret;
   }

   @Override
   public int display(String prompt) {
      LOG.debug("display({})", prompt);
      int ret = pp.display(prompt);
      LOG.debug("display -> {}", ret);
      return ret;
   }

   @Override
   public int displayEx(String prompt) {
      LOG.debug("displayEx({})", prompt);
      int ret = pp.displayEx(prompt);
      LOG.debug("displayEx -> {}", ret);
      return ret;
   }

   @Override
   public int checkEvent(String command, PinpadOutputHandler resp) {
      LOG.debug("checkEvent({})", command + ", " + resp);
      int ret = pp.checkEvent(command, resp);
      LOG.debug("checkEvent -> {}", ret);
      return ret;
   }

   @Override
   public PinpadOutput encryptBuffer(String input) {
      LOG.debug("encryptBuffer({})", input);
      PinpadOutput ret = pp.encryptBuffer(input);
      LOG.debug("encryptBuffer -> {}", ret);
      return ret;
   }

   @Override
   public PinpadOutput getDUKPT(String command) {
      LOG.debug("getDUKPT({})", command);
      PinpadOutput ret = pp.getDUKPT(command);
      LOG.debug("getDUKPT -> {}", ret);
      return ret;
   }

   @Override
   public PinpadOutput getTimeStamp(String command) {
      LOG.debug("getTimeStamp({})", command);
      PinpadOutput ret = pp.getTimeStamp(command);
      LOG.debug("getTimeStamp -> {}", ret);
      return ret;
   }

   @Override
   public int tableLoadInit(String data) {
      LOG.debug("tableLoadInit({})", data);
      int ret = pp.tableLoadInit(data);
      LOG.debug("tableLoadInit -> {}", ret);
      return ret;
   }

   @Override
   public int tableLoadRec(String data) {
      LOG.debug("tableLoadRec({})", data);
      int ret = pp.tableLoadRec(data);
      LOG.debug("tableLoadRec -> {}", ret);
      return ret;
   }

   @Override
   public int tableLoadEnd() {
      LOG.debug("tableLoadEnd({})", "");
      int ret = pp.tableLoadEnd();
      LOG.debug("tableLoadEnd -> {}", ret);
      return ret;
   }

   @Override
   public PinpadOutput defineWKPAN(String wkpan) {
      LOG.debug("defineWKPAN({})", wkpan);
      PinpadOutput ret = pp.defineWKPAN(wkpan);
      LOG.debug("defineWKPAN -> {}", ret);
      return ret;
   }

   @Override
   public int genericCmd(String request, PinpadOutputHandler resp) {
      LOG.debug("genericCmd({})", request + ", " + resp);
      int ret = pp.genericCmd(request, resp);
      LOG.debug("genericCmd -> {}", ret);
      return ret;
   }

   @Override
   public int chipDirect(String request, PinpadOutputHandler resp) {
      LOG.debug("chipDirect({})", request + ", " + resp);
      int ret = pp.chipDirect(request, resp);
      LOG.debug("chipDirect -> {}", ret);
      return ret;
   }

   @Override
   public int getKey(PinpadOutputHandler resp) {
      LOG.debug("getKey({})", resp);
      int ret = pp.getKey(resp);
      LOG.debug("getKey -> {}", ret);
      return ret;
   }

   @Override
   public PinpadOutput getKernelVersions() {
      LOG.debug("getKernelVersions({})", "");
      PinpadOutput ret = pp.getKernelVersions();
      LOG.debug("getKernelVersions -> {}", ret);
      return ret;
   }

   @Override
   public int changeParameter(String parameter) {
      LOG.debug("changeParameter({})", parameter);
      int ret = pp.changeParameter(parameter);
      LOG.debug("changeParameter -> {}", ret);
      return ret;
   }

   @Override
   public int ownerLock1(String frenchElectTxt) {
      LOG.debug("ownerLock1({})", frenchElectTxt);
      int ret = pp.ownerLock1(frenchElectTxt);
      LOG.debug("ownerLock1 -> {}", ret);
      return ret;
   }

   @Override
   public int ownerLock2(PinpadOutputHandler resp) {
      LOG.debug("ownerLock2({})", resp);
      int ret = pp.ownerLock2(resp);
      LOG.debug("ownerLock2 -> {}", ret);
      return ret;
   }

   @Override
   public int ownerLock3(String frenchElectTxt) {
      LOG.debug("ownerLock3({})", frenchElectTxt);
      int ret = pp.ownerLock3(frenchElectTxt);
      LOG.debug("ownerLock3 -> {}", ret);
      return ret;
   }
}
