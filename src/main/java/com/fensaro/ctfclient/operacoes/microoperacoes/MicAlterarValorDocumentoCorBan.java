/*
 * Works out the document value of a Corban transaction and, when the response allows it, lets the
 * operator type a new one. execute first derives the value from the response's transaction amount,
 * undoing any discount and surcharge already applied, or else takes it from the request's document
 * value. It then calls solicitaValorUsuario to prompt on the peripherals. A changed value is
 * written back to both the request and the response, with discount and surcharge applied again.
 * The result is one of the four string codes, and the two inner exception types carry the cancel
 * and bad-input cases from the prompt back to execute.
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
import com.fensaro.ctfclient.operacoes.contexto.TrataLegadoUtil;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;

/**
 * Permite a alteração do valor da transação referente a coleta de dados (ou Documento) para Corban quando o evento "PERMITE_ALTERACAO_VALOR_CORBAN"
 * está presente.
 */
public class MicAlterarValorDocumentoCorBan {

    /**
     * Returned when a value was captured, whether or not it differs from the previous one.
     */
    public static final String SUCCESS = "SUCCESS";
    public static final String USER_CANCEL = "USER_CANCEL";
    /**
     * Returned when the operator typed no digits or only zeros.
     */
    public static final String INVALID_NUMBER = "INVALID_NUMBER";
    /**
     * Returned when there is no response or it does not allow changing the value, so no prompt is
     * shown.
     */
    public static final String UNECESSARY = "UNECESSARY";
    
    /**
     * Shared by all instances, and obtained with CTFClientCore.class as its category rather than
     * this class.
     */
    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
    private InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
    
