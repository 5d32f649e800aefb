/*
 * Settles the surcharge on the TEF input: it may take it from the query output, a value already
 * set, or the integration entry, or it may prompt the operator on the peripherals. execute reads
 * the shared Contexto input and output objects and tries these sources in a fixed order. When
 * capture is needed, it collects fine and interest separately through capturaValor or the whole
 * surcharge at once. capturaValorAcrescimo then writes the result back and adjusts an already
 * computed transaction total.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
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
import java.text.DecimalFormat;

public class MicCapturaValorAcrescimo 
{
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String SUCCESS = "SUCCESS";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String FILLED = "FILLED";
	public static final String INVALID_NUMBER = "INVALID_NUMBER";
	
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
	private InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance(); 
	
	/**
	 * Thrown by capturaValor when a prompt ends with the VOLTA key, so execute needs only one
	 * catch per part to return USER_CANCEL.
	 */
	@SuppressWarnings("serial")
	private class UserCancelException extends Exception{}
	
    public String execute(Process process) throws ExcecaoNaoLocal 
	{
        // The default shown in the prompts is zero unless the query output carries a surcharge.
        BigDecimal valorAcrescimo = new BigDecimal(0);
		
		ControladorPerifericos perifericos = process.getPerifericos();
        EntradaApiTefC apiEntrada =  Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC apiSaida = Contexto.getContexto().getSaidaApiTefC();
		
		Boolean procuraMsgPCF = true;
		
		if(apiSaida != null)
		{
			if(apiSaida.getValorAcrescimo() != null)
			{
				valorAcrescimo = apiSaida.getValorAcrescimo();
			}
			
			// With no capture flag, the queried amounts are copied without prompting. Fine and
			// interest are copied only when present, so a null leaves the input's own value in
			// place.
			if(!apiSaida.isCapturaAcrescimo())
			{
				logger.info("Assumindo o acréscimo retornado pela consulta");
				apiEntrada.setValorAcrescimo(valorAcrescimo);
				
				if(apiSaida.getValorMultaCorban() != null)
					apiEntrada.setValorMultaCorban(apiSaida.getValorMultaCorban());
				
				if(apiSaida.getValorJurosCorban() != null)
					apiEntrada.setValorJurosCorban(apiSaida.getValorJurosCorban());
				
				return UNECESSARY;
			}
			else
			{
				// Capture is flagged, but the input already holds a surcharge, which is kept.
				if(apiEntrada.getValorAcrescimo() != null)
				{
					return SUCCESS;
				}
				else
				{
					procuraMsgPCF = true;
				}
			}
		}
		else
		{
			// Without a query output, capture goes ahead only when the configuration enables
			// charge capture; otherwise the method ends in UNECESSARY after the checks below.
			if(!ControladorConfCTFClient.getInstance().getConfig().isCapturaEncargosCCB())
			{
				procuraMsgPCF = false;
			}
		}
		
    	// A set input surcharge can only reach this check when there is no query output, since the
    	// other paths returned above.
    	if(apiEntrada.getValorAcrescimo()!= null)
    	{
    		return FILLED;
    	}
    	
    	// An integration entry that controls the surcharge takes precedence over any prompt.
    	if(Contexto.getContexto().getEntradaIntegracao() != null && Contexto.getContexto().getEntradaIntegracao().isValorAcrescimoCtrl() )
    	{
			logger.info("Assumindo o acréscimo informado pela AC");
			apiEntrada.setValorAcrescimo(Contexto.getContexto().getEntradaIntegracao().getValorAcrescimo());
			return SUCCESS;
		}
		
    	if(procuraMsgPCF)
    	{
			BigDecimal valorMulta = null;
			BigDecimal valorJuros = null;
			boolean captuDireta = false;
			
			// With no query output, there are no fine or interest flags, so the whole surcharge
			// is captured directly.
			if(apiSaida != null && (apiSaida.isCapturaValorMulta() || apiSaida.isCapturaValorJuros()))
			{
				// Each part is prompted only when its flag is set, with the queried amount as
				// default. Otherwise the queried amount, if any, is taken as it is, and a part
				// left null adds nothing to the total.
				if (apiSaida.isCapturaValorMulta()) 
				{
					try
					{
						valorMulta = capturaValor(apiSaida.getValorMultaCorban(), perifericos, inter.getMessage(MessageEnum.CAPVALACR_MULTA), ConstantesApiAc.CAP_VALOR_MULTA);
					}
					catch(UserCancelException e)
					{
						return USER_CANCEL;
					}
					logger.info("Valor de multa capturado "+valorMulta);
				} 
				else
				{
					if (apiSaida.getValorMultaCorban() != null) 
					{
						logger.info("Assumindo a multa retornada pela consulta: "+apiSaida.getValorMultaCorban());
						valorMulta = apiSaida.getValorMultaCorban();
					}
				}
				
				if (apiSaida.isCapturaValorJuros()) 
				{
					try
					{
						valorJuros = capturaValor(apiSaida.getValorJurosCorban(), perifericos, inter.getMessage(MessageEnum.CAPVALACR_JUROS), ConstantesApiAc.CAP_VALOR_JUROS);
					}
					catch(UserCancelException e)
					{
						return USER_CANCEL;
					}
					logger.info("Valor de juros capturado "+valorJuros);
				} 
				else 
				{
					if(apiSaida.getValorJurosCorban() != null) 
					{
						logger.info("Assumindo os juros retornado pela consulta: "+apiSaida.getValorJurosCorban());
						valorJuros = apiSaida.getValorJurosCorban();
					}
				}
			}
			else
			{
				captuDireta = true;
			}
			
			return capturaValorAcrescimo(valorAcrescimo, perifericos, captuDireta, valorMulta, valorJuros);
			
    	}
    	else
    	{
    		logger.info("CTFClient configurado para não capturar engargos para CCB");
			return UNECESSARY;
    	}
	}
	
	/**
	 * Stores the final surcharge and returns SUCCESS or USER_CANCEL. In direct mode the default is
	 * shown in cents: 12.34 times 100 is formatted by the pattern # as 1234. The typed digits are
	 * read back as cents, so 1550 becomes 15.50 and an empty entry becomes 0.00. Otherwise fine
	 * and interest are stored one by one and summed.
	 */
	private String capturaValorAcrescimo(BigDecimal valorDefault, ControladorPerifericos perifericos, boolean capturaDireta, BigDecimal valorMulta, BigDecimal valorJuros) throws ExcecaoNaoLocal
	{
		EntradaApiTefC apiEntrada =  Contexto.getContexto().getEntradaApiTefC();
		
		BigDecimal valorAcrescimoTotal = null;
		
		if(capturaDireta)
    	{
			DecimalFormat format = new DecimalFormat("#");
			String valorString = format.format(valorDefault.multiply(new BigDecimal(100)));
			EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(new LayoutDisplay(inter.getMessage(MessageEnum.CAPVALACR_TITLE)), ConstantesApiAc.CAP_VALOR_ACRESCIMO, valorString, true);
			if(! "VOLTA".equals(eventoTeclado.getTeclaFinalizadora()))
			{
				// Keeps only the trailing characters the operator typed: a read string of length 6
				// with 4 typed characters is cut from index 2.
				int numcCarac = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
				valorString = eventoTeclado.getStringLida().substring(numcCarac);
				if (valorString.equals("")) 
				{
					valorString = "000";
				}
				valorAcrescimoTotal = new BigDecimal(valorString).movePointLeft(2);
				apiEntrada.setValorAcrescimo(valorAcrescimoTotal);
			}
			else
			{
				return USER_CANCEL;
			}
		}
		else
		{
			valorAcrescimoTotal = new BigDecimal(0);
			
			if(valorMulta!=null)
			{
				apiEntrada.setValorMultaCorban(valorMulta);
				valorAcrescimoTotal = valorAcrescimoTotal.add(valorMulta);
			}
			if(valorJuros!=null)
			{
				apiEntrada.setValorJurosCorban(valorJuros);
				valorAcrescimoTotal = valorAcrescimoTotal.add(valorJuros);
			}
			apiEntrada.setValorAcrescimo(valorAcrescimoTotal);
		}
		
		SaidaApiTefC saidaApi = Contexto.getContexto().getSaidaApiTefC();
		
    	// When the output total already includes the old surcharge, it is shifted by the
    	// difference: a transaction of 100.00 with default 10.00 and new total 15.50 gives 105.50.
    	// equals also compares scale, so 10 and 10.00 differ here, but the difference added is
    	// then zero.
    	if(saidaApi != null && saidaApi.getValorTransacao() != null && saidaApi.isValorTotalJaCalculado() && !valorDefault.equals(valorAcrescimoTotal) )
    	{
    		BigDecimal valorAtualizadoTransacao = saidaApi.getValorTransacao().add( valorAcrescimoTotal.subtract(valorDefault) );   
    		logger.info("Novo valor da transação: "+valorAtualizadoTransacao);
    		saidaApi.setValorTransacao(valorAtualizadoTransacao);
    	}
		
		return SUCCESS;
	}
	
	/**
	 * Prompts for one amount, showing the default in cents with null treated as zero, and returns
	 * the typed cents as a two-decimal value. The VOLTA key throws instead of returning.
	 */
	private BigDecimal capturaValor(BigDecimal valorDefault, ControladorPerifericos perifericos, String msg, ConstantesApiAc.TipoCampo tipoCampo) throws ExcecaoNaoLocal, UserCancelException {
		
		BigDecimal valorDefault2 = (valorDefault == null) ? new BigDecimal(0) : valorDefault;
		
		DecimalFormat format = new DecimalFormat("#");
		
		String valorString = format.format(valorDefault2.multiply(new BigDecimal(100)));
		EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(new LayoutDisplay(msg), tipoCampo, valorString, true);
		
		if("VOLTA".equals(eventoTeclado.getTeclaFinalizadora()))
		{
			throw new UserCancelException ();
		}
		else
		{
			int numcCarac = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
			valorString = eventoTeclado.getStringLida().substring(numcCarac);
			if (valorString.equals("")) 
			{
				valorString = "000";
			}
			return new BigDecimal(valorString).movePointLeft(2);
		}
	}
}
