/*
 * Shows a balance reply on the pinpad and on the operator display, waits for the operator, then
 * puts the pinpad prompt back. It returns NOT_REQUIRED when the conditions are not met.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.controller.PinpadUtil;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Exibe as informações de saldo no pinpad e no display do operador, aguardando
 * a confirmação do operador antes de restaurar o prompt do pinpad.
 */
public class MicExibeInformacoesSaldo extends MicAbstractBase {

	public static final String SUCESS = "SUCESS";

	public static final String NOT_REQUIRED = "NOT_REQUIRED";

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {

		SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();
		ControladorPerifericos perifericos = process.getPerifericos();
		PinEMV pin = tryGetPin(process);

		// Runs only outside web integration with a PIN present, retorno equal to 5, and a
		// non-blank pin message containing SALDO#VALOR; SaidaApiTefC and its pin message must be
		// non-null.
		if (!config.isIntegracaoWeb() && pin != null && saidaApiTefC.getRetorno() == 5
				&& !saidaApiTefC.getMensagemDisplayPin().trim().isEmpty()
				&& saidaApiTefC.getMensagemDisplayPin().indexOf("SALDO#VALOR") > -1) {

			tryShowMessagePinpad(process,
					PinpadUtil.convertMsgComSeparadorToMsgPinpad(saidaApiTefC.getMensagemDisplayPin()));
			LayoutDisplay disp;

			// With CTF display text, its first line is paired with the localized line; otherwise
			// only the localized message is shown.
			if (saidaApiTefC.getDisplayCTF() != null && saidaApiTefC.getDisplayCTF().length > 0) {

				String msgDsipl[] = new String[2];

				String displayTmp[] = saidaApiTefC.getDisplayCTF();
				msgDsipl[0] = displayTmp[0];
				msgDsipl[1] = inter.getMessage(MessageEnum.EXIINFSAL_DISPLAY);

				disp = new LayoutDisplay();

				for (String msg : msgDsipl) {

					disp.addLinha(new Linha(msg));

				}
			} else {
				String mensagemDisplay = inter.getMessage(MessageEnum.EXIINFSAL_DISPLAY);
				disp = new LayoutDisplay(mensagemDisplay);
			}

			// The key pressed is not inspected; any confirmation continues to the prompt restore
			// and SUCESS.
			perifericos.confirmaDado(disp);

			// Restaura o prompt do pinpad
			tryShowMessagePinpad(process, pin.getMsgPrompt());

			return SUCESS;
		} else {
			return NOT_REQUIRED;
		}
	}
}
