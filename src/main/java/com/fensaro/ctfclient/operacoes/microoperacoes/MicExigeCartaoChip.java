/*
 * Lets the flow continue only when the context's card was read by chip; any other card gets an
 * error message, the user's confirmation, a card reset and ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Exige o uso de um cartão CHIP
 *
 */
public class MicExigeCartaoChip {

  public static final String ERROR = "ERROR";
  public static final String SUCCESS = "SUCCESS";

  public String execute(Process processo) throws ExcecaoNaoLocal {
    if (Contexto.getContexto().getCartao() == Cartao.CHIP) {
      return SUCCESS;
    }

    ControladorPerifericos perifericos = processo.getPerifericos();
    InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

    String mensagem;
    // The chip-update operation gets its own message; it is detected by comparing the enum
    // description with the context's operation string.
    if (OperationEnum.OP_ATUALIZACAO_CHIP.getDescription().equals(
        Contexto.getContexto().getTipoOperacao())) {
      mensagem = inter.getMessage(MessageEnum.EXICARCHIP_MODO_INVALIDO_ERROR);
    } else {
      mensagem = inter.getMessage(MessageEnum.EXICARCHIP_ERROR);
    }

    perifericos.confirmaDado(new LayoutDisplay(mensagem));
    // Clears the rejected card from the shared context before ERROR is returned.
    Contexto.getContexto().resetCartao();
    return ERROR;
  }
}
