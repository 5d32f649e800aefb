/*
 * Shows a series of messages during DUKPT key injection. For manual injection the messages come
 * from the SaidaApiTefC CTF display; otherwise they are two localized titles. Each message is
 * drawn, held for TIME_OUT_DELAY milliseconds, and then replaced by the pinpad prompt. An
 * ExcecaoPerifericos ends the step with ERROR, and any other outcome returns SUCCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.util.internacionalizacao.DisplayFisicoCSILanguage;
import com.fensaro.ctfclient.tools.util.internacionalizacao.Formatter;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * 
 * Operacao exibe mensagem generica para injecao DukPT.
 * 
 *
 */
public class MicExibeMensagemInjecaoDUKPT extends MicAbstractBase {
	
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";
	
	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {
		ControladorPerifericos perifericos = process.getPerifericos();
		
		String[] grupoMensagens;
		
		// The operation type is matched against the enum description string; on this branch
		// SaidaApiTefC must be non-null.
		if(contexto.getTipoOperacao().equals(OperationEnum.OP_INJECAO_MANUAL_CHAVE_DUKPT.getDescription())) {
			grupoMensagens = contexto.getSaidaApiTefC().getDisplayCTF();
		}
		else {
			String displayTitle1 = inter.getMessage(MessageEnum.EXIMENINJDUK_TITLE1);
			String displayTitle2 = inter.getMessage(MessageEnum.EXIMENINJDUK_TITLE2);
			grupoMensagens = new String[] { displayTitle1, displayTitle2 };
		}
		
		try {
			exibeGrupoMensagens(perifericos, grupoMensagens);
		} catch (ExcecaoPerifericos e) {
			logger.error("Erro ao exibir grupo de mensagens: " + e.getMessage());
			
			return ERROR; 
		}

        return SUCCESS;
    }

	/**
	 * Exibe um grupo de mensagens.
	 * 
	 * @param perifericos O controlador de perifericos.
	 * @param grupoMensagens As mensagens a serem exibidas.
	 * @throws ExcecaoPerifericos Excecao de perifericos. 
	 */
	private void exibeGrupoMensagens(ControladorPerifericos perifericos, String[] grupoMensagens)
			throws ExcecaoPerifericos, ExcecaoNaoLocal {
		// A null group, such as an absent CTF display, shows nothing and the step still returns
		// SUCCESS.
		if (grupoMensagens == null) {
			return;
		}
		for (String msg : grupoMensagens) {
			// With the CSI physical-display language, Formatter splits each message; otherwise it
			// is split on #, so A#B becomes two lines A and B.
			if (inter.getLanguage() instanceof DisplayFisicoCSILanguage) {
				exibeMensagemComDelay(perifericos, Formatter.formatMsgDisplayFisico(msg));
			} else {
				exibeMensagemComDelay(perifericos, msg.split("#"));
			}
		}
	}

	/**
	 * Exibe uma mensagem com pausa.
	 * 
	 * @param perifericos O controlador de perifericos.
	 * @param mensagem A mensagem a ser exibida
	 * @throws ExcecaoPerifericos Excecao de perifericos.
	 */
	private void exibeMensagemComDelay(ControladorPerifericos perifericos, String[] mensagem) throws ExcecaoPerifericos, ExcecaoNaoLocal {
		// The pinpad must be a BibliotecaPinpad, or the cast throws ClassCastException.
		BibliotecaPinpad pinpad =  (BibliotecaPinpad) perifericos.getPinpad();

		LayoutDisplay layoutDisplay = new LayoutDisplay();

		for (String msg : mensagem) {
			layoutDisplay.addLinha(new Linha(msg));
		}
		
		perifericos.imprimeDisplay(layoutDisplay);

		try {
			// Blocks the calling thread; an interruption is logged and the prompt is still
			// restored.
			Thread.sleep(ControladorConfCTFClient.TIME_OUT_DELAY);
		} catch (InterruptedException e) {
			logger.info("Espera do display foi interrompida: " + e.getMessage());
		}

		// Restoring the prompt after each message leaves the pinpad showing it between screens and
		// after the last one.
		pinpad.setMsgDisplay(pinpad.getMsgPrompt());
	}
}
