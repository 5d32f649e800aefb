/*
 * Builds the character buffers that a pinpad controller hands to the shared-library pinpad driver,
 * and reads back some of the driver's replies. It extends GenericPinpadController: native calls
 * such as getTimeStamp and defineWKPAN go through the inherited pinpad handle, and raw commands
 * such as K3 go through the inherited startGenericCmd, genericCmd and validateReturn.
 * Secure-communication setup stores the WKPAN in static state on GenericPinpadController, so once
 * a value is stored, later setups skip the exchange. buildStartGetCardParameters reads the
 * inherited saidaGetInfoEMV, so it must run after that field has been filled.
 */
package com.fensaro.ctfclient.tools.devices.emvfull;

import br.com.minonia.model.constants.EMVResponseCode;
import br.com.minonia.util.emv.CryptoKeyType;

import com.fensaro.ctfclient.apitef.model.IdRedeIndiceTabela;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.LeitorCartao;
import com.fensaro.ctfclient.tools.devices.emv.SaidaDefineWKPANEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGenericCmdEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetCardEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetTimeStampEMV;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.Range;
import org.apache.commons.lang3.StringUtils;

public class ProtocoloBibliotecaCompartilhada extends GenericPinpadController {

	/**
	 * Inclusive bounds of 4 to 12, returned as-is by getRangeSizeCapturaDadoPinpad.
	 */
	private static final Range<Integer> LIMITES_TAMANHO_CAPTURA_DADOS_PINPAD = Range.between(4, 12);

	public ProtocoloBibliotecaCompartilhada(final String nomeDispositivo, final String porta) throws ExcecaoPerifericos {

		super(nomeDispositivo, porta);

		// The inherited logger is reassigned after super so messages carry this class; the
		// deprecated copy constructor keeps whatever logger super(pinpad) leaves.
		logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(ProtocoloBibliotecaCompartilhada.class);
	}

	@Deprecated
	public ProtocoloBibliotecaCompartilhada(final GenericPinpadController pinpad) {
		super(pinpad);
	}

	/**
	 * Layout is the prefix, the length 08, K3, the index, the key type, then the master key id
	 * zero-padded to two digits twice, e.g. id 5 gives 0505. The fixed length 08 matches K3 +
	 * index + type + 0505 only when the index is one digit and getProtocol returns one character.
	 */
	private static String buildK3Command(final int workingKeyIndex, final CryptoKeyType direction, final int masterKeyId) {

		// Montagem do comando K3
		final StringBuilder comandoK3 = new StringBuilder();

		// Empacotamento + comprimento constante
		comandoK3.append("020");

		// Comprimento do comando K3
		comandoK3.append("08");

		// Comando K3
		comandoK3.append("K3");

		// Index da chave
		comandoK3.append(workingKeyIndex);

		// Tipo da chave
		comandoK3.append(direction.getProtocol());

		// Id da chave
		comandoK3.append(StringUtil.completaString(String.valueOf(masterKeyId), 2, '0', StringUtil.COMPLETAR_ESQUERDA));

		// Repete o id da chave
		comandoK3.append(StringUtil.completaString(String.valueOf(masterKeyId), 2, '0', StringUtil.COMPLETAR_ESQUERDA));

		return comandoK3.toString();
	}

	@Override
	public String getTableVersion() {

		// Asks the pinpad for the table timestamp with card type 00, returning it only on PP_OK; a
		// null reply or any other code yields null.
		final SaidaGetTimeStampEMV timeStamp = pinpad.getTimeStamp(this.getVersion(), "00".toCharArray());

		if ((timeStamp != null) && (timeStamp.getRetorno() == Integer.valueOf(EMVResponseCode.PP_OK.getId()))) {

			return timeStamp.getTimeStamp();
		}

		return null;
	}

