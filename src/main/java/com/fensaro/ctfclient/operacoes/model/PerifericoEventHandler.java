/*
 * Listens to input-device events, showing device messages on the peripheral display and counting
 * card reads and magnetic read errors into persisted statistics. A single shared instance is
 * created by getInstance, and the handler used for the display lives in a static field that any
 * later getInstance call with a different handler replaces. Message events are shown only while
 * the static active flag set by setActive is true; card-reader events are counted whatever the
 * flag. Any other event, including a message that arrives while inactive, is only logged as
 * unknown.
 */
package com.fensaro.ctfclient.operacoes.model;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.EMVResponseCode;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericosHandler;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.EventoMensagem;
import com.fensaro.ctfclient.tools.devices.PerifericoEntradaDadosListener;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.emv.EventoLeitorCartao;
import com.fensaro.ctfclient.tools.util.ClassUtil;

import java.text.MessageFormat;

import org.apache.commons.lang3.ObjectUtils;

public class PerifericoEventHandler implements PerifericoEntradaDadosListener {
  /**
   * Card-type codes compared with EventoLeitorCartao.getTipoCartao; any other type is not counted.
   */
  public static final int CARTAO_EASY_ENTRY = 4;

  public static final int CARTAO_EMV = 3;

  public static final int CARTAO_MAGNETICO = 0;

  private static boolean active = false;

  private static PerifericoEventHandler perifericoEventHandler;

  private static ControladorPerifericosHandler perifericosHandler;

  private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory()
      .getLogger(PerifericoEventHandler.class);

  /**
   * Stores the handler in the static field, the same one that getInstance later replaces.
   */
  private PerifericoEventHandler(final ControladorPerifericosHandler perifericoHandler) {
    perifericosHandler = perifericoHandler;
  }

  public static PerifericoEventHandler getInstance(final ControladorPerifericosHandler perifericoHandler) {
    if (PerifericoEventHandler.perifericoEventHandler == null) {
      PerifericoEventHandler.perifericoEventHandler = new PerifericoEventHandler(perifericoHandler);
    } else {
      // Replaces the display handler when it differs, keeping the singleton but routing messages
      // to the latest handler.
      if (ObjectUtils.notEqual(PerifericoEventHandler.perifericosHandler, perifericoHandler)) {
        PerifericoEventHandler.perifericosHandler = perifericoHandler;
      }
    }
    return PerifericoEventHandler.perifericoEventHandler;
  }

  public static synchronized void setActive(final boolean active) {
    PerifericoEventHandler.active = active;
  }

  @Override
  public void eventoOcorrido(final EventoDispositivoEntrada evento) {
    this.logger.debug("Recebendo novo: {} active: {}...", ClassUtil.getSimpleClassName(evento),
        PerifericoEventHandler.active);

    if (evento instanceof EventoMensagem && PerifericoEventHandler.active) {
      final EventoMensagem mensagem = (EventoMensagem) evento;

      // Exceptions from building the layout or printing it are swallowed, so a display failure
      // does not propagate to the event source.
      try {
        this.logger.debug("mensagem: " + mensagem.getMensagem());
        final LayoutDisplay layout = new LayoutDisplay(mensagem.getMensagem());
        PerifericoEventHandler.perifericosHandler.imprimeDisplay(layout);
      } catch (final Exception e) {
        // falha ao exibir a mensagem no display e ignorada
      }
    } else if (evento instanceof EventoLeitorCartao) {
      final EventoLeitorCartao eventoLeitorCartao = (EventoLeitorCartao) evento;

      // Statistics failures raised as ExcecaoApiAc are logged and not rethrown, so the listener
      // keeps receiving events.
      try {
        final ControladorEstatistica controladorEstatistica = ControladorEstatistica.getInstance();
        final DadosEstatistica dadosEstatistica = controladorEstatistica.getDadosEstatistica();

        boolean persistirDados = true;
        // Success path: a read without the error flag and with code 0 increments the magnetic
        // counter for type 0 and the smart counter for types 3 and 4.
        if (!eventoLeitorCartao.getCartaoComErro() && eventoLeitorCartao.getErroCodigo() == 0) {
          if (eventoLeitorCartao.getTipoCartao() == PerifericoEventHandler.CARTAO_MAGNETICO) {
            this.logger.debug("Cartao magnetico");
            dadosEstatistica.addLeituraMagnetico();
          } else if (eventoLeitorCartao.getTipoCartao() == PerifericoEventHandler.CARTAO_EMV) {
            this.logger.debug("Cartao chip EMV");
            dadosEstatistica.addLeituraSmart();
          } else if (eventoLeitorCartao.getTipoCartao() == PerifericoEventHandler.CARTAO_EASY_ENTRY) {
            this.logger.debug("Cartao Easy Entry (Smart)");
            dadosEstatistica.addLeituraSmart();
          } else {
            persistirDados = false;
          }

        } else {
          this.logger.debug("ErroCodigo: " + eventoLeitorCartao.getErroCodigo());

          // Among error codes, only PP_MCDATAERR is counted, as a magnetic read error; any other
          // code leaves the statistics untouched.
          switch (EMVResponseCode.getEnumByKey(eventoLeitorCartao.getErroCodigo())) {
            case PP_MCDATAERR:
              dadosEstatistica.addErroLeituraMagnetico();
              break;
            default:
              persistirDados = false;
              break;
          }
        }

        this.logger.debug("persistirDados: " + persistirDados);
        // Saves only when a counter changed, so uncounted events cause no write.
        if (persistirDados) {
          controladorEstatistica.persistirDados(dadosEstatistica);
        }

      } catch (final ExcecaoApiAc e) {
        this.logger.error("Erro ao contabilizar estatística em PerifericoEventHandler: " + e.getMessage(),
            e);
      }
    } else {
      this.logger.warn(MessageFormat.format("O evento {0} é desconhecido!", evento));
    }
  }
}
