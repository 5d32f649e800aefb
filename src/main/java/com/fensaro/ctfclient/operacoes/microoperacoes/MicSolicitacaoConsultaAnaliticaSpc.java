/*
 * Sends an analytic credit bureau query (code "1M") through the TEF API. execute builds the whole
 * request in the shared EntradaApiTefC: the operation code, timeout and PIN type first. It then
 * adds the info field, built from customer code, document type and number, query type and PDV user
 * code, and the additional data, built from customer name and birth date; EntradaApiTefCUtil
 * assembles both. Outside web integration it shows the sending message. The response is then
 * stored in Contexto and its return code decides SUCCESS or ERROR, without a call to
 * preencheDadosSaida.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.util.EntradaApiTefCUtil;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicSolicitacaoConsultaAnaliticaSpc {

  private static final String CONSULTA_CREDITO = "1M";
  public static final String SUCCESS = "SUCCESS";
  public static final String ERROR = "ERROR";

  private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(
      CTFClientCore.class);

  /**
   * Always returns "1M"; the process parameter is not used.
   */
  protected String getCodigoTransacao(Process process) throws IllegalStateException {
    return CONSULTA_CREDITO;
  }

  public String execute(Process process) throws ExcecaoNaoLocal {

    InternacionalizacaoUtil internacionalizacao = InternacionalizacaoUtil.getInstance();
    ControladorPerifericos perifericos = process.getPerifericos();

    EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
    entradaApiTefC.setOperacao(getCodigoTransacao(process));

    ConfCTFClient config = ControladorConfCTFClient.getInstance().getConfig();
    // A configured default timeout above zero is used as is; zero or a negative value falls back
    // to 15. For example, a default of 30 gives 30 and a default of 0 gives 15.
    if (config.getTimeOutDefault() > 0)
      entradaApiTefC.setTimeoutCtf(config.getTimeOutDefault());
    else
      entradaApiTefC.setTimeoutCtf(15);

    entradaApiTefC.setTipoPin("**");

    // Tipo de documento: 2 = CPF, 1 = CNPJ
    String documento = null;
    // For any document type other than 1 or 2, documento stays null and is passed that way to
    // montaInfoConsultaAnaliticaSpc.
    if (entradaApiTefC.getTipoDocumento() == 2)
      documento = entradaApiTefC.getCpf();
    else if (entradaApiTefC.getTipoDocumento() == 1)
      documento = entradaApiTefC.getCnpj();

    EntradaApiTefCUtil entradaUtil = new EntradaApiTefCUtil();
    entradaApiTefC.setInfo(entradaUtil.montaInfoConsultaAnaliticaSpc(entradaApiTefC.getCodigoCliente(),
        entradaApiTefC.getTipoDocumento(), documento, entradaApiTefC.getTipoConsultaCredito(),
        entradaApiTefC.getCodigoUsuarioPdv()));

    entradaApiTefC.setAdicionais(entradaUtil.montaBit62ConsultaAnaliticaSpc(
        entradaApiTefC.getNomeCliente(), entradaApiTefC.getDataNascimentoCliente()));

    // Verifica se a integração é web, pois não precisa imprimir no display.
    if (!config.isIntegracaoWeb()) {
      LayoutDisplay display = new LayoutDisplay();
      display.addLinha(new Linha(internacionalizacao.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
      display.addLinha(new Linha(internacionalizacao.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
      display.addLinha(new Linha(internacionalizacao.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
      perifericos.imprimeDisplay(display);
    }

    SaidaApiTefC saidaApiTefC = process.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(),
        entradaApiTefC);

    Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);

    // Non-zero return codes are logged with the authorizer code and give ERROR; the response is
    // already in Contexto either way.
    if (saidaApiTefC.getRetorno() != 0) {
      logger.info("Resposta autorizadora: " + saidaApiTefC.getCodigoRespostaAutorizadora());
      return ERROR;
    }

    return SUCCESS;
  }
}