    public String execute (Process process) throws ExcecaoNaoLocal
    {
        EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
        SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
        // Stays zero when neither source below supplies a value, which makes the prompt default to
        // "0".
        BigDecimal valor = new BigDecimal(0);
        
        // atualizar o valor do documento a partir do valor da transação, se ele já estiver disponível
        if(saidaApiTefC != null && (saidaApiTefC.getValorTransacao() != null) && saidaApiTefC.getValorTransacao().doubleValue() > 0)
        {
            valor = saidaApiTefC.getValorTransacao();
            
            // A precomputed total already includes discount and surcharge, so both are reversed:
            // an amount of 95 with discount 10 and surcharge 5 gives 95 + 10 - 5 = 100.
            if(saidaApiTefC.isValorTotalJaCalculado())
            {
                // valorTransacao já teve descontos ou acréscimos aplicados, usamos o valor original do documento
                logger.info("Calculando o valor do documento a partir do valor do CTF, valorTransacao: " + valor);
                if(saidaApiTefC.getValorDesconto() != null)
                {
                    valor = valor.add(saidaApiTefC.getValorDesconto());
                    logger.info("desconto: " + saidaApiTefC.getValorDesconto());
                }
                if(saidaApiTefC.getValorAcrescimo() != null)
                {
                    valor = valor.subtract(saidaApiTefC.getValorAcrescimo());
                    logger.info("acr\u00e9scimo: " + saidaApiTefC.getValorAcrescimo());
                }
            }
            logger.info("Valor do documento calculado: " + valor);
            // The derived value is copied into the request even when no prompt follows.
            entradaApiTefC.setValorDocumento(valor);
        }
        else if(entradaApiTefC.getValorDocumento() != null && (saidaApiTefC == null || !saidaApiTefC.isDesconsiderarValorDocumentoCodigoBarras()))
        {
            // Used only when the response has no positive amount and does not flag the barcode
            // document value to be ignored.
            valor = entradaApiTefC.getValorDocumento();
        }
        
        // saidaApiTefC may still be null when the context holds no response yet, so it is checked
        // here.
        if(saidaApiTefC != null && saidaApiTefC.isPermiteAlteracaoValorCorban())
        {
            ControladorPerifericos perifericos = process.getPerifericos();
            
            BigDecimal novoValor;
            try
            {
                // ExcecaoNaoLocal from the peripherals is not caught here and leaves execute.
                novoValor = solicitaValorUsuario(perifericos, valor);
            }
            catch(userCancelException ex)
            {
                return USER_CANCEL;
            }
            catch(invalidNumberException ex)
            {
                return INVALID_NUMBER;
            }
            
            // BigDecimal.equals compares scale as well as value, and the typed value has a scale
            // of two, so 100.00 and 100.0 are treated as different.
            if(novoValor.equals(valor))
            {
                logger.info("Valor do documento n\u00e3o alterado");
            }
            else
            {
                logger.info("Valor do documento alterado de '" + valor + "' para '" + novoValor + "'");
                
                // atualiza os dados de entrada
                entradaApiTefC.setValorDocumento(novoValor);
                
                // atualizar o valorTransacao
                BigDecimal valorTransacao;
                // Reapplies the reversal above in the other direction: a new document value of 120
                // with discount 10 and surcharge 5 gives 120 - 10 + 5 = 115.
                if(saidaApiTefC.isValorTotalJaCalculado())
                {
                    // valorTransacao já teve descontos e acréscimos aplicados, repetimos a lógica
                    if(saidaApiTefC.getValorDesconto() != null)
                    {
                        valorTransacao = novoValor.subtract(saidaApiTefC.getValorDesconto());
                    }
                    else
                    {
                        valorTransacao = novoValor;
                    }
                    if(saidaApiTefC.getValorAcrescimo() != null)
                    {
                        valorTransacao = valorTransacao.add(saidaApiTefC.getValorAcrescimo());
                    }
                    logger.info("Novo Valor da transa\u00e7\u00e3o: '" + valorTransacao + "'");
                }
                else
                {
                    // Without a precomputed total, the transaction amount is the document value
                    // itself.
                    valorTransacao = novoValor;
                }
                saidaApiTefC.setValorTransacao(valorTransacao);
                
                // Receives the new document value after the response has already been updated.
                TrataLegadoUtil.calculaValorTransacao(process, novoValor);
            }
           
            // Reached both when the value changed and when the operator confirmed the same value.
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
     * @throws invalidNumberException
     */
    private BigDecimal solicitaValorUsuario (ControladorPerifericos perifericos, BigDecimal valorInicial) throws ExcecaoNaoLocal, userCancelException, invalidNumberException
    {
        String valorBase;

        if(!valorInicial.equals(new BigDecimal(0)))
        {
            // For a value with two decimals, 12.34 × 100 gives 1234.00, whose text is "1234.00".
            valorBase = valorInicial.multiply(new BigDecimal(100)).toString();
        }
        else
        {
            // After the trim below, this yields a default of "0".
            valorBase = "0000";
        }

        // Drops the last three characters, the decimal point and two decimals, so "1234.00"
        // becomes the cents default "1234".
        String valorDefault = valorBase.substring(0, valorBase.length()-3);

        EventoTeclado teclado = (EventoTeclado)
                perifericos.capturaDado(
                                        new LayoutDisplay(inter.getMessage(MessageEnum.CAPVALDOC_TITLE)),
                                        ConstantesApiAc.CAP_VALOR_DOCUMENTO,
                                        false,
                                        valorDefault,
                                        new long[] { 1 });

        // Ending input with the VOLTA key cancels, and execute turns this into USER_CANCEL.
        if ("VOLTA".equals(teclado.getTeclaFinalizadora()))
        {
            throw new userCancelException();
        }
        else
        {
            // Keeps only the characters the operator actually typed: a read string of 8 characters
            // with 4 typed yields the last 4.
            int indiceInicio = teclado.getStringLida().length() - 
                                teclado.getNumCaracteresDigitados();
            
            String digitos = teclado.getStringLida().substring(indiceInicio);
            
            // No typed characters means there is no number to use.
            if(digitos.equals(""))
            {
                throw new invalidNumberException(); 
            }

            BigDecimal valor = new BigDecimal(digitos);
                
            // A typed value of zero, such as "000", is rejected in the same way.
            if(valor.equals(new BigDecimal(0)))
            {
                throw new invalidNumberException();
            }

            //converte o valor em centavos para reais
            return valor.movePointLeft(2);
        }
    }

    /**
     * Carries the VOLTA key from solicitaValorUsuario to execute; as a non-static inner class,
     * each instance is tied to the enclosing object.
     */
    class userCancelException extends Exception {
        private static final long serialVersionUID = 1L;
    }
    
    /**
     * Carries empty or zero input from solicitaValorUsuario to execute, which maps it to
     * INVALID_NUMBER.
     */
    class invalidNumberException extends Exception {
        private static final long serialVersionUID = 2L;
    }

}
