/*
 * Sends a CDC query or credit simulation request. It fills the request fields specific to these
 * operations and delegates the sending, and the handling of the return, host-denied resend and
 * technical write-off, to MicAbstractTrataRetornoReenvioNegadaHostBaixaTecnica.execute. The
 * contexto, config and inter fields come from that base class.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorBaixaTecnica;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * @see MicAbstractTrataRetornoReenvioNegadaHostBaixaTecnica
 */
public class MicSolicitacaoConsultaCDC extends MicAbstractTrataRetornoReenvioNegadaHostBaixaTecnica {

  /**
   * @see MicAbstractTrataRetornoReenvioNegadaHostBaixaTecnica
   */
  @Override
  public String execute(Process process) throws ExcecaoNaoLocal {
    ControladorPerifericos perifericos = process.getPerifericos();

    ControladorBaixaTecnica controladorBaixaTecnica = ControladorBaixaTecnica.getInstance();
    EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
    entradaApiTefC.setOperacao(getCodigoTransacao(process));
    CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia
        .getTabelaCriptografia());

    // Technical write-off data is added only when tryGetPin returns a value and a write-off has
    // been requested. The flag '1', the general PIN data and the AC version are set before
    // persisteBaixaTecnica is called.
    if (tryGetPin(process) != null && controladorBaixaTecnica.isBaixaTecnicaSolicitada()) {
      entradaApiTefC.setFlagBaixaTecnicaVisanet('1');
      entradaApiTefC.setDadosGeraisPin(controladorBaixaTecnica.montaDadosGeraisPin());
      entradaApiTefC.setVersaoAc(config.getVersaoAC());
      controladorBaixaTecnica.persisteBaixaTecnica();
    }

    // Requires a previous response in contexto; the message is skipped during a host-denied
    // resend.
    if (!contexto.getSaidaApiTefC().isReenvioNegadaHost()) {
      perifericos.imprimeDisplay(new LayoutDisplay(inter
          .getMessage(MessageEnum.SOLCONCDC_SOLICITACAO)));
    }

    return super.execute(process);
  }

  /**
   * @see MicAbstractTrataRetornoReenvioNegadaHostBaixaTecnica
   */
  @Override
  protected String getCodigoTransacao(Process process) throws IllegalStateException {
    if (OperationEnum.OP_CONSULTA_CDC_COM_PARC_AVISTA.getDescription().equals(
        contexto.getTipoOperacao())) {
      if (contexto.getPlano() == Plano.CDC) {
        if (contexto.getEntradaApiTefC().getDataVencimento() != null)
          return "5C";
        else
          return "5D";
      }
    } else if (OperationEnum.OP_SIMULACAO_CREDIARIO_DE_CREDITO.getDescription().equals(
        contexto.getTipoOperacao())) {
      return "4F";
    }
    throw new IllegalStateException("Codigo da transação não encotrada");
  }
}
