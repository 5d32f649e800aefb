/*
 * Captures a CPF or CNPJ from the keypad, validates it and hands it to the subclass, returning one
 * of the string result codes. execute skips capture when the subclass already holds a value or
 * capture is switched off. It then asks again until 11 or 14 digits arrive, or accepts any length
 * when capture is optional, and picks the CPF or CNPJ check by that length. setCpfCnpj is called
 * only after a check passes.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.CnpjUtil;
import com.fensaro.ctfclient.tools.util.CpfUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public abstract class MicAbstractCapturaCpfCnpj {
	
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String INVALID_CPF_CNPJ = "INVALID_CPF_CNPJ";
	public static final String SUCCESS = "SUCCESS";
	public static final String FILLED = "FILLED";
	public static final String NOT_REQUIRED = "NOT_REQUIRED";
	
	public String execute(Process process) throws ExcecaoNaoLocal {
		// A value the subclass already holds takes priority, so a repeated run never prompts
		// again.
		if (getCpfCnpj() != null) {
			return FILLED;
		}
		if (!isCapturaCpfCnpj()) {
			return NOT_REQUIRED;
		}
		ControladorPerifericos perifericos = process.getPerifericos();
		// Captura e Confirma CPF ou CNPJ
		int tamanhoCpfCnpj;
		String cpfCnpj;
		do {
			EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(
					new LayoutDisplay(getTituloDisplay()),
					ConstantesApiAc.CAP_CPF_CNPJ);
			if(eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
				return USER_CANCEL;
			}
			tamanhoCpfCnpj = eventoTeclado.getNumCaracteresDigitados();
			// Keeps only the trailing characters the operator typed; see getPosicaoInicial.
			cpfCnpj = eventoTeclado.getStringLida().substring(getPosicaoInicial(eventoTeclado));
		} while (tamanhoCpfCnpj != 11 && tamanhoCpfCnpj != 14 && isCapturaObrigatoria());
		if (tamanhoCpfCnpj == 11) {
			return confirmaCpfCnpj(cpfCnpj, perifericos, CpfUtil.validaCpf(cpfCnpj), MessageEnum.CAPABSCPFCNP_INVALID_CPF);
		} else if (tamanhoCpfCnpj == 14) {
			return confirmaCpfCnpj(cpfCnpj, perifericos, CnpjUtil.validaCnpj(cpfCnpj), MessageEnum.CAPABSCPFCNP_INVALID_CNPJ);
		} else if (isCapturaObrigatoria()) {
			throw new IllegalArgumentException("Tamanho capturado não esperado: "+tamanhoCpfCnpj);
		}
		// Reached only when capture is optional and the length is neither 11 nor 14, so nothing is
		// stored.
		return SUCCESS;
	}

	private int getPosicaoInicial(EventoTeclado eventoTeclado) {
		// Start index of the typed part: with a 20-character read string and 11 digits typed this
		// is 9, so the substring keeps characters 9 to 19.
		return eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
	}
	
	private String confirmaCpfCnpj(String cpfCnpj, ControladorPerifericos perifericos, boolean cpfValido,
			MessageEnum mensagem) throws ExcecaoNaoLocal {
		if (cpfValido) {
			setCpfCnpj(cpfCnpj);
			return SUCCESS;
		} else {
			EventoTeclado informaErroCpfCnpj = (EventoTeclado) perifericos.confirmaDado(new LayoutDisplay(InternacionalizacaoUtil.getInstance().getMessage(mensagem)));
			// An invalid number is shown with its message. ENTRA gives INVALID_CPF_CNPJ and any
			// other key is treated as a cancel.
			if(informaErroCpfCnpj.getTeclaFinalizadora().equals("ENTRA")) {
				return INVALID_CPF_CNPJ;
			}
			return USER_CANCEL;
		}
	}
	
	protected boolean isCapturaObrigatoria() {
		return true;
	}

	protected abstract boolean isCapturaCpfCnpj();
	
	protected abstract String getCpfCnpj();
	
	protected abstract void setCpfCnpj(String cpfCnpj);

	protected abstract String getTituloDisplay();
}
