/*
 * Sets the due date of the first instalment in entradaApiTefC.setDataVencimento. If the date is
 * not needed, today is used. If one is already set, execute returns FILLED. If the integration
 * supplies a reference date, that date is validated and used without any prompt. Otherwise the
 * keyboard is asked for a ddMMyy date until a 6-digit entry, or an allowed empty one, is typed.
 * The typed date is then checked against the transaction date, the process start and the limit in
 * days or months. An error screen confirmed with ENTRA clears the date and returns INVALID_DATE or
 * EXCEDE_PRAZO. Since execute prompts only while the date is null, the next call asks again. Any
 * other key returns USERCANCEL.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.DateUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class MicCapturaData1Parcela extends MicAbstractBase {
	/**
	 * execute returns one of these keys. The _AC variants report integration-input errors, which
	 * are never shown on the display.
	 */
	public final static String SUCESS = "SUCESS";
	public final static String INVALID_DATE = "INVALID_DATE";
	public final static String UNECESSARY = "UNECESSARY";
	public final static String FILLED = "FILLED";
	public final static String USERCANCEL = "USERCANCEL";
	public final static String INVALID_DATE_AC = "INVALID_DATE_AC";
	public final static String EXCEDE_PRAZO = "EXCEDE_PRAZO";
	public final static String EXCEDE_PRAZO_AC = "EXCEDE_PRAZO_AC";

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {

		EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();
		ControladorPerifericos perifericos = process.getPerifericos();
		String strDigitada = "";
		boolean captouData = true;

		// Verifica se a informacao de data da 1ª parcela deve ser capturada
		if (!saidaApiTefC.isData1Parcela()) {
			// Today's date is stored rather than leaving the field null.
			entradaApiTefC.setDataVencimento(new Date());
			return UNECESSARY;
		}

		// Verifica se ja foi capturada data da primeira parcela
		if (entradaApiTefC.getDataVencimento() == null) {

			// Verica se eh obrigatorio o preenchimento da data
			if (entradaIntegracao != null && isValida1ParcelaCancelamento()) {
				// A reference date from the integration replaces keyboard capture completely.
				if (entradaIntegracao.isDataReferenciaCtrl()) {
					int operacao = entradaIntegracao.getOperacao();
					// Operations that include a cash-price instalment must carry a reference date
					// on the process start day. For all other operations that same day is
					// rejected: a process started on day D with reference D returns
					// INVALID_DATE_AC for a non-cash-price operation.
					if(isTransacaoComParcAvista(operacao)) {

						if (!DateUtil.equalsData(entradaIntegracao.getDataReferencia(), process.getStartProcess())) {
							contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_5313,
									inter.getMessage(MessageEnum.CAPDAT1PAR_INVALID_DATE)));
							return INVALID_DATE_AC;
						}
					} else if (!isTransacaoComParcAvista(operacao) && DateUtil.equalsData(entradaIntegracao.getDataReferencia(), process.getStartProcess())){					
						contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_5313,
								inter.getMessage(MessageEnum.CAPDAT1PAR_INVALID_DATE)));
						return INVALID_DATE_AC;
					}
					
					// The reference date must also not fall before the process start day, nor more
					// than getMaximoDiasCDC days after it.
					if (!isData1ParcelaValida(process.getStartProcess(), entradaIntegracao.getDataReferencia())) {
						contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.CAPDAT1PAR_EXCEDE_PRAZO,
								inter.getMessage(MessageEnum.CAPDAT1PAR_EXCEDE_PRAZO)));
						return EXCEDE_PRAZO_AC;
					}
					
					// Coloca a data de vencimento como Data de referencia da integracao
					entradaApiTefC.setDataVencimento(entradaIntegracao.getDataReferencia());
					return SUCESS;
				}
				
				else {
					
					// Without a reference date, only an operation that is both mandatory and
					// cash-price gets today's date automatically. Every other case falls through
					// to the keyboard prompt.
					if(isData1ParcelaObrigarotoria(entradaIntegracao.getOperacao()) && isTransacaoComParcAvista(entradaIntegracao.getOperacao())) {
						// Coloca a data de vencimento como Data atual da integração
						entradaApiTefC.setDataVencimento(new Date());
						return SUCESS;
					}
					
				}
			}



			// The loop stops only on a 6-digit entry, an empty entry that is allowed, or the VOLTA
			// key.
			while (captouData) {
				EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(
						new LayoutDisplay(inter.getMessage(MessageEnum.CAPDAT1PAR_TITLE)),
						ConstantesApiAc.CAP_DATA_1_PARCELA, 0, true, 10, true);

				// VOLTA ends the step at once and leaves the due date null.
				if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
					return USERCANCEL;

				} else {
					int tamLido = eventoTeclado.getNumCaracteresDigitados();
					// Only the characters actually typed are kept from the captured buffer.
					strDigitada = eventoTeclado.getStringLida().substring(0, tamLido);

					// Verifica se data foi digitada corretamente
					if (strDigitada.length() != 6) {
						// An empty entry is refused for CREDIARIO, and for CDC when the date is
						// mandatory, and an invalid-date message is shown. A non-empty entry of
						// the wrong length is asked again silently. Any other empty entry ends the
						// loop and is later replaced by today's date.
						if (strDigitada.isEmpty() && (contexto.getPlano() == Plano.CREDIARIO
								|| (contexto.getPlano() == Plano.CDC && saidaApiTefC.isData1ParcelaObrigatoria()))) {
							// informa que a data eh invalida
							exibeMensagemDataInvalida(perifericos, inter.getMessage(MessageEnum.CAPDAT1PAR_INVALID_DATE));
						} else if (!strDigitada.isEmpty()) {
							// tamanho incompleto: solicita a data novamente
						} else {
							captouData = false;
						}
					} else {
						captouData = false;
					}
				}
			}

			try {
				// Non-lenient parsing makes impossible dates such as "310299" (31 February) throw,
				// which the catch below turns into an invalid-date screen.
				SimpleDateFormat formatoData = new SimpleDateFormat("ddMMyy");
				formatoData.setLenient(false);

				if (strDigitada.isEmpty()) {
					entradaApiTefC.setDataVencimento(new Date());
				} else {
					entradaApiTefC.setDataVencimento(formatoData.parse(strDigitada));
				}

				// Verifica se data da 1ª parcela é maior ou igual a data da transacao
				if (entradaIntegracao != null && !isValida1ParcelaCancelamento()
						&& entradaApiTefC.getDataVencimento().compareTo(entradaApiTefC.getDataTransacao()) == -1) {
					// Applies only when integration input exists and the operation is not a
					// cancellation; the due date must not be earlier than the transaction date.
					String ret = exibeMensagemDataInvalida(perifericos, inter.getMessage(MessageEnum.CAPDAT1PAR_INVALID_DATE));
					if (ret.equals("ENTRA")) {
						entradaApiTefC.setDataVencimento(null);
						return INVALID_DATE;
					} else {
						return USERCANCEL;
					}
				}

				// The process start has its time removed first, so a due date on the start day
				// itself passes.
				if (!isData1ParcelaAPartirDeHoje(process.getStartProcess())) {
					String ret = exibeMensagemPrazoExcedido(perifericos, inter.getMessage(MessageEnum.CAPDAT1PAR_INVALID_DATE));
					if (ret.equals("ENTRA")) {
						entradaApiTefC.setDataVencimento(null);
						return INVALID_DATE;
					} else {
						return USERCANCEL;
					}
				}

				// Both the integration path and this one use isData1ParcelaValida, but this
				// overload also allows a limit in months.
				if (!isData1ParcelaValida(process.getStartProcess())) {
					
					String ret = exibeMensagemPrazoExcedido(perifericos, inter.getMessage(MessageEnum.CAPDAT1PAR_EXCEDE_PRAZO));
					if (ret.equals("ENTRA")) {
						entradaApiTefC.setDataVencimento(null);
						return EXCEDE_PRAZO;
					} else {
						return USERCANCEL;
					}
				}
				
			} catch (Exception e) {
				// informa que a data eh invalida
				String ret = exibeMensagemDataInvalida(perifericos, inter.getMessage(MessageEnum.CAPDAT1PAR_INVALID_DATE));
				// Parse errors and any other exception thrown in the block above all lead to the
				// same invalid-date screen.
				if (ret.equals("ENTRA")) {
					entradaApiTefC.setDataVencimento(null);
					return INVALID_DATE;
				} else {
					return USERCANCEL;
				}
			}
			// Reached only after the date was set and all checks passed.
			return SUCESS;
		}
		// A due date set before the call is kept without any further validation.
		return FILLED;
	}

	/**
	 * Shows the message and returns the key that closed it. "ENTRA" means retry and anything else
	 * means cancel.
	 */
	private String exibeMensagemPrazoExcedido(ControladorPerifericos perifericos, String msg) throws ExcecaoNaoLocal {
		EventoTeclado eventoTeclado = (EventoTeclado) perifericos.confirmaDado(new LayoutDisplay(msg));
		return eventoTeclado.getTeclaFinalizadora();
	}

	private String exibeMensagemDataInvalida(ControladorPerifericos perifericos, String msg) throws ExcecaoNaoLocal {
		EventoTeclado eventoTeclado = (EventoTeclado) perifericos.confirmaDado(new LayoutDisplay(msg));
		return eventoTeclado.getTeclaFinalizadora();
	}

	/**
	 * True for every operation except the seven listed.
	 */
	private boolean isData1ParcelaObrigarotoria(int operacao) {

		boolean isData1ParcelaObrigarotoria = false;

		if ((operacao != OperationEnum.OP_OUTRAS_TRANSACOES.getKey()) &&
				(operacao != OperationEnum.OP_DEB_CDC_GENERICO.getKey()) && 
				(operacao != OperationEnum.OP_CONSULTA_CDC_GENERICO.getKey()) &&			
				(operacao != OperationEnum.OP_TEF_IP_MENU_ADM.getKey()) && 
				(operacao != OperationEnum.OP_DEB_CDC_SEM_PARC_AVISTA.getKey()) &&		
				(operacao != OperationEnum.OP_CONSULTA_CDC_SEM_PARC_AVISTA.getKey()) && 
				(operacao != OperationEnum.OP_CREDIARIO_DE_DEBITO.getKey())) {

			isData1ParcelaObrigarotoria = true;

		}

		return isData1ParcelaObrigarotoria;
	}

	/**
	 * True only for the three cash-price operations listed.
	 */
	private boolean isTransacaoComParcAvista(int operacao) {

		boolean transacaoComParcAvista = false;

		if ((operacao == OperationEnum.OP_DEB_PARCELADO_COM_PARC_AVISTA.getKey()) ||
				(operacao == OperationEnum.OP_DEB_CDC_COM_PARC_AVISTA.getKey()) || 
				(operacao == OperationEnum.OP_CONSULTA_CDC_COM_PARC_AVISTA.getKey())) {

			transacaoComParcAvista = true;
		}
		return transacaoComParcAvista;
	}


	/**
	 * False for the two cancellation operations, which skips the integration rules and the
	 * transaction-date check in execute.
	 */
	private boolean isValida1ParcelaCancelamento() {
		return entradaIntegracao.getOperacao() != OperationEnum.OP_CANCELAMENTO_GENERICO.getKey()
				&& entradaIntegracao.getOperacao() != OperationEnum.OP_CANCELAMENTO_DIGITADO.getKey();
	}

	// Verifica se a data da 1ª parcela informada pelo usuário respeita a quantidade de dias a partir da data de inicio do processo
	private boolean isData1ParcelaValida(Date inicioProcesso, Date primeiroPagamento) {
		
		// Formatting and parsing through ddMMyyyy drops the time of day, so both dates compare at
		// midnight; a start at 14:30 becomes 00:00 of the same day.
		SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy");
		
		try {
			
			Date inicioProcessoSemHora = format.parse(format.format(inicioProcesso));
			Date primeiroPagamentoSemHora = format.parse(format.format(primeiroPagamento));
			
			if(primeiroPagamentoSemHora.before(inicioProcessoSemHora)) {
				return false;
			}
			
			// A negative maximum disables the upper limit. With a start on day D and a maximum of
			// 30, dates from D to D+30 inclusive are accepted.
			int maximoDias = contexto.getSaidaApiTefC().getMaximoDiasCDC();
			GregorianCalendar dataTrasacaoMaximoDias = new GregorianCalendar();
			dataTrasacaoMaximoDias.setTime(inicioProcessoSemHora);
			
			if(maximoDias >= 0) {
				
				dataTrasacaoMaximoDias.add(Calendar.DAY_OF_MONTH, maximoDias);
				return !(primeiroPagamentoSemHora.after(dataTrasacaoMaximoDias.getTime()));
				
			}else {
				
				return true;
				
			}		
			
		}catch (ParseException e) {
			return false;
		}
		
	}

	// Verifica se a data da 1ª parcela é maior ou igual a data da transacao
	private boolean isData1ParcelaAPartirDeHoje(Date inicioProcesso) {
		EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();

		try {
			// If the time cannot be removed, a warning is logged and the comparison uses the
			// original start time.
			inicioProcesso = removerHora(inicioProcesso);
		} catch (ParseException e) {
			logger.warn("Erro ao remover a hora da data da primeira parcela: " + e.getMessage());
		}

		if (entradaApiTefC.getDataVencimento().before(inicioProcesso)) {
			return false;
		}

		return true;
	}

	// Verifica se a data da 1ª parcela preenchida respeita a quantidade de dias a partir da data de inicio do processo
	private boolean isData1ParcelaValida(Date inicioProcesso) {

		EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();
		GregorianCalendar dataTrasacaoMaximoDias = new GregorianCalendar();
		dataTrasacaoMaximoDias.setTime(inicioProcesso);

		// A limit in days takes precedence, and the limit in months applies only when the days
		// value is negative. With both negative, any date is accepted. inicioProcesso keeps its
		// time here: a start at 14:00 with 30 days allows D+30 up to 14:00, and a typed date
		// parsed at midnight on D+30 passes.
		if (saidaApiTefC.getMaximoDiasCDC() >= 0) {
			dataTrasacaoMaximoDias.add(Calendar.DAY_OF_MONTH, saidaApiTefC.getMaximoDiasCDC());
			return !(entradaApiTefC.getDataVencimento().after(dataTrasacaoMaximoDias.getTime()));
		} else if (saidaApiTefC.getMaximoMesesAgendamento() >= 0) {
			dataTrasacaoMaximoDias.add(Calendar.MONTH, saidaApiTefC.getMaximoMesesAgendamento());
			return !(entradaApiTefC.getDataVencimento().after(dataTrasacaoMaximoDias.getTime()));
		} else {
			return true;
		}
	}

	/**
	 * Returns the date at midnight. The year is appended with four digits, and SimpleDateFormat
	 * reads the yy field literally when it has more than two digits, so no century adjustment
	 * occurs.
	 */
	private Date removerHora(Date data) throws ParseException {

		SimpleDateFormat formatoData = new SimpleDateFormat("ddMMyy");
		formatoData.setLenient(false);

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(data);

		int numeroDia = calendar.get(Calendar.DAY_OF_MONTH);
		String dia = numeroDia < 10 ? "0" + numeroDia : String.valueOf(numeroDia);
		int numeroMes = calendar.get(Calendar.MONTH) + 1; // 0 based index
		String mes = numeroMes < 10 ? "0" + numeroMes : String.valueOf(numeroMes);
		int ano = calendar.get(Calendar.YEAR);

		return formatoData.parse(dia + mes + ano);
	}

}
