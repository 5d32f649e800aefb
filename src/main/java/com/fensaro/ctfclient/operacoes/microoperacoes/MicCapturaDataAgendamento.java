/*
 * Captures and checks the scheduling (due) date of a transaction, either from the integration
 * input or from a six-digit ddMMyy entry on the keypad. execute first reads the minimum and
 * maximum day limits from the TEF output into fields, and isDataMinAgendamento and
 * isDataAgendamentoValida then read those fields. A date that passes every check is written
 * through setDataVencimento. A rejected keypad entry shows a message, and the key that closes it
 * picks between INVALID_DATE and USERCANCEL. Integration failures are recorded on the context as
 * an error code instead of being shown.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class MicCapturaDataAgendamento extends MicAbstractBase{
	
	/**
	 * These are the outcome codes returned by execute. The _AC variants come only from the
	 * integration path, which shows no prompt and reports through contexto.setErroIntegracao.
	 */
	public static final String FILLED="FILLED";
	public static final String SUCESS="SUCESS";
	public static final String INVALID_DATE="INVALID_DATE";
	public static final String USERCANCEL="USERCANCEL";
	public static final String EXCEDE_PRAZO="EXCEDE_PRAZO";
	public static final String INVALID_DATE_AC="INVALID_DATE_AC";
	public static final String EXCEDE_PRAZO_AC="EXCEDE_PRAZO_AC";
	/**
	 * Maximum days after the transaction, copied from the TEF output by execute. It is -1 until
	 * then, and any negative value leaves the upper bound open in isDataAgendamentoValida.
	 */
	private int prazoAgendamentoDia = -1;
	/**
	 * Minimum days after the transaction, copied by execute and added to the transaction day in
	 * isDataMinAgendamento. It is still -1 if the validators run before execute.
	 */
	private int prazoMinimoAgendamentoDia = -1;
	
	public String execute(com.fensaro.ctfclient.operacoes.Process processo) throws ExcecaoNaoLocal{
		EntradaApiTefC entradaApiTefC		= contexto.getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC 			= contexto.getSaidaApiTefC();
		ControladorPerifericos perifericos 	= processo.getPerifericos();
		
		// A debit due date that is already filled ends the step at once, with no prompt and no
		// revalidation.
		if(entradaApiTefC.getDataVencimentoDebito() != null){
			return FILLED;
		}
		
		prazoAgendamentoDia = saidaApiTefC.getMaximaDiaPre();
		prazoMinimoAgendamentoDia = saidaApiTefC.getMinDiasPre();
		
        // Non-cancellation operations that carry a flagged reference date are checked silently.
        // isValidaAgendamentoCancelamento is only reached once entradaIntegracao is known to be
        // non-null.
        if(entradaIntegracao != null && isValidaAgendamentoCancelamento() && entradaIntegracao.isDataReferenciaCtrl()){
        	// The minimum is tested first, so a date below it gets ERRO_5313.
        	// isDataAgendamentoValida would also reject such a date, but it would report the
        	// exceed-limit code instead.
        	if(!isDataMinAgendamento(processo.getStartProcess(), entradaIntegracao.getDataReferencia())){
        		contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_5313, inter.getMessage(MessageEnum.CAPDATAGE_INVALID_DATE)));
        		return INVALID_DATE_AC;
        	}else if(!isDataAgendamentoValida(processo.getStartProcess(), entradaIntegracao.getDataReferencia())){
                contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.CAPDAT1PAR_EXCEDE_PRAZO, inter.getMessage(MessageEnum.CAPDATAGE_EXCEDE_PRAZO)));
                return EXCEDE_PRAZO_AC;
            }
            setDataVencimento(entradaApiTefC, entradaIntegracao.getDataReferencia());
            return SUCESS;
        }
		
        // Without integration input, operacao stays 0. That matches neither cancellation key, so
        // the normal title is shown and the cancellation check below is skipped.
        int operacao = 0;
		if(entradaIntegracao != null){
			operacao = entradaIntegracao.getOperacao();
		}
		
		String valorDigitado = "";
		boolean lerDigitacao = true;
		// The prompt repeats until exactly six characters are entered. The VOLTA key leaves at any
		// point.
		while(lerDigitacao){	
			String titulo = null;
			if(operacao == OperationEnum.OP_CANCELAMENTO_GENERICO.getKey() || operacao == OperationEnum.OP_CANCELAMENTO_DIGITADO.getKey()){
				titulo = inter.getMessage(MessageEnum.CAPDATAGE_TITLE_CANCEL);
			}else{
				titulo = inter.getMessage(MessageEnum.CAPDATAGE_TITLE);
			}
			EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(new LayoutDisplay(titulo),
		            ConstantesApiAc.CAP_DATA_AGENDAMENTO, 0, true, 10, true);
		        
	        if("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())){
	        	// Fluxo Alternativo - Usuário cancela captura
	        	return USERCANCEL;
	        }
	        
	        int numCaracteresDigitados = eventoTeclado.getNumCaracteresDigitados();
			// Only the first numCaracteresDigitados characters of the returned buffer count as the
			// entry.
			valorDigitado = (eventoTeclado.getStringLida()).substring(0, numCaracteresDigitados);
			if(valorDigitado.length() == 6){
				lerDigitacao = false;
			}
		}
		
		Date data;
		try{
			SimpleDateFormat sdf = new SimpleDateFormat("ddMMyy");
			// Non-lenient parsing rejects impossible values such as day 31 of month 02 or month
			// 13. The resulting ParseException reaches the catch below.
			sdf.setLenient(false);
			data = sdf.parse(valorDigitado);
			Calendar calendar = new GregorianCalendar();
			
			int prazoAgendamenDias = saidaApiTefC.getMinDiasPre();
			// A minimum of 0 is raised to 1, so the earliest accepted date is always at least
			// tomorrow. With a minimum of 0 and an entry equal to today, the earliest date is one
			// day later than the entry, and the entry is rejected.
			if(prazoAgendamenDias == 0) prazoAgendamenDias = 1;
			
			// Valida se o cancelamento é menor ou igual a data da transação
			if(operacao == OperationEnum.OP_CANCELAMENTO_GENERICO.getKey() && data.compareTo(entradaApiTefC.getDataTransacao()) != 1){
				// For a generic cancellation, the entered date must fall strictly after the
				// transaction date. When the message is closed with ENTRA, both due dates are
				// cleared. Any other key ends as a user cancel.
				String resposta = exibeMensagemDataInvalida(perifericos, inter.getMessage(MessageEnum.CAPDATAGE_INVALID_DATE));
				
				if(resposta.equals("ENTRA")){
					setDataVencimento(entradaApiTefC, null);
					return INVALID_DATE;    
				}else{
					return USERCANCEL;
				}
						 
			}
			
			// Formatting today and parsing it back drops the time of day, so the count starts at
			// midnight. With a minimum of 2, the earliest accepted date is two calendar days from
			// today.
			calendar.setTime(sdf.parse(sdf.format(new Date())));
			calendar.add(Calendar.DAY_OF_MONTH, prazoAgendamenDias);					
			// Date.compareTo gives 1 when the earliest allowed date lies after the entered one,
			// which means the entry is too early.
			if(calendar.getTime().compareTo(data) == 1){
				String resposta = exibeMensagemDataInvalida(perifericos, inter.getMessage(MessageEnum.CAPDATAGE_INVALID_DATE));
				if(resposta.equals("ENTRA")){
					setDataVencimento(entradaApiTefC, null);
					return INVALID_DATE;    
				}else{
					return USERCANCEL;
				}
			}else if(!isDataAgendamentoValida(processo.getStartProcess(), data)) {
				String resposta = exibeMensagemPrazoExcedido(perifericos, inter.getMessage(MessageEnum.CAPDATAGE_EXCEDE_PRAZO));
				if(resposta.equals("ENTRA")){
					setDataVencimento(entradaApiTefC, null);
					return EXCEDE_PRAZO;    
				}else{
					return USERCANCEL;
				}				
			}
		}catch(Exception e){
			String resposta = exibeMensagemDataInvalida(perifericos, inter.getMessage(MessageEnum.CAPDATAGE_INVALID_DATE));
			if(resposta.equals("ENTRA")){
				setDataVencimento(entradaApiTefC, null);
				return INVALID_DATE;    
			}else{
				return USERCANCEL;
			}
    	}
		setDataVencimento(entradaApiTefC, data);
		return SUCESS;
	}
	
	/**
	 * The debit due date is always set, and passing null clears it. The general due date is also
	 * set unless the card is DIGITADO and the plan is PREDATADO.
	 */
	private void setDataVencimento(EntradaApiTefC entrada, Date data){
		entrada.setDataVencimentoDebito(data);
		if(contexto.getCartao() != Cartao.DIGITADO || contexto.getPlano() == null || contexto.getPlano() != Plano.PREDATADO){
			entrada.setDataVencimento(data);
		}
	}

	/**
	 * Valida se a data de agendamento atende ao prazo mínimo
	 * @param dataTransacao Data da transação
	 * @param dataReferencia Data de referência do agendamento
	 * @return True caso atenda ao prazo mínimo
	 */
	public boolean isDataMinAgendamento(Date dataTransacao, Date dataReferencia) {		
		// Formatting and re-parsing with ddMMyyyy drops the time of day. With a minimum of 2, a
		// date two days after the transaction passes and a date one day after fails.
		try{
			SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
			Date dataTransacResetHora = sdf.parse(sdf.format(dataTransacao));
			Date dataVencimentoResetHora = sdf.parse(sdf.format(dataReferencia));
			
			GregorianCalendar vencimentoMin = new GregorianCalendar();
			vencimentoMin.setTime(dataTransacResetHora);
			vencimentoMin.add(Calendar.DAY_OF_MONTH, prazoMinimoAgendamentoDia);
			return !dataVencimentoResetHora.before(vencimentoMin.getTime());
		} catch(ParseException ex){
			return false;
		}
	}
	
	/**
	 * Returns false for any date below the minimum. When prazoAgendamentoDia is 30, a date 30 days
	 * after the transaction passes and one 31 days after fails. Both dates are stripped of their
	 * time first.
	 */
	public boolean isDataAgendamentoValida(Date dataTransacao, Date dataReferencia){
		try{
			SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
			Date dataTransacResetHora = sdf.parse(sdf.format(dataTransacao));
			Date dataVencimentoResetHora = sdf.parse(sdf.format(dataReferencia));
			 
			if (!isDataMinAgendamento(dataTransacResetHora, dataVencimentoResetHora)){
				return false;
			}
			
			GregorianCalendar vencimentoMax = new GregorianCalendar();
			vencimentoMax.setTime(dataTransacResetHora);
			// A negative maximum, including the initial -1, means no upper limit.
			if (prazoAgendamentoDia >= 0) {
		        vencimentoMax.add(Calendar.DAY_OF_MONTH, prazoAgendamentoDia);
	        	return !dataVencimentoResetHora.after(vencimentoMax.getTime());
	        } else {
	        	return true;
	        }
		}catch(ParseException ex){
			return false;
		}
	}
	
	/**
	 * Returns the key that closed the message. Callers treat ENTRA as a confirmation and any other
	 * key as a cancel.
	 */
	private String exibeMensagemPrazoExcedido(ControladorPerifericos perifericos,String msg) throws ExcecaoNaoLocal {
		EventoTeclado evento = (EventoTeclado)perifericos.confirmaDado(new LayoutDisplay(msg));
		return evento.getTeclaFinalizadora();
	}
	
	private String exibeMensagemDataInvalida(ControladorPerifericos perifericos,String msg) throws ExcecaoNaoLocal {
		EventoTeclado evento = (EventoTeclado)perifericos.confirmaDado(new LayoutDisplay(msg));
		return evento.getTeclaFinalizadora();
	}

	/**
	 * True when the integration operation is neither a generic nor a typed cancellation. It reads
	 * entradaIntegracao directly, so that value must not be null.
	 */
	private boolean isValidaAgendamentoCancelamento() {
		return entradaIntegracao.getOperacao() != OperationEnum.OP_CANCELAMENTO_GENERICO.getKey() && entradaIntegracao.getOperacao() != OperationEnum.OP_CANCELAMENTO_DIGITADO.getKey();
	} 
}
