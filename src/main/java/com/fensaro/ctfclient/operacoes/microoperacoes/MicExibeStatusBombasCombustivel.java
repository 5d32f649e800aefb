/*
 * Shows the fueling progress of each pump, read from the Fusion controller. A title message is
 * shown while the singleton ControladorFusion lists the presets. On result code 0 the method
 * builds one menu line per preset with the pump id, a status label and the dispensed volume, then
 * waits for the user to confirm it. If the query throws or returns a non-zero code, it records a
 * Fusion connection error in the shared Contexto and returns ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.fusion.ControladorFusion;
import com.fensaro.ctfclient.tools.devices.fusion.DadosListaPreset;
import com.fensaro.ctfclient.tools.devices.fusion.Preset;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

/**
 * Microoperação de exibição para mostrar o status das bombas de combustiveis.
 *
 */
public class MicExibeStatusBombasCombustivel {

  public static String ERROR = "ERROR";
  public static String SUCCESS = "SUCCESS"; 
  private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory()
      .getLogger(CTFClientCore.class);

  /**
   * Labels for preset status codes 1 to 4, looked up at code minus one, e.g. status 2 gives
   * "ABASTECENDO".
   */
  private String[] statusPreset = {"AUTORIZADO", "ABASTECENDO", "BLOQUEADO", "PRONTO"};


  /**
   * Método principal da microoperação.
   * 
   * @param processo Instância do processo.
   * @return resultado da execução.
   * @throws ExcecaoNaoLocal caso ocorra um erro inesperado.
   */
  public String execute(Process processo) throws ExcecaoNaoLocal {
    
    // Displayed right away so the screen has content while listarPresets is running.
    LayoutDisplay layout = new LayoutDisplay(InternacionalizacaoUtil.getInstance().getMessage(
        MessageEnum.ENVIO1F_TITLE));
    processo.getPerifericos().imprimeDisplay(layout);

    ControladorFusion control = ControladorFusion.getInstancia();
    DadosListaPreset dadosListaPreset = null;
    ControladorPerifericos perifericos = processo.getPerifericos();

    // Any exception is only logged; dadosListaPreset stays null and the flow falls into the error
    // branch.
    try {
      dadosListaPreset = control.listarPresets();
    } catch (Exception e) {
      logger.warn("Erro ao tentar ler dados da lista de predefinicoes: " + e.getMessage());
    }

    if (dadosListaPreset != null && dadosListaPreset.getResultado() == 0) {
      layout = new LayoutDisplay(2);
      layout.addLinha(new Linha("ANDAMENTO DO ABASTECIMENTO"));
      List<Preset> listPreset = dadosListaPreset.getListPreset();
      Iterator<Preset> itPreset = listPreset.iterator();
      // "00" pads the pump id to two digits (3 becomes "03"); the volume format keeps three
      // decimals with grouping, with separators taken from the default locale.
      DecimalFormat formatPreset = new DecimalFormat("00");
      DecimalFormat formatVolume = new DecimalFormat("#,##0.000");


      if (listPreset.size() > 0) {
        while (itPreset.hasNext()) {
          Preset preset = itPreset.next();
          int status = preset.getStatusPreset();
          
          String statusDesc = "";
          String volume = "";
          
          // Codes outside 1 to 4 leave the status text empty instead of indexing outside the
          // array.
          if (status >= 1 && preset.getStatusPreset() <= 4) {
             statusDesc = statusPreset[preset.getStatusPreset() - 1];
             // Padded on the right to 11 characters, the length of "ABASTECENDO", so volumes line
             // up; "PRONTO" becomes "PRONTO" plus five spaces.
             statusDesc = StringUtil.completaString(statusDesc, 11, ' ', StringUtil.COMPLETAR_DIREITA);
          } 
          // The volume is shown only when it is greater than zero; a null or zero volume leaves
          // the field blank.
          if (preset.getVolumeAbastecido() != null
              && preset.getVolumeAbastecido().compareTo(new BigDecimal(0)) == 1) {
             volume = formatVolume.format(preset.getVolumeAbastecido()) + " L";
          }
          // e.g. pump 3, status 2, volume 12.5 gives "03 - ABASTECENDO 12.500 L" (decimal
          // separator per locale).
          layout.addLinha(new ItemMenu(formatPreset.format(preset.getProduto().getBomba().getId())
              + " - " + statusDesc + " " + volume));
        }
      } else {
        // A successful query with no presets still shows a screen and waits for confirmation, and
        // the method returns SUCCESS.
        layout.addLinha(new Linha("SEM INFORMACOES DISPONIVEIS"));
      }
      perifericos.confirmaDado(layout);
    } else {
      // A null here means the query threw, which was already logged; only a real non-zero code is
      // logged here.
      if (dadosListaPreset != null) {
        logger.error("Erro ao ler o status das bombas, código: " + dadosListaPreset.getResultado());
      }
      Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(
          CodigoErroIntegracaoEnum.ERRO_CONEXAO_FUSION, "ERRO CONEXAO FUSION"));
      return ERROR;
    }
    return SUCCESS;
  }
}
