/*
 * Sends a prepaid digital card request, either an issue or a query, to the TEF API and reports the
 * outcome as SUCCESS or ERROR. execute reads the operation type from the shared Contexto and uses
 * getCodigoTransacao to stamp the request with "GK" for a query or "GL" for an issue. It then
 * shows three display lines chosen by the same type and calls solicitacao with the context
 * identifier. The response is stored back into Contexto before its return code is checked. On
 * success preencheDadosSaida fills the output data.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicSolicitacaoCartaoPrepagoDigital {

  public static final String SUCCESS = "SUCCESS";
  public static final String ERROR = "ERROR";

  private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory()
      .getLogger(CTFClientCore.class);

  /**
   * Returns SUCCESS only when the API return code is 0; any other code is logged with the
   * authorizer response code and yields ERROR. An operation type other than the two handled ones
   * makes getCodigoTransacao throw IllegalStateException here, before anything is displayed or
   * sent.
   */
  public String execute(Process process) throws ExcecaoNaoLocal {

    InternacionalizacaoUtil internacionalizacao = InternacionalizacaoUtil.getInstance();
    ControladorPerifericos perifericos = process.getPerifericos();

    EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
    entradaApiTefC.setOperacao(getCodigoTransacao(process));

    MessageEnum mensagem1;
    MessageEnum mensagem2;
    MessageEnum mensagem3;

    // Verifica se é consulta.
    if (OperationEnum.OP_CONSULTA_CARTAO_PREPAGO_DIGITAL.getDescription()
        .equals(Contexto.getContexto().getTipoOperacao())) {
      mensagem1 = MessageEnum.SOLCREDIG_SOLICITACAO_CONSULTA1;
      mensagem2 = MessageEnum.SOLCREDIG_SOLICITACAO_CONSULTA2;
      mensagem3 = MessageEnum.SOLCREDIG_SOLICITACAO_CONSULTA3;
    }
    // Verifica a operação é emissão de cartão digital.
    else if (OperationEnum.OP_CARTAO_PREPAGO_DIGITAL.getDescription()
        .equals(Contexto.getContexto().getTipoOperacao())) {
      mensagem1 = MessageEnum.ENVTRA_SOLICITACAO1;
      mensagem2 = MessageEnum.ENVTRA_SOLICITACAO2;
      mensagem3 = MessageEnum.ENVTRA_SOLICITACAO3;
    }
    // Caso não seja nem consulta e nem emissão cartão digital.
    else {
      mensagem1 = null;
      mensagem2 = null;
      mensagem3 = null;
    }
    LayoutDisplay display;
    display = new LayoutDisplay();
    display.addLinha(new Linha(internacionalizacao.getMessage(mensagem1)));
    display.addLinha(new Linha(internacionalizacao.getMessage(mensagem2)));
    display.addLinha(new Linha(internacionalizacao.getMessage(mensagem3)));

    perifericos.imprimeDisplay(display);

    SaidaApiTefC saidaApiTefC = process.getApitef().solicitacao(
        Contexto.getContexto().getIdentApiTefC(), entradaApiTefC);

    // The response is stored before the return check, so the context holds it whether the result
    // is SUCCESS or ERROR.
    Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);

    // Caso o retorno for diferente de 0(zero) dá um erro.
    if (saidaApiTefC.getRetorno() != 0) {
      logger.info("Resposta autorizadora: " + saidaApiTefC.getCodigoRespostaAutorizadora());
      return ERROR;
    }

    VerifyContentUtil.preencheDadosSaida(saidaApiTefC);

    return SUCCESS;
  }

  /**
   * Maps the context operation type to its transaction code; the process parameter is not used.
   * For example, OP_CARTAO_PREPAGO_DIGITAL gives "GL" and the digital card query gives "GK".
   */
  private String getCodigoTransacao(Process process) {

    // Pega o codigo da operação caso seja consulta de cartão digital.
    if (OperationEnum.OP_CONSULTA_CARTAO_PREPAGO_DIGITAL.getDescription()
        .equals(Contexto.getContexto().getTipoOperacao())) {
      return "GK";
    } else if (OperationEnum.OP_CARTAO_PREPAGO_DIGITAL.getDescription().equals(
        Contexto.getContexto().getTipoOperacao())) {
      return "GL";
    } else {
      throw new IllegalStateException("Codigo da transação não encotrada");
    }
  }
}