	@Override
	protected void setupSecureCommunication() throws ExcecaoPerifericos {

		SaidaDefineWKPANEMV defineWKPAN;

		try {

			// The WKPAN is static, so a non-blank value means some earlier setup already
			// succeeded.
			if (StringUtils.isBlank(GenericPinpadController.getWkpan())) {

				logger.info("Habilitando comunicação segura...");

				final String publicKey = KeyFactory.getRsaPublicKey();

				logger.info("Definindo WKPAN...");

				defineWKPAN = this.defineWKPAN(publicKey.toCharArray());
				// PP_INVCALL turns secure communication off and returns without storing a WKPAN,
				// so a later call will attempt the exchange again.
				if (defineWKPAN.getRetorno() == Integer.valueOf(EMVResponseCode.PP_INVCALL.getId())) {

					logger.warn("Dispositivo nao suporta conexao segura, desligando");

					this.setSecureCommunication(false);

					return;
				}

				this.validateReturn(defineWKPAN.getRetorno(), "defineWKPAN");

				logger.info("WKPAN definida");

				if (!KeyFactory.isChaveLocal()) {

					logger.info("comunicacao segura em modo remoto habilitado...");

					// Remote mode stores the whole certificate as the WKPAN.
					GenericPinpadController.setWkpan(defineWKPAN.getCertificado());

				} else {

					final String certificado = defineWKPAN.getCertificado();

					// Local mode accepts the certificate only with header T, version 1 and
					// finisher X; anything else throws PBC01.
					if (!"T".equals(defineWKPAN.getCabecalho()) || !"1".equals(defineWKPAN.getVersao()) || !"X".equals(defineWKPAN.getFinalizador())) {

						logger.error("Certificado gerado pelo pinpad inválido: ".concat(certificado));

						throw new ExcecaoPerifericos("PBC01", "ERRO COMUNICACAO SEGURA", "Certificado gerado pelo pinpad inválido = " + certificado, CodigoErroIntegracaoEnum.MSG_ERRO_COMUNICACAO_SEGURA);
					}

					logger.info("O certificado gerado pelo pinpad é válido!");
					// Keeps characters 11 to 42, exactly 32 characters; a certificate shorter than
					// 43 characters throws StringIndexOutOfBoundsException, which the catch below
					// logs and rethrows.
					GenericPinpadController.setWkpan(certificado.substring(11, 43));
				}
			} else {
				logger.info("Comunicação segura ja habilitada");
			}

		} catch (final Exception e) {

			logger.error("Erro ao habilitar a comunicação segura com o pinpad, fechando a comunicação...");

			// Rethrows the same exception after logging, so callers see the original PBC01 or
			// driver error.
			throw e;
		}
	}

	@Override
	public char[] getVersion() {
		return BC_VERSION;
	}

	@Override
	public boolean isPinpadAbecs() {
		return false;
	}

	private SaidaDefineWKPANEMV defineWKPAN(final char[] publicKey) {
		return pinpad.defineWKPAN(BC_VERSION, publicKey);
	}

	/**
	 * Prefixes the byte count of a hex tag string as three digits, e.g. 9F2701 (6 characters)
	 * becomes 0039F2701; null gives 000.
	 */
	private char[] formataTags(final String tags) {

		if (tags != null) {
			return (StringUtil.completaString(String.valueOf(tags.length() / 2), 3, '0', true) + tags).toCharArray();
		}
		return "000".toCharArray();
	}

