/*
 * Sends an address verification (AVS) query, operation "D6", through the TEF API. execute shows a
 * two-line message unless integration is web. It concatenates postal code, street, number,
 * complement, block, district and CPF into one fixed-layout string and sets it with the operation
 * code on the shared request. It then sends the request with the context identifier and stores the
 * response in Contexto.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicSolicitacaoConsultaAvs {

  public static final String ERROR = "ERROR";
  public static final String SUCESS = "SUCESS";

  private static final String OPERACAO = "D6";

  public String execute(Process process) throws ExcecaoNaoLocal {

    EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
    InternacionalizacaoUtil internacionalizacao = InternacionalizacaoUtil.getInstance();

    ControladorPerifericos perifericos = process.getPerifericos();

    // Caso a integração não for web, imprime a mensagem no display.
    if (!ControladorConfCTFClient.getInstance().getConfig().isIntegracaoWeb()) {
      LayoutDisplay display = new LayoutDisplay();
      display
          .addLinha(new Linha(internacionalizacao.getMessage(MessageEnum.SOLCONAVS_SOLICITACAO1)));
      display
          .addLinha(new Linha(internacionalizacao.getMessage(MessageEnum.SOLCONAVS_SOLICITACAO2)));
      perifericos.imprimeDisplay(display);
    }

    // Each field is passed with its width: 9, 40, 6, 5, 2, 20 and 11, which add up to 93
    // characters. Field order sets each field's offset, so changing a width shifts every later
    // field.
    String dadosConsultaAvs = StringUtil.completeStringCHAR(entradaApiTefC.getCep(), 9)

        + StringUtil.completeStringCHAR(entradaApiTefC.getEndereco(), 40)

        + StringUtil.completeStringCHAR(entradaApiTefC.getNumeroEndereco(), 6)

        + StringUtil.completeStringCHAR(entradaApiTefC.getComplemento(), 5)

        + StringUtil.completeStringCHAR(entradaApiTefC.getBloco(), 2)

        + StringUtil.completeStringCHAR(entradaApiTefC.getBairro(), 20)

        + StringUtil.completeStringCHAR(entradaApiTefC.getCpf(), 11);

    SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();

    entradaApiTefC.setOperacao(OPERACAO);

    entradaApiTefC.setDadosConsultaAvs(dadosConsultaAvs);

    IdentApiTefC identApiTefC = Contexto.getContexto().getIdentApiTefC();

    saidaApiTefC = process.getApitef().solicitacao(identApiTefC, entradaApiTefC);

    Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);

    // This runs before the return code check, so output data is filled even when the result is
    // ERROR.
    VerifyContentUtil.preencheDadosSaida(saidaApiTefC);

    // Any non-zero return code gives ERROR, with no authorizer code logged here.
    if (saidaApiTefC.getRetorno() != 0) {
      return ERROR;
    }

    return SUCESS;
  }
}
