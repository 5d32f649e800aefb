/*
 * Handles the monetary redemption outcome carried in the CTF reply, using the contexto, inter,
 * logger and pin helpers inherited from MicAbstractBase. The error-display flag takes precedence:
 * its message is shown and RESGATE_NAO_PERMITIDO returned. Otherwise, when the redemption flag is
 * set and both amounts exist, the discount is computed and stored in the context, and the original
 * and discounted amounts are shown, with an optional message also sent to the pinpad. The thread
 * then blocks for the promotional delay and the method returns SUCCESS. Every other case returns
 * UNECESSARY.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Microoperação para exibir o valor do desconto proporcionado pelo resgate monetário.
 *
 */
public class MicExibeValorResgateMonetario extends MicAbstractBase {

  public static final String SUCCESS = "SUCCESS";
  public static final String UNECESSARY = "UNECESSARY";
  public static final String RESGATE_NAO_PERMITIDO = "RESGATE_NAO_PERMITIDO";

  /**
   * Exibe, se necessário, o valor de desconto proporcionado pelo resgate monetário ou o motivo de
   * não ter podido realizar o resgate.
   * 
   * @param processo Processo atual.
   * @return Código de retorno.
   */
  @Override
  public String execute(Process processo) throws ExcecaoNaoLocal {
    // Stays UNECESSARY when there is no CTF output or neither redemption flag is set.
    String retorno = MicExibeValorResgateMonetario.UNECESSARY;
    SaidaApiTefC saidaCTF = contexto.getSaidaApiTefC();
    ControladorPerifericos perifericos = processo.getPerifericos();

    if (saidaCTF != null) {

      if (saidaCTF.isExibeDisplayErroResgateMonetario()) {
        // A null CTF message is replaced by an empty string so the layout always gets text.
        String displayResgateMonetario = "";
        if (saidaCTF.getDisplayResgateMonetario() != null) {
          displayResgateMonetario = saidaCTF.getDisplayResgateMonetario();
        }
        perifericos.imprimeDisplay(new LayoutDisplay(displayResgateMonetario,
            ControladorConfCTFClient.TIME_OUT_DELAY, false));
        retorno = MicExibeValorResgateMonetario.RESGATE_NAO_PERMITIDO;
      } else if (saidaCTF.isResgateMonetario()) {
        BigDecimal valorOriginal = saidaCTF.getValorOriginalTransacao();
        BigDecimal valorTransacao = saidaCTF.getValorTransacao();

        if (valorOriginal != null && valorTransacao != null) {
          BigDecimal valorDesconto;
          // e.g. original 100.00 and transaction 85.50 give a discount of 14.50, which is stored
          // in the context for later steps.
          valorDesconto = valorOriginal.subtract(valorTransacao);
          logger.info("Valor do desconto: " + valorDesconto);
          contexto.setValorDescontoMonetario(valorDesconto);

          DecimalFormat formato = new DecimalFormat("#,##0.00");
          // Both amounts are left-padded to 12 characters after "R$ ", so on the display they
          // align on the right, e.g. "R$ " + seven spaces + "85,50" with a comma decimal locale.
          String valorTransacaoFormat = "R$ " + StringUtil.completaString(
              formato.format(valorTransacao.doubleValue()), 12, ' ', StringUtil.COMPLETAR_ESQUERDA);
          String valorOriginalFormat = "R$ " + StringUtil.completaString(
              formato.format(valorOriginal.doubleValue()), 12, ' ', StringUtil.COMPLETAR_ESQUERDA);

          perifericos.limpaDisplay();

          LayoutDisplay layout = new LayoutDisplay(2,
              ControladorConfCTFClient.TIME_OUT_DELAY_PLATAFORMA_PROMOCIONAL, true);
          // The CTF message is an optional first line; it is added only when it is non-empty.
          if (saidaCTF.getDisplayResgateMonetario() != null
              && !saidaCTF.getDisplayResgateMonetario().isEmpty()) {
            layout.addLinha(new Linha(saidaCTF.getDisplayResgateMonetario()));

            // The pinpad text is sent only when tryGetPin returns something, and is cut to its
            // first 16 characters, e.g. a 20-character message loses its last 4.
            if (tryGetPin(processo) != null) {
              tryShowMessagePinpad(processo,
                  (saidaCTF.getDisplayResgateMonetario().length() > 16) ? saidaCTF
                      .getDisplayResgateMonetario().substring(0, 16) : saidaCTF
                      .getDisplayResgateMonetario());
            }
          }
          layout.addLinha(new Linha(inter
              .getMessage(MessageEnum.EXIVALRESMON_VALOR_ORIGINAL)));
          layout.addLinha(new Linha(valorOriginalFormat));
          layout.addLinha(new Linha(inter
              .getMessage(MessageEnum.EXIVALRESMON_VALOR_COM_DESCONTO)));
          layout.addLinha(new Linha(valorTransacaoFormat));

          perifericos.imprimeDisplay(layout);
          try {
            // Holds the screen for the same delay given to the layout; an interruption only cuts
            // the wait short, and SUCCESS is still returned.
            Thread.sleep(ControladorConfCTFClient.TIME_OUT_DELAY_PLATAFORMA_PROMOCIONAL);
          } catch (InterruptedException e) {
            logger.info("Espera do display foi interrompida: " + e.getMessage());
          }
          retorno = SUCCESS;
        } else {
          // Without both amounts no discount is computed or stored in the context, and the step
          // reports UNECESSARY.
          logger.error("Valor original ou valor da transação não preenchido. "
              + "O desconto será desconsiderado. " + "Valor Orig: " + valorOriginal
              + ", Valor da transação: " + valorTransacao);
          retorno = MicExibeValorResgateMonetario.UNECESSARY;
        }
      }
    }
    return retorno;
  }
}