	/**
	 * Concatenates network (2 digits), application type (2), initial amount (12), transaction date
	 * and time as yyMMddHHmmss (12), table timestamp, accepted ids, and optionally a contactless
	 * digit. For example network 4, type 0 and amount 1500 start the buffer with 0400000000001500.
	 */
	@Override
	public char[] buildStartGetCardParameters(final LeitorCartao leitorCartao) {

		final Date timeStamp = leitorCartao.getDataTransacao();
		final SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");

		final StringBuilder params = new StringBuilder();
		final DecimalFormat dfDuasCasas = new DecimalFormat("00");
		final DecimalFormat dfDozeCasas = new DecimalFormat("000000000000");

		final ParamsReleituraGetCard paramsLeituraGetCard = this.buildParamsReleituraGetCard(leitorCartao);

		params.append(dfDuasCasas.format(paramsLeituraGetCard.getRedeAdq())); // RedeAdquirenteId (2 posi)
		params.append(dfDuasCasas.format(paramsLeituraGetCard.getTipoAplicacao())); // TipoAplicacao (2 posi)
		params.append(dfDozeCasas.format(leitorCartao.getValorInicialTransacao())); // Valor inicial da transacao (12 posi)
		params.append(sdf.format(timeStamp)); // Time Stamp (YYMMDDHHMMSS) (12 posi)
		params.append(leitorCartao.getTimeStamp()); // Time stamp da tabela
		params.append(paramsLeituraGetCard.getIdsAceitos()); // Ids aceitos
		Integer contactless = null;
		// The version check compares strings, so it orders correctly only while versions share the
		// d.dd form, e.g. 1.10 is at or above 1.08. Boolean.compare yields 1 when contactless is
		// active and 0 otherwise.
		if (saidaGetInfoEMV.getVersaoEspecificacao().compareTo("1.08") >= 0) {
			contactless = Boolean.compare(leitorCartao.isActiveContactless(), false);
			params.append(contactless);
		}

		logger.debug("buildStartGetCardParameters - idsAceitos=" + paramsLeituraGetCard.getIdsAceitos() + " tipoAplicacao=" + paramsLeituraGetCard.getTipoAplicacao() + " idRedeAquirente=" + paramsLeituraGetCard.getRedeAdq() + " valorInicialTransacao=" + leitorCartao.getValorInicialTransacao() + " timestamp=" + leitorCartao.getTimeStamp() + " contacless=" + contactless);

		logger.debug(String.format("startGetCard(%s)", params.toString()));

		return params.toString().toCharArray();
	}

	@Override
	public char[] buildStartCheckEventParameters(final Integer mostrarMensagem, final Integer tecla, final Integer checarTecla, final Integer checarSenha, final Integer checarMsr) {

		// Each flag is appended as decimal text, so single-digit flags give four characters, e.g.
		// 1, 0, 1, 0 gives 1010; a null argument throws NullPointerException.
		final String checkEvent = mostrarMensagem.toString() + tecla.toString() + checarTecla.toString() + checarSenha.toString();
		final String param = checkEvent;

		logger.debug(String.format("startCheckEvent(%s)", checkEvent));

		return param.toCharArray();
	}

	@Override
	public char[] buildStartGenericCommandTag84Parameters(final SaidaGetCardEMV getCardEMV) {

		String param = null;

		final int idRedeAdquirente = getCardEMV.getIdRedeAdquirente();

		// Only acquirer ids 4 and 3 have a fixed tag 84 command; any other id leaves param null,
		// and null is returned.
		if (idRedeAdquirente == 4) {

			param = "040" // (3 posi)
					+ "07" // (2 posi)
					+ "0400184";

		} else if (idRedeAdquirente == 3) {

			param = "030" // (3 posi)
					+ "04" // (2 posi)
					+ "0284";
		}

		logger.debug("Parâmetros startGenericCommandTag84 = " + param);

		if (param != null) {
			return param.toCharArray();
		}
		return null;
	}

