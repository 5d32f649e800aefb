/*
 * Asks for confirmation of a bill payment before it proceeds. The confirmation goes to the
 * operator display, the pinpad, or nowhere, depending on flags in SaidaApiTefC, and multi-terminal
 * integration skips it entirely. In display mode, execute lays the barcode out on two lines and
 * then shows the cedente, due date and amounts, returning by the finishing key. In pinpad mode,
 * confirmaDadosPinpad repeats a PIN-reading subprocess until the confirm key is pressed, or until
 * a cancel or error occurs. The display path also stores the computed transaction value back into
 * EntradaApiTefC before anything is shown.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.EMVResponseCode;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.processleituracartao.ProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.constantes.FormatoCodigoBarrasEnum;
import com.fensaro.ctfclient.operacoes.contexto.TrataLegadoUtil;
import com.fensaro.ctfclient.operacoes.model.ControladorModeloPinPad;
import com.fensaro.ctfclient.operacoes.model.CorrespondenteBancario;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.operacoes.model.controller.PinpadUtil;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MicExibeDadosCorrespondenteBancario extends MicAbstractBase {

	/**
	 * Result codes returned by execute; ABORT_INTERNAL comes only from the pinpad loop.
	 */
	public static final String SUCESS = "SUCESS";

	public static final String ABORT = "ABORT";

	public static final String ABORT_INTERNAL = "ABORT_INTERNAL";

	private static final String MSG_CONFIRMA_PINPAD = "CONFIRMA VALOR?";

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {

		EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();

		// In multi-terminal mode nothing is shown and the step succeeds at once.
		if (this.entradaIntegracao != null && this.entradaIntegracao.isMultiTerminal()) {
			return SUCESS;
		}

		SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();
		// A null SaidaApiTefC also selects the operator display.
		if (saidaApiTefC == null || saidaApiTefC.isConfirmaDadosCorbanDisplayOperador()) {

			logger.info("Confirmação dos dados utilizando o display do operador");

			ControladorPerifericos perifericos = process.getPerifericos();

			// Amounts get grouping and two decimals in the default locale, so 1234.5 becomes
			// 1,234.50 under an English locale.
			DecimalFormat df = new DecimalFormat("#,##0.00");
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");

			LayoutDisplay layoutDisplay = new LayoutDisplay(2);

			layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.EXIDADCORBAN_TITLE)));

			// Both barcode lines must end up non-null and non-empty or the whole barcode block is
			// left off the screen.
			String linhaCB1 = null;
			String linhaCB2 = null;

			String codigoBarras = entradaApiTefC.getCodigoBarras();
			if (codigoBarras != null) {
				if (contexto.getTipoConta() == 1) {
					if (entradaApiTefC.getFormatoCodigoBarrasEnum().equals(FormatoCodigoBarrasEnum.CNAB_DIGITADO)) {
						// A typed line of at least 47 characters is regrouped as 0-4.5-9
						// 10-14.15-20 on the first line and 21-25.26-31, char 32, 33-46 on the
						// second; a shorter code throws StringIndexOutOfBoundsException.
						linhaCB1 = codigoBarras.substring(0, 5) + "." + codigoBarras.substring(5, 10) + " "
								+ codigoBarras.substring(10, 15) + "." + codigoBarras.substring(15, 21);
						linhaCB2 = codigoBarras.substring(21, 26) + "." + codigoBarras.substring(26, 32) + " "
								+ codigoBarras.charAt(32) + " " + codigoBarras.substring(33, 47);
					} else if (entradaApiTefC.getFormatoCodigoBarrasEnum().equals(FormatoCodigoBarrasEnum.CNAB_LIDO)) {

						// A read barcode of 44 characters is cut into fixed positional fields,
						// which are then reordered below.
						String banco = codigoBarras.substring(0, 3);
						String moeda = codigoBarras.substring(3, 4);
						String dv1 = codigoBarras.substring(4, 5);
						String vencimento = codigoBarras.substring(5, 9);
						String valor = codigoBarras.substring(9, 19);
						String campoLivre01 = codigoBarras.substring(19, 24);
						String campoLivre02 = codigoBarras.substring(24, 34);
						String campoLivre03 = codigoBarras.substring(34, 44);
						
						// Bank, currency and the first free-field character come first, and each
						// of the three free-field groups is followed by a literal X; dv1, due
						// factor and value close the second line.
						linhaCB1 = banco + moeda + campoLivre01.charAt(0)  + "." + campoLivre01.substring(1) + "X "+
								campoLivre02.substring(0,5) + "." + campoLivre02.substring(5)+ "X";
						linhaCB2 = campoLivre03 + "X "+ dv1 + " " + vencimento + valor;
					}
				} else if (contexto.getTipoConta() == 2) {
					// When tipoConta is 2, the code is shown as four equal blocks, two per line:
					// 12-character blocks for a 48-character code ([0,12) [12,24) / [24,36)
					// [36,48)) and 11-character blocks otherwise.
					int sizeL1 = codigoBarras.length() == 48 ? 12 : 11;
					linhaCB1 = codigoBarras.substring(0, sizeL1) + " "
							+ codigoBarras.substring(sizeL1, sizeL1 + sizeL1);
					linhaCB2 = codigoBarras.substring(sizeL1 + sizeL1, sizeL1 + sizeL1 + sizeL1) + " "
							+ codigoBarras.substring(sizeL1 + sizeL1 + sizeL1, sizeL1 + sizeL1 + sizeL1 + sizeL1);
				}
			}

			CorrespondenteBancario corBan = contexto.getCorrespondenteBancario();

			String cedente = null;
			// An empty cedente is omitted, but one made only of spaces passes the check and shows
			// as an empty line after trim.
			if (corBan != null && corBan.getCedente() != null && !corBan.getCedente().isEmpty()) {
				cedente = corBan.getCedente().trim();
			}

			// The document value must be set, since doubleValue is called on it without a null
			// check.
			String valorDocumento = df.format(entradaApiTefC.getValorDocumento().doubleValue());

			// The transaction value is computed once and written back into EntradaApiTefC, so
			// later steps read the same amount that is displayed.
			BigDecimal valorTransacao = TrataLegadoUtil.calculaValorTransacao(process);
			entradaApiTefC.setValorTransacao(valorTransacao);

			String valorPagamento = df.format(valorTransacao);

			Date dataVencimento = entradaApiTefC.getDataVencimentoCorBan();

			// A missing discount or surcharge is treated as zero for both display and the checks
			// below.
			BigDecimal valorDesconto = entradaApiTefC.getValorDesconto() != null ? entradaApiTefC.getValorDesconto()
					: new BigDecimal(0);
			String valorDescontoForm = df.format(valorDesconto.doubleValue());

			BigDecimal valorAcrescimo = entradaApiTefC.getValorAcrescimo() != null
					? entradaApiTefC.getValorAcrescimo()
					: new BigDecimal(0);
			String valorAcrescimoForm = df.format(valorAcrescimo.doubleValue());

			BigDecimal valorZero = new BigDecimal(0);

			String valorMultaForm = null;
			// Fine and interest get a line only when strictly positive; otherwise their formatted
			// string stays null.
			if (entradaApiTefC.getValorMultaCorban() != null
					&& entradaApiTefC.getValorMultaCorban().compareTo(valorZero) > 0) {
				valorMultaForm = df.format(entradaApiTefC.getValorMultaCorban());
			}

			String valorJurosForm = null;
			if (entradaApiTefC.getValorJurosCorban() != null
					&& entradaApiTefC.getValorJurosCorban().compareTo(valorZero) > 0) {
				valorJurosForm = df.format(entradaApiTefC.getValorJurosCorban());
			}

			if (linhaCB1 != null && linhaCB2 != null && !linhaCB1.isEmpty() && !linhaCB2.isEmpty()) {
				layoutDisplay.addLinha(new Linha("CODIGO DE BARRAS:"));
				layoutDisplay.addLinha(new Linha(" " + linhaCB1));
				layoutDisplay.addLinha(new Linha(" " + linhaCB2));
			}

			if (cedente != null) {
				layoutDisplay.addLinha(new Linha("CEDENTE: "));
				layoutDisplay.addLinha(new Linha(" " + cedente));
			}
			// The due date line is shown only when a due date was supplied.
			if (dataVencimento != null) {
				layoutDisplay.addLinha(new Linha("DATA:  " + sdf.format(dataVencimento)));
			}
			layoutDisplay.addLinha(new Linha("VALOR DOCUMENTO:  " + completaEspacosNumero(valorDocumento)));

			// Set whenever an adjustment line is shown, so the payment total appears only when it
			// can differ from the document value, or when the SaidaApiTefC allows changing the
			// payment amount.
			boolean exibirPagamento = false;

			if (valorDesconto.compareTo(new BigDecimal(0)) != 0) {
				exibirPagamento = true;
				layoutDisplay.addLinha(new Linha("VALOR DESCONTOS:  " + completaEspacosNumero(valorDescontoForm)));
			}

			// With a fine or interest present, the surcharge is shown as a total after them, even
			// when it is zero; otherwise a non-zero surcharge gets its own line.
			if (valorMultaForm != null || valorJurosForm != null) {
				exibirPagamento = true;
				if (valorMultaForm != null) {
					layoutDisplay.addLinha(new Linha("VALOR MULTA:      " + completaEspacosNumero(valorMultaForm)));
				}
				if (valorJurosForm != null) {
					layoutDisplay.addLinha(new Linha("VALOR JUROS:      " + completaEspacosNumero(valorJurosForm)));
				}
				layoutDisplay.addLinha(new Linha("TOTAL ACRESCIMOS: " + completaEspacosNumero(valorAcrescimoForm)));
			} else if (valorAcrescimo.compareTo(new BigDecimal(0)) != 0) {
				exibirPagamento = true;
				layoutDisplay.addLinha(new Linha("VALOR ACRESCIMOS: " + completaEspacosNumero(valorAcrescimoForm)));
			}

			if ((saidaApiTefC != null && saidaApiTefC.isPermiteAlteracaoValorPagamentoCorban()) || exibirPagamento) {
				layoutDisplay.addLinha(new Linha("VALOR PAGAMENTO:  " + completaEspacosNumero(valorPagamento)));
			}

			// Blocks until the operator ends the screen with a finishing key.
			EventoTeclado eventoTeclado = (EventoTeclado) perifericos.confirmaDado(layoutDisplay);

			// ENTRA confirms and VOLTA aborts; any other finishing key falls through to the final
			// SUCESS return.
			if (eventoTeclado.getTeclaFinalizadora().equals("ENTRA")) {
				return SUCESS;
			} else if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
				return ABORT;
			}
		} else if (saidaApiTefC.isConfirmaDadosCorbanPinpad()) {
			logger.info("Confirmação do valor utilizando o Pinpad");

			// Uses the valorTransacao already held in EntradaApiTefC; this branch does not
			// recompute it.
			String msg = PinpadUtil.montaDisplayMensagemValor(MSG_CONFIRMA_PINPAD, entradaApiTefC.getValorTransacao(),
					true);

			return confirmaDadosPinpad(process,
					inter.getMessage(MessageEnum.EXIDADCORBAN_CONFIRMAR_TITLE), msg);
		} else {
			logger.info("Nenhuma confirmação será realizada");
		}

		return SUCESS;
	}

	/**
	 * Strings shorter than 8 characters are passed to StringUtil.completaString with width 8,
	 * space fill and COMPLETAR_ESQUERDA; longer ones are returned unchanged.
	 */
	private String completaEspacosNumero(String string) {
		if (string.length() < 8) {
			return StringUtil.completaString(string, 8, ' ', StringUtil.COMPLETAR_ESQUERDA);
		}
		return string;
	}

	/**
	 * Loops until resposta is set, so it never returns null; failure to obtain the pinpad
	 * cryptography is only logged, and null is passed to each read.
	 */
	private String confirmaDadosPinpad(Process process, String titulo, String msg) {

		String resposta = null;
		Criptografia criptografiaPinpad = null;
		ProcessManager processManager = ProcessManager.getInstance();

		try {
			criptografiaPinpad = ControladorModeloPinPad.getInstance().getCriptografia();
		} catch (Exception e) {
			logger.warn("Erro ao tentar realizar confirmação de dados no pinpad: " + e.getMessage());
		}

		do {
			// A fresh ProcessLeituraPin is built on every pass because each read runs as its own
			// subprocess.
			ProcessLeituraPin processLeituraPin = new ProcessLeituraPin(process.getProcessConstructorArguments(),
					criptografiaPinpad, null, false, false);

			processLeituraPin.setActiveDialogUserCancel(false);
			processLeituraPin.setTituloAguardaPin(titulo);

			// The message is sent again before each read so it is back on the pinpad after a key
			// that does not confirm.
			tryShowMessagePinpad(process, msg);

			processLeituraPin.setTipoLeituraPin(3);

			try {
				processManager.subProcess(process.getIdProcess(), processLeituraPin);
				// A cancel, an error, or an exception from the subprocess all end the loop with
				// ABORT_INTERNAL.
				if (processLeituraPin.getState() == Process.STATE_USER_CANCEL
						|| processLeituraPin.getState() == Process.STATE_USER_CANCEL_INTERNAL) {
					resposta = ABORT_INTERNAL;
				} else if (processLeituraPin.getState() == Process.STATE_ERROR) {
					resposta = ABORT_INTERNAL;
				} else {
					// repete a leitura enquanto a tecla pressionada não for a de confirmação
					int teclaPressionada = processLeituraPin.getTeclaFuncaoPressionada();
					if (teclaPressionada == EMVResponseCode.PP_OK.getId()) {
						resposta = SUCESS;
					}
				}

			} catch (Exception e) {
				resposta = ABORT_INTERNAL;
			}

		} while (resposta == null);

		return resposta;
	}
}
