/*
 * Holds the outcome of the chip step of an EMV transaction: approval status, cardholder
 * verification flags, encrypted PIN block, key serial number and counter, and field 55 data with
 * its length. setRespostaDLL fills it from a fixed-position text response, and the char-array
 * constructor calls it. setRespostaDLLAbecs fills it from a tagged ABECS buffer, derives some
 * values and fixes the ones that buffer does not carry. The tap-on-phone PIN and KSN are set only
 * through their setters. Both parsers catch and log any failure inside them, so callers see partly
 * filled or default fields rather than an exception.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloAbecs;
import com.fensaro.ctfclient.tools.util.ByteUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;

public class SaidaGoOnChipEMV {
	private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);
	private int retorno;
	private char statusAprovacaoTransacao;
	private boolean requerAssinaturaPapel;
	private boolean pinVerificadoOffline;
	private int numApresentacoesInvalidasPinOff;
	private boolean pinOfflineBloqueado;
	private boolean pinCapturadoVerificacaoOnline;
	private String pinCapturado;
	private String keySerialNumberKeyCounter;
	private int tamCampo55;
	private String campo55;
	private int tamDadosRestantes;
	private String dadosRestantes;
	private String msgNotify;
	private String ksnSenhaTapOnPhone;
	private String senhaCriptoTapOnPhone;
	private boolean verificacaoPortadorDispositivoMovel;

	public SaidaGoOnChipEMV() {
	}

	public SaidaGoOnChipEMV(int retorno, char statusAprovacaoTransacao, boolean requerAssinaturaPapel,
			boolean pinVerificadoOffline, int numApresentacoesInvalidasPinOff, boolean pinOfflineBloqueado,
			boolean pinCapturadoVerificacaoOnline, String pinCapturado, String keySerialNumberKeyCounter,
			int tamCampo55, String campo55, int tamDadosRestantes, String dadosRestantes) {
		super();
		this.retorno = retorno;
		this.statusAprovacaoTransacao = statusAprovacaoTransacao;
		this.requerAssinaturaPapel = requerAssinaturaPapel;
		this.pinVerificadoOffline = pinVerificadoOffline;
		this.numApresentacoesInvalidasPinOff = numApresentacoesInvalidasPinOff;
		this.pinOfflineBloqueado = pinOfflineBloqueado;
		this.pinCapturadoVerificacaoOnline = pinCapturadoVerificacaoOnline;
		this.pinCapturado = pinCapturado;
		this.keySerialNumberKeyCounter = keySerialNumberKeyCounter;
		this.tamCampo55 = tamCampo55;
		this.campo55 = campo55;
		this.tamDadosRestantes = tamDadosRestantes;
		this.dadosRestantes = dadosRestantes;
	}

	/**
	 * The return code is stored first and the message last, so both survive a response that fails
	 * to parse. A null array throws NullPointerException from the String constructor before the
	 * parser is reached.
	 */
	public SaidaGoOnChipEMV(int retorno, char[] respostaDLL, char[] msgNotify) {
		this.setRetorno(retorno);
		this.setRespostaDLL(new String(respostaDLL));
		this.setMsgNotify(new String(msgNotify));
	}

	/**
	 * Parses an end-exclusive slice as a decimal int: "042" from 0 to 3 gives 42.
	 */
	public int strResposta2Int(String str, int posicaoInicial, int posicaoFinal) {
		String sub = str.substring(posicaoInicial, posicaoFinal);
		return Integer.parseInt(sub);
	}

	/**
	 * Seta a resposta retornada pela DLL
	 * 
	 * @param resposta
	 *            Resposta retornada pela DLL
	 */
	public void setRespostaDLL(String resposta) {
		try {
			// An empty response leaves every field untouched. A response too short for a position
			// throws StringIndexOutOfBoundsException, which is caught and logged, and fields set
			// before that point keep their values. The invalid-PIN count is the digit character
			// minus '0', so '3' gives 3. With a field 55 length of "010", campo55 spans positions
			// 45 to 65 (20 hex characters), the remaining-data length is read from 65 to 68, and
			// the remaining data runs from 68 to the end.
			if (resposta.length() != 0) {
				// posicao 0: Status da aprovacao da transacao.
				this.statusAprovacaoTransacao = resposta.charAt(0);

				// posicao 1: Requer assinatura no papel.
				this.requerAssinaturaPapel = resposta.charAt(1) == '1' ? true : false;

				// posicao 2: PIN verificado offline. Indica se a validacao do
				// PIN
				// foi realizada offline (sim / nao).
				this.pinVerificadoOffline = resposta.charAt(2) == '1' ? true : false;

				// posicao 3: Num apresentacoes de PIN invalidas offline. Numero
				// de apresentacoes incorretas do PIN em verificacao offline.
				this.numApresentacoesInvalidasPinOff = resposta.charAt(3) - '0';

				// posicao 4: PIN offline bloqueado.
				this.pinOfflineBloqueado = resposta.charAt(4) == '1' ? true : false;

				// posicao 5: PIN capturado para verificacao online.
				this.pinCapturadoVerificacaoOnline = resposta.charAt(5) == '1' ? true : false;

				// posicao 6-21: PIN de 8 bytes criptografado.
				this.pinCapturado = resposta.substring(6, 22);

				// posicao 22-41: keySerialNumber.Counter.
				this.keySerialNumberKeyCounter = resposta.substring(22, 42);

				// posicao 42-44: Tamanho do campo 55.
				this.tamCampo55 = Integer.parseInt(resposta.substring(42, 45));

				// posicao 45-45+(tamCampo55*2): Dados do campo 55.
				this.campo55 = resposta.substring(45, 45 + (this.tamCampo55 * 2));

				// posicao
				// 45+(tamCampo55*2)-45+(tamCampo55*2)+3:
				// Tamanho dados restantes.
				this.tamDadosRestantes = Integer.parseInt(resposta.substring(45 + (this.tamCampo55 * 2),
						45 + (this.tamCampo55 * 2) + 3));

				// posicao 45+(tamCampo55*2)+3 em diante: Dados restantes.
				this.dadosRestantes = resposta.substring(45 + (this.tamCampo55 * 2) + 3);

				// Reached only when every earlier step parsed, so the mobile-device verification
				// flag is cleared only after a full parse; this layout has no position for it.
				this.verificacaoPortadorDispositivoMovel = false;
			}
		} catch (Throwable e) {
			logger.error("Nao foi possível montar SaidaGoOnChipEMV BC: " + e.getMessage());
		}
	}

	public void setRespostaDLLAbecs(byte[] param) {
		try {
			// An empty buffer only logs a warning and leaves every field as it was.
			if (param.length != 0) {
				logger.debug("Buffer SaidaGoOnChipEMV: " + param.length + " bytes");

				String buffString = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_GOXRES, param);

				// Without the PP_GOXRES value the method throws into its own catch, which logs the
				// failure. Nothing has been assigned yet at that point, so the object keeps its
				// previous values.
				if (buffString == null) {
					throw new Throwable("ProtocoloAbecs.getValorParam() retornou nulo");
				} else {
					// posicao 0: Status da aprovacao da transacao.
					this.statusAprovacaoTransacao = buffString.charAt(0);
					// posicao 1: Requer assinatura no papel.
					this.requerAssinaturaPapel = buffString.charAt(1) == '1' ? true : false;
					// posicao 2: PIN verificado offline ('1') ou capturado
					// para verificacao online ('2').
					this.pinVerificadoOffline = buffString.charAt(2) == '1' ? true : false;
					// Position 2 is one code read twice, so the offline and online PIN flags never
					// hold together: '1' sets only the first, '2' only the second, and any other
					// character clears both.
					this.pinCapturadoVerificacaoOnline = buffString.charAt(2) == '2' ? true : false;
					// posicao 3: CDCVM realizado.
					this.verificacaoPortadorDispositivoMovel = buffString.charAt(3) == '1' ? true : false;

					// Nao informados pelo ABECS.
					this.numApresentacoesInvalidasPinOff = 0;
					// These assignments overwrite any values that an earlier setRespostaDLL call
					// left.
					this.pinOfflineBloqueado = false;

					// The one buffString variable is reused for each tag. The PIN block, KSN and
					// field 55 each stay null when their lookup returns null; otherwise their raw
					// characters are converted to hex text.
					buffString = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_PINBLK, param);

					// PIN capturado para verificacao online.
					this.pinCapturado = buffString;

					if (this.pinCapturado != null) {
						this.pinCapturado = StringUtil.byteArrayToHexString(StringUtil.stringToByteArray(buffString));
					}

					buffString = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_KSN, param);

					// keySerialNumber.Counter
					this.keySerialNumberKeyCounter = buffString;

					if (this.keySerialNumberKeyCounter != null) {
						this.keySerialNumberKeyCounter = StringUtil
								.byteArrayToHexString(StringUtil.stringToByteArray(buffString));
					}

					buffString = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_EMVDATA, param);

					// Dados do campo 55 em hexa; tamCampo55 == campo55.length() / 2
					this.campo55 = buffString;

					// The field 55 length counts bytes, so 40 hex characters give tamCampo55 20,
					// and a missing field gives 0. This conversion uses ByteUtil.byteArrayToHex
					// rather than the StringUtil converter used above.
					if (this.campo55 != null) {
						this.campo55 = ByteUtil.byteArrayToHex(StringUtil.stringToByteArray(buffString));
						this.tamCampo55 = this.campo55.length() / 2;
					} else {
						this.tamCampo55 = 0;
					}

					// This buffer carries no remaining-data block, so the length becomes 0 while
					// dadosRestantes keeps whatever value it already held.
					this.tamDadosRestantes = 0;
				}
			} else {
				logger.warn("Buffer 'SaidaGoOnChipEMV' em branco!");
			}
		} catch (Throwable e) {
			logger.error("Nao foi possivel montar SaidaGoOnChipEMV ABECS: " + e.getMessage());
		}
	}

	@Override
	public String toString() {
		// The text leaves out the PIN block, field 55 and the remaining data, and gives only the
		// length of the key serial number.
		StringBuilder builder = new StringBuilder(String.format(
				"retorno=%s, statusAprovacaoTransacao=%s, requerAssinaturaPapel=%s, pinVerificadoOffline=%s, numApresentacoesInvalidasPinOff=%s, pinOfflineBloqueado=%s, pinCapturadoVerificacaoOnline=%s, tamCampo55=%s, tamDadosRestantes=%s, msgNotify=%s",
				this.retorno, this.statusAprovacaoTransacao, this.requerAssinaturaPapel, this.pinVerificadoOffline,
				this.numApresentacoesInvalidasPinOff, this.pinOfflineBloqueado, this.pinCapturadoVerificacaoOnline,
				this.tamCampo55, this.tamDadosRestantes, this.msgNotify));

		if (this.keySerialNumberKeyCounter != null) {
			builder.append(", keySerialNumberKeyCounter.length=");
			builder.append(keySerialNumberKeyCounter.length());
		}

		return builder.toString();
	}

	public String getCampo55() {
		return campo55;
	}

	public String getDadosRestantes() {
		return dadosRestantes;
	}

	public String getKeySerialNumberKeyCounter() {
		return keySerialNumberKeyCounter;
	}

	public String getKsnSenhaTapOnPhone() {
		return ksnSenhaTapOnPhone;
	}

	public String getMsgNotify() {
		return msgNotify;
	}

	public int getNumApresentacoesInvalidasPinOff() {
		return numApresentacoesInvalidasPinOff;
	}

	public String getPinCapturado() {
		return pinCapturado;
	}

	public boolean getPinCapturadoVerificacaoOnline() {
		return pinCapturadoVerificacaoOnline;
	}

	public boolean getPinOfflineBloqueado() {
		return pinOfflineBloqueado;
	}

	public boolean getPinVerificadoOffline() {
		return pinVerificadoOffline;
	}

	public boolean getRequerAssinaturaPapel() {
		return requerAssinaturaPapel;
	}

	public int getRetorno() {
		return retorno;
	}

	public String getSenhaCriptoTapOnPhone() {
		return senhaCriptoTapOnPhone;
	}

	public char getStatusAprovacaoTransacao() {
		return statusAprovacaoTransacao;
	}

	public int getTamCampo55() {
		return tamCampo55;
	}

	public int getTamDadosRestantes() {
		return tamDadosRestantes;
	}

	public boolean isVerificacaoPortadorDispositivoMovel() {
		return verificacaoPortadorDispositivoMovel;
	}

	/**
	 * Neither parser sets the tap-on-phone values; only these setters fill them.
	 */
	public void setKsnSenhaTapOnPhone(String ksnSenhaTapOnPhone) {
		this.ksnSenhaTapOnPhone = ksnSenhaTapOnPhone;
	}

	public void setMsgNotify(String msgNotify) {
		this.msgNotify = msgNotify;
	}

	public void setRetorno(int retorno) {
		this.retorno = retorno;
	}

	public void setSenhaCriptoTapOnPhone(String senhaCriptoTapOnPhone) {
		this.senhaCriptoTapOnPhone = senhaCriptoTapOnPhone;
	}
}
