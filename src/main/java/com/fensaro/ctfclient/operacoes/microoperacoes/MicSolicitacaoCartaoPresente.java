/*
 * Sends a gift card query, top-up or activation request through the TEF API, as a subclass of
 * MicAbstractBase whose contexto, inter and logger fields it uses. execute sets the transaction
 * code and carries over a transaction value from a previous response when the request has none. It
 * refreshes the encryption input from the encryption table, shows the sending message and, unless
 * a host-denied resend is in progress, a pinpad message, then sends the request. The new response
 * replaces the one in contexto before the result is decided.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * @see MicAbstractBase
 */
public class MicSolicitacaoCartaoPresente extends MicAbstractBase {

  private static final String RECARGA_CARTAO_PRESENTE = "E8";
  private static final String CONSULTA_CARTAO_PRESENTE = "6B";
  private static final String ATIVACAO_CARTAO_PRESENTE = "GC";

  public static final String SUCCESS = "SUCCESS";
  public static final String ERROR = "ERROR";

  /**
   * @see MicAbstractBase
   */
  @Override
  public String execute(Process process) throws ExcecaoNaoLocal {

    ControladorPerifericos perifericos = process.getPerifericos();
    EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
    SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();

    entradaApiTefC.setOperacao(getCodigoTransacao());

    // If the request value is null and the previous response carries a value, that value is
    // copied, so a later exchange reuses the earlier amount. A request value that is already set
    // is never overwritten.
    if (entradaApiTefC.getValorTransacao() == null && saidaApiTefC != null
        && saidaApiTefC.getValorTransacao() != null)
      entradaApiTefC.setValorTransacao(saidaApiTefC.getValorTransacao());

    CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia
        .getTabelaCriptografia());

    LayoutDisplay display;
    display = new LayoutDisplay();
    display.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
    display.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
    display.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
    perifericos.imprimeDisplay(display);

    // The pinpad title is skipped when there is no previous response or when that response marks a
    // host-denied resend.
    if (saidaApiTefC != null && !saidaApiTefC.isReenvioNegadaHost())
      tryShowMessagePinpad(process, inter.getMessage(MessageEnum.PROCESS_PINPAD_TITLE));

    saidaApiTefC = process.getApitef().solicitacao(contexto.getIdentApiTefC(), entradaApiTefC);

    contexto.setSaidaApiTefC(saidaApiTefC);

    if (saidaApiTefC.getRetorno() != 0) {
      logger.info("Resposta autorizadora: " + saidaApiTefC.getCodigoRespostaAutorizadora());
      return ERROR;
    }

    VerifyContentUtil.preencheDadosSaida(saidaApiTefC);
    return SUCCESS;
  }

  /**
   * Maps the operation type: a query gives "6B", a top-up "E8" and an activation "GC". Any other
   * type throws IllegalStateException, which execute lets propagate before anything is sent.
   */
  protected String getCodigoTransacao() throws IllegalStateException {

    if (OperationEnum.OP_CONSULTA_CARTAO_PRESENTE.getDescription().equals(
        contexto.getTipoOperacao())) {
      return CONSULTA_CARTAO_PRESENTE;
    } else if (OperationEnum.OP_RECARGA_CARTAO_PRESENTE.getDescription().equals(
        contexto.getTipoOperacao())) {
      return RECARGA_CARTAO_PRESENTE;
    } else if (OperationEnum.OP_ATIVACAO_CARTAO_PRESENTE.getDescription().equals(
        contexto.getTipoOperacao())) {
      return ATIVACAO_CARTAO_PRESENTE;
    } else {
      throw new IllegalStateException("Codigo da transação não encotrada");
    }
  }

}