	/**
	 * Verifica se uma chave está presente no pinpad
	 *
	 * @param workingKeyIndex Índice da working key
	 * @param masterKeyId Identificador da master key
	 * @param direction Direção
	 *
	 * @return true - possui a chave; false - Não possui
	 *
	 * @throws ExcecaoPerifericos Exceção de periféricos
	 */
	@Override
	public boolean containsKey(final int workingKeyIndex, final CryptoKeyType direction, final int masterKeyId) throws ExcecaoPerifericos {

		final boolean verificaChave;

		logger.debug(String.format("containsKeyBc(%d, %s, %d)", workingKeyIndex, direction.getProtocol(), masterKeyId));

		// K3 is sent with startGenericCmd and its reply collected by genericCmd; both return codes
		// go through validateReturn before the buffer is parsed.
		this.validateReturn(this.startGenericCmd(buildK3Command(workingKeyIndex, direction, masterKeyId).toCharArray()), "startGenericCmd");

		final SaidaGenericCmdEMV genericCmd = this.genericCmd();

		if (genericCmd == null) {
			throw new ExcecaoPerifericos("PBC02", "Erro ao ler resposta da GenericCommand");
		}

		this.validateReturn(genericCmd.getRetorno(), "genericCmd");

		final String respostaK3 = genericCmd.getBufferResposta();

		int tamanhoRespostaK3 = 0;

		if (respostaK3 == null) {
			throw new ExcecaoPerifericos("PBC03", "A solicitacao K3 nao teve resposta");
		}

		// The first three characters hold the reply length; with fewer than three characters the
		// length stays 0, and the next check rejects it.
		if (respostaK3.length() >= 3) {
			try {
				tamanhoRespostaK3 = Integer.parseInt(respostaK3.substring(0, 3));
			} catch (final NumberFormatException nfe) {
				throw new ExcecaoPerifericos("PBC04", "Erro ao converter em numérico o tamanho do buffer de resposta do GenericCommand", nfe);
			}
		}

		// A usable reply needs at least four characters and a positive length, e.g. 0011 passes
		// with length 1.
		if ((respostaK3.length() < 4) || (tamanhoRespostaK3 <= 0)) {
			throw new ExcecaoPerifericos("PBC05", String.format("Tamanho inválido da resposta do K3, buffer: '%s'", respostaK3));
		}

		final int k3Return = Integer.parseInt(respostaK3.substring(3, 4));

		// The fourth character is the key status: 1 means present, 0 (absent) and 2 (unsupported)
		// both yield false, and any other digit throws PBC06. For 0011 the status is 1, so the
		// result is true.
		switch (k3Return) {
			case 0:
				verificaChave = false;
				logger.debug("Retorno K3: Chave ausente");
				break;
			case 1:
				verificaChave = true;
				logger.debug("Retorno K3: Chave presente");
				break;
			case 2:
				verificaChave = false;
				logger.debug("Retorno K3: Chave não suportada");
				break;
			default:
				throw new ExcecaoPerifericos("PBC06", "Retorno K3 não tratado: " + k3Return);
		}

		return verificaChave;
	}

	@Override
	public char[] buildGetInfoParameters() {
		logger.debug(String.format("getInfo(%s)", "00"));

		// getInfo always gets the fixed parameter 00.
		return "00".toCharArray();
	}

	@Override
	public char[] buildGoOnChipParameters(final BibliotecaPinpad biblioteca) {

		final String inRemaningData;

		// Remaining data is prefixed with its character count, not its byte count, e.g. ABCD
		// becomes 004ABCD; null gives 000.
		inRemaningData = ((biblioteca.getDadosRestantes() != null) ? new DecimalFormat("000").format(biblioteca.getDadosRestantes().length()) + biblioteca.getDadosRestantes() : "000");

		// The working key is padded with '0' to 32 characters.
		final String workingKeyMultiplicada = StringUtil.completaString(biblioteca.getWorkingKey(), 32, '0', false);

		// Layout: two 12-digit amounts, three boolean digits and the crypto type, a 2-digit master
		// key index, the 32-character key, the risk flag, the floor limit, a 2-digit target
		// percentage, the threshold, a 2-digit maximum percentage and the remaining data.
		return StringUtil.sprintf("%012ld" + "%012ld" + "%d" + "%d" + "%d" + "%d" + "%02d" + "%s" + "%d" + "%s" + "%02d" + "%s" + "%02d" + "%s", biblioteca.getNovoValorTransacao(), biblioteca.getParcelaValorTransacao(), (biblioteca.getConstaListaNegra() ? 1 : 0), (biblioteca.getObrigaTransacaoOnline() ? 1 : 0), (biblioteca.getReqPINTabelasServTEF() ? 1 : 0), biblioteca.getTipoCriptografia(), biblioteca.getIndiceMasterKey(), workingKeyMultiplicada, (biblioteca.getGerencRisco() ? 1 : 0), biblioteca.getTermFloorLimit(), biblioteca.getTargetPercBiasedRandomSelection(), biblioteca.getThresholdValueBiasedRandomSelection(), biblioteca.getMaxTargetPerc(), inRemaningData).toCharArray();
	}

