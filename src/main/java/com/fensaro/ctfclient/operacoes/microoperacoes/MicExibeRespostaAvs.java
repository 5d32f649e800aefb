package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;

/**
 * Microoperação responsável por exibir o <i>display</i> com o resultado da consulta AVS
 *
 */
public class MicExibeRespostaAvs {

  public static final String SUCESS = "SUCESS";

  protected MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory()
      .getLogger(MicExibeRespostaAvs.class);

  /**
   * método principal de execução
   *
   * @param processo Esse é o processo atual, não deve ser {@code null}.
   * @return código de retorno indicando o resultado da execução.
   * @throws ExcecaoNaoLocal caso ocorra alguma exceção não {@link ExcecaoLocal}
   */
  public String execute(Process processo) throws ExcecaoNaoLocal {

    ControladorPerifericos perifericos = processo.getPerifericos();
    SaidaApiTefC saidaCTF = Contexto.getContexto().getSaidaApiTefC();
    String[] displayCtf = saidaCTF.getDisplayCTF();

    // The first CTF display line takes priority over the AVS response description; any further
    // display lines are ignored.
    if (displayCtf.length > 0) {
      exibeMensagem(perifericos, displayCtf[0]);
    } else {
      exibeMensagem(perifericos, saidaCTF.getDescricaoRespostaConsultaAvs());
    }

    return SUCESS;
  }

  private void exibeMensagem(ControladorPerifericos perifericos, String texto)
      throws ExcecaoNaoLocal {

    // A null message still shows an empty layout and waits for confirmation, so the flow pauses
    // the same way either way.
    LayoutDisplay layout = new LayoutDisplay(2);

    if (texto != null) {
      // "#" separates display lines; for example "CEP OK#NUMERO OK" becomes two lines.
      String linhas[] = texto.split("#");
      for (String linha : linhas) {
        layout.addLinha(new Linha(linha));
      }
    } else {
      logger.warn("Sem mensagem para exibir disponível");
    }

    perifericos.confirmaDado(layout);

  }

}
