/*
 * Sends a private label cash withdrawal or cash query through the TEF API. execute reads the
 * previous response from Contexto to tell whether this is a host-denied resend. That flag decides
 * whether the sending message is shown and whether the new response is stored and evaluated at
 * all. Before sending, getCodigoTransacao sets "DD" for a withdrawal or "DE" for a query, the
 * encryption input is refreshed and an instalment count of -1 becomes 0. Results are SUCESS, ERRO
 * or ERRO_TRANS_JA_EFETUADA.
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
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Class para execução da solicitação de cash private label (saque ou consulta).
 */
public class MicSolicitacaoCashPrivateLabel {

  public static final String ERRO_TRANS_JA_EFETUADA = "ERRO_TRANS_JA_EFETUADA";
  private static final String TRANSACAO_CASH_FININVEST = "DD";
  private static final String TRANSACAO_CONSULTA_CASH_FININVEST = "DE";

  private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(
      CTFClientCore.class);

  public static final String SUCESS = "SUCESS";
  public static final String ERRO = "ERRO";

  /**
   * @throws IllegalStateException
   */
  protected String getCodigoTransacao(Process process) throws IllegalStateException {
    String tipoOperacao = Contexto.getContexto().getTipoOperacao();

    if (OperationEnum.OP_CASH_PRIVATE_LABEL_ROTATIVO_OU_PARC.getDescription().equals(tipoOperacao)) {
      return TRANSACAO_CASH_FININVEST;
    } else if (OperationEnum.OP_CONSULTA_CASH_PRIVATE_LABEL.getDescription().equals(tipoOperacao)) {
      return TRANSACAO_CONSULTA_CASH_FININVEST;
    } else {
      throw new IllegalStateException("Codigo transação não encontrada!");
    }
  }

  /**
   * Requires a response to be present in Contexto already, since its resend flag is read before
   * the request is sent.
   */
  public String execute(Process process) throws ExcecaoNaoLocal {

    InternacionalizacaoUtil internacionalizacao = InternacionalizacaoUtil.getInstance();
    ControladorPerifericos perifericos = process.getPerifericos();

    EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

    // Caso não seja reenvio de negada host
    if (!Contexto.getContexto().getSaidaApiTefC().isReenvioNegadaHost()) {
      LayoutDisplay display;
      display = new LayoutDisplay();
      display.addLinha(new Linha(internacionalizacao.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
      display.addLinha(new Linha(internacionalizacao.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
      display.addLinha(new Linha(internacionalizacao.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
      perifericos.imprimeDisplay(display);
    }

    // The code is set after the display step, so an unknown operation type throws only after the
    // message may already be on screen, but before encryption and sending.
    entradaApiTefC.setOperacao(getCodigoTransacao(process));

    CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia
        .getTabelaCriptografia());

    // Numero de parcelas -1 e enviado como 0
    if (entradaApiTefC.getNumeroParcelas() == -1)
      entradaApiTefC.setNumeroParcelas(0);

    SaidaApiTefC saidaApiTefC = process.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(),
        entradaApiTefC);

    // Caso não seja reenvio de negada host
    if (!Contexto.getContexto().getSaidaApiTefC().isReenvioNegadaHost()) {
      Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);

      if (saidaApiTefC.getRetorno() == 0) {
        VerifyContentUtil.preencheDadosSaida(saidaApiTefC);
        return SUCESS;
      } else {
        logger.info("Resposta autorizadora: " + saidaApiTefC.getCodigoRespostaAutorizadora());
        // Authorizer code "0ER" is reported separately as a transaction already done; compared
        // with the literal first, so a null code gives ERRO.
        if ("0ER".equals(saidaApiTefC.getCodigoRespostaAutorizadora()))
          return ERRO_TRANS_JA_EFETUADA;
        else
          return ERRO;
      }
    } else
      return SUCESS;

  }
}
