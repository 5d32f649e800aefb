/*
 * Finalizes a fuel preset on the Fusion module after the CTF transaction. The card is identified
 * by the hash held in Contexto or, when none is stored, by a SHA-256 hash of the PAN.
 * finalizarPreset is called only when the CTF return code is 0. A Fusion status with result 0 maps
 * to a success code, while a null status (a call that threw or was never made) or a non-zero
 * result records a Fusion connection error in the context and returns ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.fusion.ControladorFusion;
import com.fensaro.ctfclient.tools.devices.fusion.StatusFusion;
import com.fensaro.ctfclient.tools.util.CriptografiaUtil;

/**
 * Microoperação para enviar transação aprovada e preset ao módulo do Fusion Convênio.
 *
 */
public class MicFinalizarPresetConvenioCombustivel {

  public static String ERROR = "ERROR";
  public static String SUCCESS_APROVADA = "SUCCESS_APROVADA";
  public static String SUCCESS_NEGADA = "SUCCESS_NEGADA";
  private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory()
      .getLogger(CTFClientCore.class);


  /**
   * Método principal da microoperação.
   * 
   * @param processo Instância do processo.
   * @return resultado da execução.
   */
  public String execute(Process processo) {
    
    SaidaApiTefC saidaCTF = Contexto.getContexto().getSaidaApiTefC();
    StatusFusion statusFusion = null;
    // The hash is computed before the return code is checked, so the PAN is hashed even when
    // finalizarPreset is never called.
    String hash = (Contexto.getContexto().getHashCartao() != null) ? Contexto.getContexto().getHashCartao() : CriptografiaUtil.gerarHash(Contexto.getContexto().getEntradaApiTefC().getPAN(), "SHA-256");
    ControladorFusion cFusion = ControladorFusion.getInstancia();
    
    try {
      if (saidaCTF != null) {
        // Only return code 0 counts as approved; any other code leaves statusFusion null, which
        // leads to ERROR below.
        if (saidaCTF.getRetorno() == 0) {
          logger.info("Transação aprovada, confirmando preset...");
          statusFusion = cFusion.finalizarPreset(hash);
        }
      }
    } catch (Exception e) {
      // The exception is only logged; statusFusion stays null and the method returns ERROR.
      logger.warn("Erro ao definir o status do fusion: " + e.getMessage());
    }
    
    // Success needs a Fusion result code of 0; the CTF return code then picks between the approved
    // and denied codes.
    if (statusFusion != null && statusFusion.getResultado() == 0) {
      if (saidaCTF != null && saidaCTF.getRetorno() == 0) {
        return SUCCESS_APROVADA;
      } else {
        return SUCCESS_NEGADA;
      }
    } else {
      if (statusFusion != null) {
        logger.error("Erro ao finalizar o preset, código: " + statusFusion.getResultado());
      }
      // Same integration error code and text as the pump status screen, so later steps report both
      // failures the same way.
      Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(
          CodigoErroIntegracaoEnum.ERRO_CONEXAO_FUSION, "ERRO CONEXAO FUSION"));
      return ERROR;
    }
  }
}
