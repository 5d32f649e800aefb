/*
 * Asks the operator for a Corban payment amount when the response in the context allows it, and
 * stores that amount in the request as the transaction value. execute checks the response flag,
 * calls solicitaValorUsuario, and maps the outcome to one of three string codes. The prompt
 * repeats until the typed digits parse to a non-zero number, so only cancelling with VOLTA ends it
 * without a value. The typed cents are returned in reais.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;

public class MicAlterarValorPagamentoCorBan {
    public static final String SUCCESS = "SUCCESS";
    public static final String USER_CANCEL = "USER_CANCEL";
    /**
     * Returned when there is no response or it does not allow the payment value to be captured.
     */
    public static final String UNECESSARY = "UNECESSARY";


	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);   
	InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();	

    public String execute (Process process) throws ExcecaoNaoLocal
    {
        EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
        SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
        
        if(saidaApiTefC != null && saidaApiTefC.isPermiteAlteracaoValorPagamentoCorban())
        {
            ControladorPerifericos perifericos = process.getPerifericos();            
            BigDecimal valor;
            
            try
            {
                // The start value is always zero here, so the prompt receives an empty default.
                valor = solicitaValorUsuario(perifericos, new BigDecimal(0));
            }
            catch(userCancelException ex)
            {
                return USER_CANCEL;
            }
           
            logger.info("Valor do pagamento capturado: '" + valor + "'");
            // Unlike the document flow, the value goes into the request's transaction amount and
            // nothing in the response is changed.
            entradaApiTefC.setValorTransacao(valor);
            return SUCCESS;
        }

        return UNECESSARY;
    }    
    
    /**
     * Método responsável por solicitar o valor da transação ao usuário
     * 
     * @param perifericos
     * @param valorInicial
     * @return BigDecimal : valor lido
     * @throws ExcecaoNaoLocal
     * @throws userCancelException 
     */
    private BigDecimal solicitaValorUsuario (ControladorPerifericos perifericos, BigDecimal valorInicial) throws ExcecaoNaoLocal, userCancelException
    {
        String valorBase;
        // Zero reference that the loop and the final check compare against.
        BigDecimal valorAtual = new BigDecimal(0);

        if(!valorInicial.equals(new BigDecimal(0)))
        {
            valorBase = valorInicial.multiply(new BigDecimal(100)).toString();
        }
        else
        {
            // With three characters, the trim below leaves an empty default.
            valorBase = "000";
        }

        // Removes the last three characters: "000" becomes "" and a two-decimal value such as
        // 12.34 ("1234.00") becomes "1234".
        String valorDefault = valorBase.substring(0, valorBase.length()-3);

        BigDecimal valor = null;
        
        // repete a captura até obter um valor numérico diferente de zero
        while (valor == null || valor.compareTo(valorAtual) == 0)
        {            
            EventoTeclado teclado = (EventoTeclado)
                    perifericos.capturaDado(
                                            new LayoutDisplay(inter.getMessage(MessageEnum.CAPVALPAG_TITLE)),
                                            ConstantesApiAc.CAP_VALOR_PAGAMENTO,
                                            false,
                                            valorDefault,
                                            new long[] { 1 });

            // VOLTA leaves the loop at once by throwing, and execute returns USER_CANCEL.
            if ("VOLTA".equals(teclado.getTeclaFinalizadora()))
            {
                throw new userCancelException();
            }
            else
            {
                // Keeps only the characters typed, counted back from the end of the read string.
                int indiceInicio = teclado.getStringLida().length() - 
                                    teclado.getNumCaracteresDigitados();
                
                String digitos = teclado.getStringLida().substring(indiceInicio);
                
                try
                {
                    // The loop test uses compareTo, which ignores scale, so "00" also counts as
                    // zero and the prompt is shown again.
                    valor = new BigDecimal(digitos);
                }
                catch (NumberFormatException nfe)
                {
                    // Empty or non-numeric input is discarded and the prompt shown again, with
                    // valor keeping its previous null or zero.
                    continue;
                }
            }
        }
        
        if (valor != null && valor.compareTo(valorAtual) != 0)
        {
            // Converts typed cents to reais: "1500" becomes 15.00.
            return valor.movePointLeft(2);
        }
        else
        {
            return valor;
        }
    }

    /**
     * Thrown on VOLTA; as a non-static inner class, each instance is bound to the enclosing
     * object.
     */
    class userCancelException extends Exception {
        private static final long serialVersionUID = 1L;
    }
    
    class invalidNumberException extends Exception {
        private static final long serialVersionUID = 2L;
    }
}
