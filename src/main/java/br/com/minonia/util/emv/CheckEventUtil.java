/*
 * Classifies the outcome of a card-read cycle as SUCCESS, REDO or CANCEL. A non-null
 * SaidaGetCardEMV decides the result on its own: a positive PAN length means success, and anything
 * else means cancel. Without it, the check-event output is examined in priority order: pinpad
 * communication error, keyboard event, contactless timeout, chip removal. Anything that passes all
 * of these counts as success.
 */
package br.com.minonia.util.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.emv.CardTechnologyType;
import com.fensaro.ctfclient.tools.devices.emv.LeitorCartaoUtil;
import com.fensaro.ctfclient.tools.devices.emv.PinpadKeyboardEventType;
import com.fensaro.ctfclient.tools.devices.emv.SaidaCheckEventEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetCardEMV;

public class CheckEventUtil {

  private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CheckEventUtil.class);

  public static CheckEventResult getCheckEventResult(SaidaCheckEventEMV saidaCheckEventEMV, SaidaGetCardEMV out) {
    // When out is given, saidaCheckEventEMV is never read, so it may be null in that case.
    if (out != null) {
      if (out.getTamPAN() > 0) {
        logger.debug("setOutputCardMagneticCheckEvent: return {}", (CheckEventResult.SUCCESS));
        return CheckEventResult.SUCCESS;
      }

      logger.debug("setOutputCardMagneticCheckEvent: return {}", (CheckEventResult.CANCEL));
      return CheckEventResult.CANCEL;

    }

    // Past this point saidaCheckEventEMV is dereferenced, so it must not be null when out is null.
    if (LeitorCartaoUtil.isErrCommPinpad(saidaCheckEventEMV)) {
      logger.warn("getCheckEventResult: erro de pinpad");
      logger.debug("getCheckEventResult: return {}", (CheckEventResult.CANCEL));
      return CheckEventResult.CANCEL;
    }

    logger.debug("getCheckEventResult: saidaCheckEventEMV.getCardTechnology() " + saidaCheckEventEMV.getCardTechnology());

    // Any key other than cancel restarts the read cycle instead of ending it.
    if (saidaCheckEventEMV.getKeyboardEvent() != null) {
      if(saidaCheckEventEMV.getKeyboardEvent() == PinpadKeyboardEventType.KEYBOARD_CANCEL) {
        return CheckEventResult.CANCEL;
      }
      logger.info("getCheckEventResult: forcando novo ciclo devido a keyevent errado");
      return CheckEventResult.REDO;
    }

    if (CardTechnologyType.CTLS_TIMEOUT == saidaCheckEventEMV.getCardTechnology()) {
      logger.info("getCheckEventResult: forcando novo ciclo devido a timeout");
      logger.debug("getCheckEventResult: return {}", (CheckEventResult.REDO));
      return CheckEventResult.REDO;
    }
    
    // A removed chip card also restarts reading rather than cancelling.
    if(CardTechnologyType.CHIP_CARD_REMOVED == saidaCheckEventEMV.getCardTechnology()) {
      logger.debug("getCheckEventResult: return {}", (CheckEventResult.REDO));
      return CheckEventResult.REDO;
    }

    // Any other technology value reaches this line and is treated as a successful read.
    logger.trace("getCheckEventResult: return " + CheckEventResult.SUCCESS);
    return CheckEventResult.SUCCESS;
  }

}
