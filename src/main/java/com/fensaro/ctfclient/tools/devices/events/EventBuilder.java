/*
 * Each static method chooses one EventoLeitorCartao, EventoMensagem or EventoPinEMV constructor
 * and feeds it values read from a Saida object, together with the caller's error, cancel and
 * return values. The class keeps no state, so calls can happen in any order. Where the output may
 * be null, the method falls back to a shorter constructor that carries only flags and codes.
 */
package com.fensaro.ctfclient.tools.devices.events;

import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.emv.EventoLeitorCartao;
import com.fensaro.ctfclient.tools.devices.emv.EventoMensagemCartaoEMV;
import com.fensaro.ctfclient.tools.devices.emv.EventoMensagemPinEMV;
import com.fensaro.ctfclient.tools.devices.emv.EventoPinEMV;
import com.fensaro.ctfclient.tools.devices.emv.LeitorCartao;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGenericCmdEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetCardEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetCardQualidade;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetPinEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGoOnChipEMV;

import java.util.Objects;

/**
 * Monta os eventos que o leitor de cartao e o pinpad entregam a EntradaDeDados a partir das saidas
 * da biblioteca do pinpad.
 */
public final class EventBuilder {

	/** Tipo de criptografia desconhecido (o padrao de EventoPin). */
	private static final int SEM_CRIPTOGRAFIA = -1;

	/**
	 * Private and never called, so the class is used only through its static methods.
	 */
	private EventBuilder() {
	}

	/**
	 * Leitura de cartao que falhou com o codigo dado, sem trilhas.
	 */
	public static EventoDispositivoEntrada buildCardReaderErrorEvent(LeitorCartao leitor, int codigoErro) {
		// Empty strings rather than null fill the three text fields, and the error flag is always
		// true.
		return new EventoLeitorCartao(leitor, "", "", "", true, codigoErro);
	}

	/**
	 * Leitura de cartao com todos os dados da saida do GetCard.
	 */
	public static EventoDispositivoEntrada buildCardReaderEvent(LeitorCartao leitor, SaidaGetCardEMV saida, boolean erro, int retorno) {
		// Arguments are positional and must match the EventoLeitorCartao constructor order
		// exactly; erro and retorno sit between getIdCred and getAidSelecionado, not at the end.
		// saida must not be null.
		return new EventoLeitorCartao(leitor, saida.getTipoCartao(), saida.getStatusUltLeitura(), saida.getTipoAppSelecionada(),
				saida.getIdRedeAdquirente(), saida.getIndRegistro(), saida.getTrilha1(), saida.getTrilha2(), saida.getTrilha3(),
				saida.getPAN(), saida.getPANCripto(), saida.getPANTrilha1(), saida.getPANTrilha2(), saida.getAppPANSequenceNumber(),
				saida.getAppLabel(), saida.getServiceCode(), saida.getCardholderName(), saida.getAppExpirationDate(),
				saida.getNumeroExternoCartao(), saida.getIssuerCountryCode(), saida.getDadosRestantes(), saida.getFlags(),
				saida.getPix(), saida.getIdCred(), erro, retorno, saida.getAidSelecionado(), saida.getTipoDispositivoCartao(),
				saida.getKsnDadosTapOnPhone(), saida.getTrilha2CriptoTapOnPhone(), saida.getPanCriptoTapOnPhone(),
				saida.getDataVencCriptoTapOnPhone());
	}

	/**
	 * Leitura de cartao qualidade: so o identificador do cartao.
	 */
	public static EventoDispositivoEntrada buildCardReaderEvent(LeitorCartao leitor, SaidaGetCardQualidade saida, boolean erro, int retorno) {
		// Only the card identifier is taken from saida; no other reading data is passed.
		return new EventoLeitorCartao(leitor, saida.getCardIdentifier(), erro, retorno);
	}

	public static EventoDispositivoEntrada buildMessageEvent(LeitorCartao leitor, String mensagem) {
		return new EventoMensagemCartaoEMV(leitor, mensagem);
	}

	public static EventoDispositivoEntrada buildMessageEvent(PinEMV pin, String mensagem) {
		return new EventoMensagemPinEMV(pin, mensagem);
	}

	/**
	 * Resultado do GetPin: o PIN criptografado e o KSN DUKPT, quando houver saida.
	 */
	public static EventoDispositivoEntrada buildPinEvent(PinEMV pin, boolean cancelado, boolean erro, int retorno, int tipoCriptografia,
			SaidaGetPinEMV saida) {
		// With no output, the event holds only the flags, return code and cryptography type, with
		// no PIN or KSN.
		if (saida == null) {
			return new EventoPinEMV(pin, cancelado, erro, retorno, tipoCriptografia);
		}
		// Objects.toString turns a null encrypted PIN into an empty string, while the key serial
		// number is passed as returned, possibly null.
		return new EventoPinEMV(pin, cancelado, erro, retorno, tipoCriptografia, Objects.toString(saida.getPinCriptografado(), ""),
				saida.getKeySerialNumber());
	}

	/**
	 * Tecla lida no pinpad; o codigo do evento e a propria tecla.
	 */
	public static EventoDispositivoEntrada buildKeyEvent(PinEMV pin, boolean cancelado, boolean erro, int tecla, int tipoCriptografia) {
		// The key is used twice, as the event code and as its text, so key 5 yields code 5 and
		// text "5".
		return new EventoPinEMV(pin, cancelado, erro, tecla, tipoCriptografia, String.valueOf(tecla));
	}

	/**
	 * Resultado do comando generico, com o buffer de resposta.
	 */
	public static EventoDispositivoEntrada buildGenericCommandEvent(PinEMV pin, boolean cancelado, boolean erro, int retorno,
			SaidaGenericCmdEMV saida) {
		// saida must not be null, since getBufferResposta is called on it without a check; the
		// event always gets SEM_CRIPTOGRAFIA, an empty PIN string and a null KSN.
		return new EventoPinEMV(pin, cancelado, erro, retorno, SEM_CRIPTOGRAFIA, "", null, saida.getBufferResposta());
	}

	/**
	 * Resultado do GoOnChip: verificacao do portador, PIN capturado e campo 55.
	 */
	public static EventoDispositivoEntrada buildReadChipEvent(PinEMV pin, boolean cancelado, boolean erro, int retorno, int tipoCriptografia,
			SaidaGoOnChipEMV saida) {
		// Same fallback as buildPinEvent: without output the event carries no chip data.
		if (saida == null) {
			return new EventoPinEMV(pin, cancelado, erro, retorno, tipoCriptografia);
		}
		// Thirteen values are copied in the order the EventoPinEMV constructor expects; swapping
		// two getters of the same type would still compile but mix up the event's fields.
		return new EventoPinEMV(pin, cancelado, erro, retorno, tipoCriptografia, saida.getStatusAprovacaoTransacao(),
				saida.getRequerAssinaturaPapel(), saida.getPinVerificadoOffline(), saida.getNumApresentacoesInvalidasPinOff(),
				saida.getPinOfflineBloqueado(), saida.getPinCapturadoVerificacaoOnline(), saida.getPinCapturado(),
				saida.getKeySerialNumberKeyCounter(), saida.getCampo55(), saida.getDadosRestantes(), saida.getKsnSenhaTapOnPhone(),
				saida.getSenhaCriptoTapOnPhone(), saida.isVerificacaoPortadorDispositivoMovel());
	}
}