	/**
	 * Formata as TAGs obrigatorias para o pinpad
	 */
	@Override
	public char[] buildMandatoryTags(final BibliotecaPinpad biblioteca) {
		return this.formataTags(biblioteca.getTags());
	}

	@Override
	public char[] buildOptionalTags(final BibliotecaPinpad biblioteca) {
		return this.formataTags(biblioteca.getTagsOpt());
	}

	@Override
	public char[] buildFinishChipParameters(final BibliotecaPinpad biblioteca) {

		final char[] params;
		String inRemaningData = biblioteca.getDadosRestantes();
		if (inRemaningData == null) {
			inRemaningData = "";
		}

		// Codigo de resposta com 3 posicoes: usa apenas as 2 ultimas
		String inAutRespCode = biblioteca.getAuthRespCode();
		// The auth response code must be non-null; for example 000 is cut to 00, and two-character
		// codes pass unchanged.
		if (inAutRespCode.length() == 3) {
			inAutRespCode = inAutRespCode.substring(1);
		}

		// Field 55 and the remaining data are both prefixed with their hex length divided by two,
		// so a 40-character field 55 gets 020.
		params = StringUtil.sprintf("%d" + "%d" + "%s" + "%03d" + "%s" + "%03d" + "%s", biblioteca.getComunicacaoHost(), biblioteca.getTipoEmissor(), inAutRespCode, biblioteca.getCampo55().length() / 2, biblioteca.getCampo55(), inRemaningData.length() / 2, inRemaningData).toCharArray();

		return params;
	}

	@Override
	public ParamsReleituraGetCard buildParamsReleituraGetCard(final LeitorCartao leitorCartao) {

		ParamsReleituraGetCard paramsLeituraGetCard = null;

		// Network plus AID index reads with type 0 and ids 01 followed by the table entry; network
		// without index uses the card's application type and ids 00; otherwise network and type
		// are 0 and the full AID list is sent.
		if (this.isNecessarioReleituraComRedeEIndice(leitorCartao)) {
			paramsLeituraGetCard = new ParamsReleituraGetCard(leitorCartao.getIdRedeAdquirente(), 0, "01" + IdRedeIndiceTabela.getInstance(leitorCartao.getIdRedeAdquirente(), leitorCartao.getIndiceAID()));
		} else if (this.isNecessarioReleituraComRedeSemIndice(leitorCartao)) {
			paramsLeituraGetCard = new ParamsReleituraGetCard(leitorCartao.getIdRedeAdquirente(), leitorCartao.getTipoAplicacao(), "00");
		} else {
			paramsLeituraGetCard = new ParamsReleituraGetCard(0, 0, leitorCartao.getAidList());
		}

		return paramsLeituraGetCard;
	}

	@Override
	public char[] buildEncryptBufferParameters(final int opcao, final int tamanhoDados, final String mensagem, final byte[] encrypted, final byte[] label) {
		// Returns an empty buffer whatever the arguments.
		return new char[] {};
	}

	@Override
	public Range<Integer> getRangeSizeCapturaDadoPinpad() {
		return ProtocoloBibliotecaCompartilhada.LIMITES_TAMANHO_CAPTURA_DADOS_PINPAD;
	}

	@Override
	public char[] prepareClosePrompt(final char[] mensagem) {
		// The message is passed through unchanged.
		return mensagem;
	}
}
