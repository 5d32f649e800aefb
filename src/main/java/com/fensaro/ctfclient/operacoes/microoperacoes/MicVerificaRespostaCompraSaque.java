/*
 * Checks whether the authorizer answered a purchase-with-withdrawal request by approving only the
 * purchase, and if so asks the operator whether to accept it. It reads the return code and
 * response code from the shared contexto output, shows the formatted amount and the options on the
 * terminal display, and reads keys through the process peripherals until the operator types 1 or 2
 * or presses VOLTA. The result string is SUCCESS when no prompt is needed, COMPRA_SEM_SAQUE on
 * acceptance, USER_CANCEL on VOLTA, and DENIED on refusal, which also records an integration error
 * and an undo reason in the input.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.CodigoRespostaCTF;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.DecimalFormat;

/**
 * <p>
 * Title: MicVerificaRespostaCompraSaque
 * </p>
 *
 * <p>
 * Description: Verifica se a resposta do CTF foi para compra aprovada sem saque. Caso seja, exibe informação no display do TEF para operador
 * e trata a decisão do operador.
 * </p>
 */
public class MicVerificaRespostaCompraSaque extends MicAbstractBase {

	public static final String COMPRA_SEM_SAQUE = "COMPRA_SEM_SAQUE";

	public static final String DENIED = "DENIED";

	private static final String RESP_CTF_COMPRA_SAQUE = "02";

	public static final String SUCCESS = "SUCCESS";

	public static final String USER_CANCEL = "USER_CANCEL";

	/* (non-Javadoc)
	 * @see com.fensaro.ctfclient.operacoes.microoperacoes.MicAbstractBase#execute(com.fensaro.ctfclient.operacoes.Process)
	 */
	@Override
	public String execute(final Process process) throws ExcecaoNaoLocal {
		ControladorPerifericos perifericos = process.getPerifericos();
		EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();
		int retorno = saidaApiTefC.getRetorno();
		logger.debug("Código de retorno: " + retorno);
		logger.debug("Código de resposta do CTF: "
						+ saidaApiTefC.getCodigoRespostaCTF());
		// The prompt appears only when the return is zero and the response code is the
		// purchase-approved-without-withdrawal one; any other combination falls through to
		// SUCCESS.
		if (retorno == 0
						&& CodigoRespostaCTF.COMPRA_E_SAQUE_APROVA_COMPRA.equals(saidaApiTefC.getCodigoRespostaCTF())) {
			// The pattern groups thousands and forces two decimals using the default locale's
			// symbols, so 1234.5 is shown as "1,234.50" under an English locale.
			DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
			String valorFormatado = decimalFormat.format(saidaApiTefC.getValorTransacao());
			LayoutDisplay display = new LayoutDisplay();
			display.addLinha(new Linha("COMPRA APROVADA SEM SAQUE"));
			display.addLinha(new Linha("VALOR COMPRA:  " + valorFormatado, 0, 1));
			display.addLinha(new Linha(inter.getMessage(MessageEnum.COMPRASAQUE_TITLE), 0, 2));
			display.addLinha(new Linha(inter.getMessage(MessageEnum.COMPRASAQUE_PERMITE)));
			display.addLinha(new Linha(inter.getMessage(MessageEnum.COMPRASAQUE_NEGA)));
			// Starting at 0, which is neither option, guarantees at least one capture and keeps
			// the loop running until a 1 or 2 is read.
			int dadoInt = 0;
			do {
				// Each pass shows the whole layout again before reading the keyboard event.
				EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(display, true,
								ConstantesApiAc.CAP_DECISAO_COMPRA_SAQUE);
				// The VOLTA finishing key ends the micro-operation at once, without reading any
				// digits.
				if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
					return USER_CANCEL;
				}
				// Only the characters typed in this capture are kept, taken from the end of the
				// string read. For example, a read string of "00012" with 1 typed character gives
				// position 4 and dado "2".
				int posicao = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
				String dado = eventoTeclado.getStringLida().substring(posicao);
				// Empty input leaves dadoInt unchanged, so the loop asks again.
				if (!dado.isEmpty()) {
					dadoInt = Integer.parseInt(dado);
				}
			} while (dadoInt != 1 && dadoInt != 2);
			switch (dadoInt) {
				case 1:
					return COMPRA_SEM_SAQUE;
				case 2:
					// On refusal the integration error and undo reason 4 are stored before DENIED
					// is returned, so later steps can report and undo the approved purchase.
					contexto.setErroIntegracao(new CodigoErroIntegracao(
									CodigoErroIntegracaoEnum.COMPRA_SEM_SAQUE_NAO_AUTORIZADA,
									"COMPRA SEM SAQUE NAO AUTORIZADA"));
					entradaApiTefC.setMotivoDesfazimento(4);
					return DENIED;
				default:
					return DENIED;
			}
		}
		
		// Reached when the response was not purchase approved without withdrawal, leaving the flow
		// to continue normally.
		return SUCCESS;
	}
}
