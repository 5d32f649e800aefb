/*
 * Checks that QR code transactions may run. It resolves the terminal identity, either through the
 * multi-EC identifier or from config, then requires QR code to be enabled in that terminal's
 * start-of-day data, and then requires a reachable pinpad, in that order.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.ControladorInicioDia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorMultiEC;
import com.fensaro.ctfclient.servicos.IdentTerminal;

public class MicCheckQrCodeParam extends MicAbstractBase
{
   public static final String SUCCESS = "SUCCESS";
   public static final String ERROR = "ERROR";

   @Override
   public String execute(Process process) throws ExcecaoNaoLocal
   {
      boolean multiEC = config.isMultiEC();
      try
      {
         IdentTerminal identTerminal;
         if ( multiEC )
         {
            ControladorMultiEC controladorMultiEC = ControladorMultiEC.getInstance();
            try
            {
               // A resolution failure returns ERROR without setting an integration error in the
               // context.
               identTerminal = controladorMultiEC.determinarTerminal(this.entradaIntegracao.getIdentificadorMultiEC());
            }
            catch ( Exception e )
            {
               logger.error( "Falha ao obter identificação do terminal: " + e.getMessage() );
               return ERROR;
            }
         }
         else
         {
            identTerminal = new IdentTerminal(config.getEstabelecimento(), config.getLoja(), config.getTerminal());
         }

         ControladorInicioDia controladorInicioDia = ControladorInicioDia.getInstance();

         if (!controladorInicioDia.getDadosInicioDia(identTerminal).isQrCode()) {
            // A disabled QR code is the only failure here that also sets errorCode 1.
            this.contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.OPERACAO_NAO_PERMITIDA, "As transações de QR Code não estão habilitadas para esse EC!"));
            this.contexto.setErrorCode(1);
            return ERROR;
         }
      }
      catch ( Exception e )
      {
         // Failures while loading start-of-day data, including a null result, are only logged; no
         // integration error is set.
         logger.warn("Falha ao obter dados do dia: " + e.getMessage());
         return ERROR;
      }

      // Verifica se o PINPAD está conectado
      if (tryGetPin(process) == null) {
         logger.error("Não é possível fazer transações QR Code sem pinpad!");

         this.contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.CONECTE_PIN_PAD, MSG_SEM_PINPAD));
         return ERROR;
      }

      return SUCCESS;
   }
}
