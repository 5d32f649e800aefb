/*
 * Builds and parses command blocks for ABECS pinpads and sends some of them through the inherited
 * pinpad with ABECS_VERSION. Each build method wraps its values in ParamAbecs objects and hands
 * them to montaCmdBlk. montaCmdBlk writes every value as its tag, a two-byte big-endian length and
 * the data. Replies are read back with getByteTag and getValorParam, which find a tag in the raw
 * bytes and use the two length bytes after it. containsKey reads key maps from the inherited
 * saidaGetInfoEMV, so that object must already be set when it is called.
 */
package com.fensaro.ctfclient.tools.devices.emvfull;

import br.com.minonia.model.constants.EMVDadosPin;
import br.com.minonia.util.emv.CryptoKeyType;
import br.com.minonia.util.emv.abecs.CryptoParamsService;
import br.com.minonia.util.emv.abecs.CtfDataCryptoType;
import br.com.minonia.util.emv.abecs.TagBuilder;

import com.fensaro.ctfclient.apitef.model.IdRedeIndiceTabela;
import com.fensaro.ctfclient.excecoes.ExcecaoDadoInvalido;
import com.fensaro.ctfclient.excecoes.ExcecaoHexaInvalido;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.excecoes.InvalidDataException;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.ConstantesAbecs;
import com.fensaro.ctfclient.tools.devices.emv.DadoSolicitaPin;
import com.fensaro.ctfclient.tools.devices.emv.LeitorCartao;
import com.fensaro.ctfclient.tools.devices.emv.ParamAbecs;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetCardEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetClearData;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetTracks;
import com.fensaro.ctfclient.tools.util.ByteUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.DisplayFisicoCSILanguage;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.Range;

public class ProtocoloAbecs extends GenericPinpadController {

	/**
	 * Range.between is inclusive at both ends, so capture sizes from 0 to 32 are accepted;
	 * getRangeSizeCapturaDadoPinpad hands out this one shared instance.
	 */
	private static final Range<Integer> LIMITES_TAMANHO_CAPTURA_DADOS_PINPAD = Range.between(0, 32);

	public ProtocoloAbecs(String porta, String modelo) throws ExcecaoPerifericos {
		super(porta, modelo);
		// logger is a static field, so every construction replaces the shared instance, and the
		// static helpers below log through whichever logger it holds.
		ProtocoloAbecs.logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(ProtocoloAbecs.class);
	}

	/**
	 * Copies its state from an existing controller through the superclass and, unlike the other
	 * constructor, leaves the static logger as it is.
	 */
	@Deprecated
	public ProtocoloAbecs(GenericPinpadController pinpadController) {
		super(pinpadController);
	}

	/**
	 * Each non-null parameter is written as its char[] id, two length chars (high byte, then low
	 * byte) and its data; parameters that are null or have null data are skipped. An id that is
	 * not a char[], or data of an unsupported type, makes the whole call return null, and
	 * everything built so far is discarded.
	 */
	public static char[] montaCmdBlk(ParamAbecs<?, ?>... abecsParam) {
		StringBuilder cmdBlk = new StringBuilder();

		for (ParamAbecs<?, ?> param : abecsParam) {
			if ((param == null) || (param.getDados() == null)) {
				continue;
			}

			Object objAbecsId = param.getId();
			if (!(objAbecsId instanceof char[])) {
				return null;
			}

			cmdBlk.append((char[]) objAbecsId);

			Object objAbecsDados = param.getDados();
			if (objAbecsDados instanceof String) {
				String dados = (String) objAbecsDados;

				// The length is split big-endian, so a 300-char string is written as 0x01 then
				// 0x2C before its content.
				cmdBlk.appendCodePoint(dados.length() / 256); // Byte mais significativo
				cmdBlk.appendCodePoint(dados.length() % 256); // Byte Menos significativo

				cmdBlk.append(objAbecsDados);
			} else if (objAbecsDados instanceof byte[]) {
				byte[] dados = (byte[]) objAbecsDados;

				cmdBlk.appendCodePoint(dados.length / 256); // Byte mais significativo
				cmdBlk.appendCodePoint(dados.length % 256); // Byte Menos significativo

				// The bytes become chars one for one, so the length written above matches the
				// number of chars appended.
				cmdBlk.append(StringUtil.byteArrayToCharArray(dados));
			} else if (objAbecsDados instanceof char[]) {
				char[] dados = (char[]) objAbecsDados;

				cmdBlk.appendCodePoint(dados.length / 256); // Byte mais significativo
				cmdBlk.appendCodePoint(dados.length % 256); // Byte Menos significativo

				cmdBlk.append(dados);
			} else if (objAbecsDados instanceof char[][]) {
				char[][] dados = (char[][]) objAbecsDados;

				// A two-dimensional array is counted as two units per row, so three rows get the
				// length 0x00, 0x06; the rows are appended back to back with no separators.
				cmdBlk.appendCodePoint(2 * dados.length / 256); // Byte mais significativo
				cmdBlk.appendCodePoint(2 * dados.length % 256); // Byte Menos significativo

				for (char[] o : dados) {
					cmdBlk.append(o);
				}
			} else {
				return null;
			}
		}

		return cmdBlk.toString().toCharArray();
	}

	/**
	 * Este metodo ira extrair os dados do parametro retornado do pinpad ABECS.
	 * 
	 * @param abecsTag
	 *        - TAG ABECS do parâmetro
	 * @param tef
	 *        - resposta do pinpad ABECS
	 * @return - valor retornado para o parâmetro, null se não existir retorno para o parâmetro
	 */
	public static String getValorParam(char[] abecsTag, byte[] tef) {

		// Any failure while locating or copying the tag is logged and turns into a null return,
		// the same result as a missing tag.
		try {
			byte[] data = getByteTag(abecsTag, tef);
			if (data != null) {
				return new String(data, StandardCharsets.ISO_8859_1);
			}
		} catch (Exception ex) {
			logger.warn("", StringUtil.charArrayToHexString(abecsTag), ex.getMessage());
		}

		return null;
	}

	public static byte[] getByteTag(char[] abecsTag, byte[] tef) {
		// ISO-8859-1 maps each byte to exactly one char, so the index found in the string is also
		// the tag's offset in the tef array.
		String dados = new String(tef, StandardCharsets.ISO_8859_1);
		String hexaAbecsTag = StringUtil.charArrayToHexString(abecsTag);
		int posicao = dados.indexOf(new String(abecsTag));

		if (posicao == -1) {
			logger.info("Tag {} não foi enviado pelo pinpad", hexaAbecsTag);
			return null;
		}

		// The two bytes right after the two-char tag hold the data length; for example, a tag at
		// offset 10 with bytes 0x00, 0x05 at offsets 12 and 13 gives the data range [14, 19).
		logger.debug("Lendo tag ABECS {} no bloco entre [{}, {})", hexaAbecsTag,
				posicao + 4, posicao + 4 + ((tef[posicao + 2] & 0xFF) << 8) + (tef[posicao + 3] % 256 & 0xFF));

		// Soma 4 para ler o conteudo depois dos bytes com o tamanho do dados
		// Esses bytes estao no Big endian
		posicao += 4;

		// Masking each byte with 0xFF keeps it in 0..255, so high length bytes are not read as
		// negative values.
		int tamanho = ((tef[posicao - 2] & 0xFF) << 8) + (tef[posicao - 1] % 256 & 0xFF);

		try {
			// If the length points past the end of the reply, the copy fails, and the failure is
			// logged and returned as null.
			return ByteUtil.copyRange(tef, posicao, tamanho);
		} catch (Exception e) {
			logger.warn(hexaAbecsTag, e);
			return null;
		}
	}

	/**
	 * The message index must match an EMVDadosPin entry; when it maps to IND_NON_EXIST, the call
	 * throws InvalidDataException before anything is built.
	 */
	public static char[] buildGetClearDataParameters(DadoSolicitaPin dadoSolicitaPin) throws InvalidDataException {

		int minimoDigitos = dadoSolicitaPin.getTamMin();
		int maximoDigitos = dadoSolicitaPin.getTamMax();
		int msgIdx = dadoSolicitaPin.getIndiceMensagem();

		if (EMVDadosPin.getEnumByKey(msgIdx) == EMVDadosPin.IND_NON_EXIST) {
			throw new InvalidDataException("", "Valor inválido para o parametro SPE_MSGIDX", Integer.toString(msgIdx));
		}

		// The message index goes out as two chars, a zero high byte and the index itself, while
		// the minimum and maximum digit counts below take one char each.
		char[] charMsgIdx = { (char) 0x00, (char) msgIdx };
		ParamAbecs<char[], char[]> msgIdxParam = new ParamAbecs<>(ConstantesAbecs.SPE_MSGIDX, charMsgIdx);

		char[] charMnim = { (char) minimoDigitos };
		ParamAbecs<char[], char[]> mnimParam = new ParamAbecs<>(ConstantesAbecs.SPE_MINDIG, charMnim);

		char[] charMxim = { (char) maximoDigitos };
		ParamAbecs<char[], char[]> mximParam = new ParamAbecs<>(ConstantesAbecs.SPE_MAXDIG, charMxim);

		logger.debug(new StringBuilder().append("buildGetClearDataParameters {") //
				.append("SPE_MSGIDX=").append(msgIdxParam).append(", ") //
				.append("SPE_MINDIG=").append(mnimParam).append(", ") //
				.append("SPE_MAXDIG=").append(mximParam).append("\'}").toString());

		// The block carries the message index, then the minimum and then the maximum digit count.
		return montaCmdBlk(msgIdxParam, mnimParam, mximParam);
	}

	@Override
	public String getTableVersion() {
		return getInfoEMV().getTableVersion();
	}

	@Override
	public char[] getVersion() {
		return ABECS_VERSION;
	}

	@Override
	public char[] prepareClosePrompt(char[] mensagem) {
		// The text starts with two carriage returns, and anything longer than 16 chars is split
		// after the 16th char by a third one. For example, a 20-char message becomes "\r\r", its
		// first 16 chars, "\r" and its last 4 chars. The message must not be null, because its
		// length is read first.
		StringBuilder msgMontada = new StringBuilder("\r\r");

		if (mensagem.length > 16) {
			msgMontada.append(String.valueOf(mensagem), 0, 16);
			msgMontada.append('\r');
			msgMontada.append(String.valueOf(mensagem).substring(16));
		} else {
			msgMontada.append(mensagem);
		}

		ParamAbecs<char[], String> textoStartDsp = new ParamAbecs<>(ConstantesAbecs.SPE_DSPMSG, msgMontada.toString());
		logger.debug(new StringBuilder().append("prepareClosePrompt {") //
				.append("SPE_DSPMSG=").append(textoStartDsp).append("'}").toString());

		return montaCmdBlk(textoStartDsp);
	}

	public void displayImage(char[] dspIdx, char[] fName, byte[] data) {
		int size = data.length;
		// Passes the data length explicitly along with the data and only logs the pinpad's return
		// code, without acting on it.
		int ret = pinpad.displayImage(ABECS_VERSION, dspIdx, fName, data, size);
		logger.info(new StringBuilder("Retorno 'displayImage' = ").append(ret).toString());
	}

	public void removeImage(char[] dspIdx) {
		int ret = pinpad.removeImage(ABECS_VERSION, dspIdx);
		logger.info(new StringBuilder("Retorno 'removeImage' = ").append(ret).toString());
	}

	public int startGetClearData(char[] cmdBlk) {
		// The block's own length is passed along with it, so the block must be non-null; a null
		// result from montaCmdBlk would fail here.
		return pinpad.startGetClearData(ABECS_VERSION, cmdBlk, cmdBlk.length);
	}

	public SaidaGetClearData getClearData() {
		return pinpad.getClearData(ABECS_VERSION);
	}

	@Override
	public char[] buildGoOnChipParameters(BibliotecaPinpad bibliotecaPinpad) {

		// One DecimalFormat is reused, and applyPattern changes its width before each group of
		// fields: 2 digits for the acquirer (5 gives "05") and 12 for amounts (1500 gives
		// "000000001500").
		DecimalFormat fmt = new DecimalFormat("00");

		ParamAbecs<char[], String> acqRefParam = new ParamAbecs<>(ConstantesAbecs.SPE_ACQREF, fmt.format(bibliotecaPinpad.getIdRedeAdquirente()));

		fmt.applyPattern("000000000000");
		ParamAbecs<char[], String> amountParam = new ParamAbecs<>(ConstantesAbecs.SPE_AMOUNT, fmt.format(bibliotecaPinpad.getNovoValorTransacao()));
		ParamAbecs<char[], String> cashbackParam = new ParamAbecs<>(ConstantesAbecs.SPE_CASHBACK, fmt.format(bibliotecaPinpad.getParcelaValorTransacao()));

		// Only the first three option flags are ever set, from the blacklist, forced-online and
		// PIN-by-table settings; the last two always stay '0'.
		char[] dataFlags = new char[] { '0', '0', '0', '0', '0' };
		if (bibliotecaPinpad.getConstaListaNegra()) {
			dataFlags[0] = '1';
		}

		if (bibliotecaPinpad.getObrigaTransacaoOnline()) {
			dataFlags[1] = '1';
		}

		if (bibliotecaPinpad.getReqPINTabelasServTEF()) {
			dataFlags[2] = '1';
		}

		ParamAbecs<char[], String> goXOptParam = new ParamAbecs<>(ConstantesAbecs.SPE_GOXOPT, String.valueOf(dataFlags));

		ParamAbecs<char[], String> mthdPINParam = new ParamAbecs<>(ConstantesAbecs.SPE_MTHDPIN,
				String.valueOf(bibliotecaPinpad.getTipoCriptografia()));

		fmt.applyPattern("00");
		ParamAbecs<char[], String> keyIdxParam = new ParamAbecs<>(ConstantesAbecs.SPE_KEYIDX, fmt.format(bibliotecaPinpad.getIndiceMasterKey()));

		String workingKey = bibliotecaPinpad.getWorkingKey();
		// A working key shorter than 16 hex chars is padded to 16, one longer than 16 is padded to
		// 32, and one of exactly 16 is used unchanged. After hex decoding this gives 8 or 16
		// bytes.
		if (workingKey.length() < 16) {
			workingKey = StringUtil.completaString(bibliotecaPinpad.getWorkingKey(), 16, '0', false);
		} else if (workingKey.length() > 16) {
			workingKey = StringUtil.completaString(bibliotecaPinpad.getWorkingKey(), 32, '0', false);
		}

		byte[] dadosWorkingKey;
		try {
			dadosWorkingKey = ByteUtil.hexToByteArray(workingKey);
		} catch (Exception e) {
			logger.error("Erro ao converter working key em array de bytes!");
			dadosWorkingKey = null;
		}

		ParamAbecs<char[], char[]> wkEncParam = new ParamAbecs<>(ConstantesAbecs.SPE_WKENC, StringUtil.byteArrayToCharArray(dadosWorkingKey));

		// Both limits default to four zero bytes when their hex cannot be decoded. A decoded value
		// must have at least four bytes, because exactly four are copied.
		byte[] floorLimit = new byte[4];
		try {
			floorLimit = ByteUtil.hexToByteArray(bibliotecaPinpad.getTermFloorLimit());
		} catch (Exception ex) {
			logger.error("Erro ao converter 'term floor limit' em array de bytes!");
		}

		byte[] thresholdValueBiasedRandomSelection = new byte[4];
		try {
			thresholdValueBiasedRandomSelection = ByteUtil.hexToByteArray(bibliotecaPinpad.getThresholdValueBiasedRandomSelection());
		} catch (Exception ex) {
			logger.error("Erro ao converter 'threshold value for biased random selection' em array de bytes!");
		}

		// The 10-byte terminal block holds the floor limit in bytes 0-3, the target percentage in
		// byte 4, the threshold in bytes 5-8 and the maximum target percentage in byte 9. The byte
		// casts keep only the low 8 bits of each percentage.
		byte[] trmPar = new byte[10];
		System.arraycopy(floorLimit, 0, trmPar, 0, 4);
		trmPar[4] = (byte) bibliotecaPinpad.getTargetPercBiasedRandomSelection();
		System.arraycopy(thresholdValueBiasedRandomSelection, 0, trmPar, 5, 4);
		trmPar[9] = (byte) bibliotecaPinpad.getMaxTargetPerc();
		ParamAbecs<char[], char[]> trmParam = new ParamAbecs<>(ConstantesAbecs.SPE_TRMPAR, StringUtil.byteArrayToCharArray(trmPar));

		fmt.applyPattern("000");
		// A 3-digit pattern formats the currency code, so 986 gives "986"; when there is no code,
		// the data is null and montaCmdBlk leaves the tag out.
		ParamAbecs<char[], String> trnCurrParam = new ParamAbecs<>(ConstantesAbecs.SPE_TRNCURR,
				(bibliotecaPinpad.getTransactionCurrencyCode() == null
						? null
						: fmt.format(bibliotecaPinpad.getTransactionCurrencyCode())));

		String hexaTags = bibliotecaPinpad.getTags();
		ParamAbecs<char[], byte[]> tagListParam = null;

		// Optional tags are appended to the required hex tag list before decoding. A blank list,
		// or hex that fails to decode, leaves SPE_TAGLIST out of the block.
		if ((hexaTags != null) && !hexaTags.trim().isEmpty()) {
			String optTags = bibliotecaPinpad.getTagsOpt();
			if (optTags != null) {
				hexaTags += optTags;
			}

			try {
				byte[] byteTags = ByteUtil.hexToByteArray(hexaTags);
				tagListParam = new ParamAbecs<>(ConstantesAbecs.SPE_TAGLIST, byteTags);
			} catch (Exception e) {
				logger.error("Erro ao converter string hexa em um array de bytes!");
				tagListParam = null;
			}
		}

		// Without a transaction type the data is null, so SPE_TRNTYPE is left out.
		ParamAbecs<char[], char[]> trnType = new ParamAbecs<>(ConstantesAbecs.SPE_TRNTYPE,
				bibliotecaPinpad.getTipoTransacaoEfetuada() != null ? bibliotecaPinpad.getTipoTransacaoEfetuada().getValor() : null);

		logger.debug(new StringBuilder().append("buildGoOnChipParameters {") //
				.append("SPE_ACQREF=").append(acqRefParam.getDados()) //
				.append(", SPE_AMOUNT=").append(amountParam.getDados()) //
				.append(", SPE_CASHBACK=").append(cashbackParam.getDados()) //
				.append(goXOptParam.getDados()) //
				.append(", SPE_MTHDPIN=").append(mthdPINParam.getDados()) //
				.append(keyIdxParam.getDados()) //
				.append(", SPE_WKENC=").append(StringUtil.StringArrayToHexString(workingKey)) //
				.append(", SPE_TRMPAR=").append(StringUtil.charArrayToHexString(trmParam.getDados())) //
				.append(", SPE_TAGLIST=").append(bibliotecaPinpad.getTags()) //
				.append(", SPE_TRNTYPE=").append(StringUtil.charArrayToHexString(trnType.getDados())) //
				.append(", SPE_TRNCURR=").append(trnCurrParam.getDados()).append("}").toString());

		// Parameters are written in this order, and any that are null or empty-valued are dropped
		// by montaCmdBlk.
		return montaCmdBlk(acqRefParam, amountParam, cashbackParam, goXOptParam, mthdPINParam, keyIdxParam, wkEncParam, trmParam, tagListParam, trnType,
				trnCurrParam);
	}

	@Override
	public char[] buildFinishChipParameters(BibliotecaPinpad finishTransactionConfigurator) {
		// Only the first of the four option flags varies; the other three are always '0'.
		char[] dataFlags = new char[] { '0', '0', '0', '0' };

		String authorizationResponseCode = finishTransactionConfigurator.getAuthRespCode();

		// A non-zero host-communication value takes priority and gives '2'. Otherwise any response
		// code other than "00" or "000" gives '1'; for example, "051" gives '1', and "00" leaves
		// '0'.
		if (finishTransactionConfigurator.getComunicacaoHost() != 0) {
			dataFlags[0] = '2';
		} else if (!authorizationResponseCode.equals("00") && !authorizationResponseCode.equals("000")) {
			dataFlags[0] = '1';
		}

		ParamAbecs<char[], String> fcxOptParam = new ParamAbecs<>(ConstantesAbecs.SPE_FCXOPT, String.valueOf(dataFlags));
		// A 3-char response code loses its first char, so "000" is sent as "00"; 2-char codes are
		// sent as they are. The code must not be null, because its length is always read.
		ParamAbecs<char[], String> arcParam = new ParamAbecs<>(ConstantesAbecs.SPE_ARC,
				authorizationResponseCode.length() == 3 ? authorizationResponseCode.substring(1) : authorizationResponseCode);

		String hexaEmvData = finishTransactionConfigurator.getCampo55();

		ParamAbecs<char[], byte[]> emvDataParam = null;
		// Field 55 is sent as decoded bytes. When it is absent or not valid hex, SPE_EMVDATA is
		// left out, and in the invalid case a warning is logged.
		if (hexaEmvData != null) {
			try {
				emvDataParam = new ParamAbecs<>(ConstantesAbecs.SPE_EMVDATA, ByteUtil.hexToByteArray(hexaEmvData));
			} catch (ExcecaoHexaInvalido ex) {
				logger.warn(String.valueOf(ex.getMessage()));
				logger.warn("Dados que seriam enviados para FinishChip = " + hexaEmvData);
			}
		}

		String tags = finishTransactionConfigurator.getTags();
		ParamAbecs<char[], byte[]> tagListParam = null;

		// The tag list follows the same rule: it is decoded from hex, and left out with a warning
		// when it cannot be decoded.
		if (tags != null) {
			try {
				tagListParam = new ParamAbecs<>(ConstantesAbecs.SPE_TAGLIST, ByteUtil.hexToByteArray(tags));
			} catch (ExcecaoHexaInvalido ex) {
				logger.warn("Não foi possível montar tag SPE_TAGLIST: " + ex.getMessage());
				logger.warn("Dados que seriam enviados para FinishChip = " + tags);
			}
		}

		logger.debug(new StringBuilder().append("buildFinishChipParameters {") //
				.append("tagFcxOpt=").append(fcxOptParam) //
				.append(arcParam) //
				.append(", tagEmvData=").append(emvDataParam) //
				.append(", tagList=").append(tagListParam).append("\'}").toString());

		return montaCmdBlk(fcxOptParam, arcParam, emvDataParam, tagListParam);
	}

	@Override
	public char[] buildGetInfoParameters() {
		// Every PP_ identifier is concatenated into a single SPE_IDLIST value, so one block asks
		// the pinpad for all of these items at once.
		String idList = new StringBuilder().append(ConstantesAbecs.PP_MNNAME).append(ConstantesAbecs.PP_MODEL) //
				.append(ConstantesAbecs.PP_SOVER).append(ConstantesAbecs.PP_SPECVER) //
				.append(ConstantesAbecs.PP_MANVERS).append(ConstantesAbecs.PP_SERNUM).append(ConstantesAbecs.PP_DSPGRSZ) //
				.append(ConstantesAbecs.PP_MFSUP).append(ConstantesAbecs.PP_CAPAB) //
				.append(ConstantesAbecs.PP_DSPTXTSZ).append(ConstantesAbecs.PP_MKTDESP).append(ConstantesAbecs.PP_MKTDESD) //
				.append(ConstantesAbecs.PP_MKDESP).append(ConstantesAbecs.PP_MKDESD) //
				.append(ConstantesAbecs.PP_DKPTTDESP).append(ConstantesAbecs.PP_DKPTTDESD).append(ConstantesAbecs.PP_TABVER00) //
				.append(ConstantesAbecs.PP_KRNLVER).append(ConstantesAbecs.PP_CTLSVER) //
				.append(ConstantesAbecs.PP_MCTLSVER).append(ConstantesAbecs.PP_VCTLSVER).append(ConstantesAbecs.PP_AECTLSVER) //
				.append(ConstantesAbecs.PP_DPCTLSVER).append(ConstantesAbecs.PP_PUREVER).toString();

		ParamAbecs<char[], String> idListParam = new ParamAbecs<>(ConstantesAbecs.SPE_IDLIST, idList);
		logger.debug(new StringBuilder().append("buildGetInfoParameters {") //
				.append("SPE_IDLIST=").append(idListParam).append("}").toString());

		return montaCmdBlk(idListParam);
	}

	public SaidaGetTracks getTracks(String trilhas, Integer metodoCriptografia, Integer indiceChave, String workingKey,
			byte[] vetorInicializacao,
			byte[] modulo, byte[] expoente, Integer digitosAbertos) {
		// Builds the block with buildGetTracksParameters and sends it with its length; the
		// parameters are described there.
		char[] cmdBlk = buildGetTracksParameters(trilhas, metodoCriptografia, indiceChave, workingKey, vetorInicializacao, modulo, expoente, digitosAbertos);
		return pinpad.getTracks(ABECS_VERSION, cmdBlk, cmdBlk.length);
	}

	@Override
	public char[] buildEncryptBufferParameters(int tipoCriptografia, int indiceChave, String workingKey, byte[] dadosParaCriptografar, byte[] vetorInicializacao) {

		ParamAbecs<char[], byte[]> dataInParam = null;
		try {
			// The input bytes are read as hex text, so the ASCII bytes of "0A1B" become the two
			// bytes 0x0A and 0x1B. Text that is not valid hex leaves SPE_DATAIN out.
			byte[] dados = ByteUtil.hexToByteArray(String.valueOf(StringUtil.byteArrayToCharArray(dadosParaCriptografar)));
			dataInParam = new ParamAbecs<>(ConstantesAbecs.SPE_DATAIN, dados);
		} catch (ExcecaoHexaInvalido ex) {
			logger.warn("buildEncryptBufferParameters: Nao foi possivel construir o parametro SPE_DATAIN: " + ex.getMessage());
		}

		CryptoParamsService params = new CryptoParamsService();
		ParamAbecs<char[], String> dataEncryptMethodParam = null;
		try {
			dataEncryptMethodParam = params.getDataEncryptMethod(tipoCriptografia);
		} catch (ExcecaoDadoInvalido ex) {
			logger.warn("buildEncryptBufferParameters: Nao foi possivel construir o parametro SPE_MTHDDAT: " + ex.getMessage());
		}

		ParamAbecs<char[], byte[]> ivParam = null;
		try {
			ivParam = params.setInitializationVector(vetorInicializacao);
		} catch (ExcecaoDadoInvalido ex) {
			logger.warn("buildEncryptBufferParameters: Nao foi possivel construir o parametro SPE_IVCBC: " + ex.getMessage());
		}

		DecimalFormat fmt = new DecimalFormat("00");
		ParamAbecs<char[], String> keyIdxParam = new ParamAbecs<>(ConstantesAbecs.SPE_KEYIDX, fmt.format(indiceChave));

		ParamAbecs<char[], byte[]> wkEncParam = null;
		try {
			CtfDataCryptoType tipoCriptografiaEnum = CtfDataCryptoType.toEnum(tipoCriptografia);
			// Only DES, TDES and TDES_CBC send SPE_WKENC; every other method skips it. A failure
			// in toEnum or in hex decoding is caught by the one handler below and also leaves the
			// key out.
			if (CtfDataCryptoType.DES.equals(tipoCriptografiaEnum)
					|| CtfDataCryptoType.TDES.equals(tipoCriptografiaEnum)
					|| CtfDataCryptoType.TDES_CBC.equals(tipoCriptografiaEnum)) {
				byte[] dadosWorkingKey = ByteUtil.hexToByteArray(workingKey);
				wkEncParam = new ParamAbecs<>(ConstantesAbecs.SPE_WKENC, dadosWorkingKey);
			} else {
				logger.info("buildEncryptBufferParameters: Ignorando parametro working key para criptografias DUKPT");
			}
		} catch (Exception ex) {
			logger.warn("buildEncryptBufferParameters: Erro ao converter working key em array de bytes:" + ex.getMessage());
		}

		logger.debug(new StringBuilder().append("buildEncryptBufferParameters {") //
				.append("SPE_DATAIN=(tamanho)").append(dataInParam != null ? ObjectUtils.defaultIfNull(dataInParam.getDados(), ByteUtil.VAZIO).length : null) //
				.append(", SPE_MTHDDAT=").append(dataEncryptMethodParam != null ? ObjectUtils.defaultIfNull(dataEncryptMethodParam.getDados(), null) : null) //
				.append(ObjectUtils.defaultIfNull(keyIdxParam.getDados(), null)) //
				.append(", SPE_WKENC=").append(wkEncParam != null ? ByteUtil.byteArrayToHex(ObjectUtils.defaultIfNull(wkEncParam.getDados(), null)) : null) //
				.append(ivParam != null ? ObjectUtils.defaultIfNull(ivParam.getDados(), ByteUtil.VAZIO).length : null) //
				.append("}").toString());

		// The order is data, method, key index, working key and initialization vector; any part
		// that could not be built is null and is skipped.
		return montaCmdBlk(dataInParam, dataEncryptMethodParam, keyIdxParam, wkEncParam, ivParam);
	}

	@Override
	public char[] buildStartGetCardParameters(LeitorCartao leitorCartao) {

		SimpleDateFormat fmtData = new SimpleDateFormat("");
		DecimalFormat fmt = new DecimalFormat("00");

		// The same transaction date is formatted twice: first with the initial pattern for
		// SPE_TRNDATE, then with the pattern set by applyPattern for SPE_TRNTIME.
		Date date = leitorCartao.getDataTransacao();

		ParamsReleituraGetCard paramsReleituraGetCard = buildParamsReleituraGetCard(leitorCartao);

		// The acquirer, the application type and the accepted-ID list come from
		// buildParamsReleituraGetCard, so they follow its three cases.
		ParamAbecs<char[], String> acqRefParam = new ParamAbecs<>(ConstantesAbecs.SPE_ACQREF, fmt.format(paramsReleituraGetCard.getRedeAdq()));
		ParamAbecs<char[], String> aidListParam = new ParamAbecs<>(ConstantesAbecs.SPE_AIDLIST, paramsReleituraGetCard.getIdsAceitos());

		ParamAbecs<char[], String> appTypeParam = new ParamAbecs<>(ConstantesAbecs.SPE_APPTYPE,
				fmt.format(paramsReleituraGetCard.getTipoAplicacao()));

		fmt.applyPattern("000000000000");

		ParamAbecs<char[], String> amountParam = new ParamAbecs<>(ConstantesAbecs.SPE_AMOUNT,
				fmt.format(leitorCartao.getValorInicialTransacao()));

		ParamAbecs<char[], String> trnDateParam = new ParamAbecs<>(ConstantesAbecs.SPE_TRNDATE, fmtData.format(date));

		fmtData.applyPattern("");
		ParamAbecs<char[], String> trnTimeParam = new ParamAbecs<>(ConstantesAbecs.SPE_TRNTIME, fmtData.format(date));

		String message;
		String dataOptFlags;

		// Contactless reading sends the option flags "11000" with the contactless title; otherwise
		// the flags are "01000" with the default title.
		if (leitorCartao.isActiveContactless()) {
			message = new DisplayFisicoCSILanguage().getMessage(MessageEnum.LEICAR_TITLE_CONTACTLESS3);
			dataOptFlags = "11000";

		} else {
			message = new DisplayFisicoCSILanguage().getMessage(MessageEnum.LEICAR_TITLE1);
			dataOptFlags = "01000";
		}

		ParamAbecs<char[], String> gcxOptParam = new ParamAbecs<>(ConstantesAbecs.SPE_GCXOPT, dataOptFlags);
		ParamAbecs<char[], String> dspMsgParam = new ParamAbecs<>(ConstantesAbecs.SPE_DSPMSG, message);
		// An empty but non-null char array makes montaCmdBlk still write SPE_TAGLIST, with the
		// length bytes 0x00, 0x00.
		ParamAbecs<char[], char[]> tagListParam = new ParamAbecs<>(ConstantesAbecs.SPE_TAGLIST, new char[] {});
		ParamAbecs<char[], char[]> trnType = new ParamAbecs<>(ConstantesAbecs.SPE_TRNTYPE,
				leitorCartao.getTipoTransacaoEfetuada() != null ? leitorCartao.getTipoTransacaoEfetuada().getValor() : null);

		logger.debug(new StringBuilder().append("buildStartGetCardParameters {") //
				.append("speAMOUNT=").append(amountParam.getDados()) //
				.append(", speTRNDATE=").append(trnDateParam.getDados()) //
				.append(", speTRNTIME=").append(trnTimeParam.getDados()) //
				.append(", speAIDLIST=").append(aidListParam.getDados()) //
				.append(gcxOptParam.getDados()) //
				.append(", speTAGLIST=").append(StringUtil.charArrayToHexString(tagListParam.getDados())) //
				.append(dspMsgParam.getDados()) //
				.append(", speAPPTYPE=").append(appTypeParam.getDados()) //
				.append(", speACQREF=").append(acqRefParam.getDados()) //
				.append(", speTRNTYPE=").append(StringUtil.charArrayToHexString(trnType.getDados())).append("}").toString());

		return montaCmdBlk(amountParam, trnDateParam, trnTimeParam, aidListParam, gcxOptParam, tagListParam, dspMsgParam, appTypeParam, acqRefParam,
				trnType);
	}

	@Override
	public ParamsReleituraGetCard buildParamsReleituraGetCard(LeitorCartao leitorCartao) {

		// The cases are checked in order. With both network and index, the acquirer and type are 0
		// and the list is the text of IdRedeIndiceTabela. With a network but no index, the
		// acquirer and type are sent and the list is empty.
		if (isNecessarioReleituraComRedeEIndice(leitorCartao)) {
			return new ParamsReleituraGetCard(0, 0, String.valueOf(IdRedeIndiceTabela.getInstance(leitorCartao.getIdRedeAdquirente(), leitorCartao.getIndiceAID())));
		} else if (isNecessarioReleituraComRedeSemIndice(leitorCartao)) {
			return new ParamsReleituraGetCard(leitorCartao.getIdRedeAdquirente(), leitorCartao.getTipoAplicacao(), "");
		}

		// In the default case, the first two chars of the AID list are dropped, so "02ABCD" gives
		// "ABCD"; the list must be non-null and at least two chars long.
		return new ParamsReleituraGetCard(0, 0, leitorCartao.getAidList().substring(2));
	}

	@Override
	public char[] buildStartCheckEventParameters(Integer mFCEn, Integer iCCEn, Integer mSREn, Integer iccDsEn, Integer offSet) {
		// The four flags are joined as text and followed by "00", so 1, 1, 0, 0 gives "110000".
		// Each flag must be a single digit to keep the option six chars long, and none may be
		// null.
		String cexOpt = mFCEn.toString() + iCCEn.toString() + mSREn.toString() + iccDsEn.toString() + "00";

		ParamAbecs<char[], char[]> cexOptParam = new ParamAbecs<>(ConstantesAbecs.SPE_CEXOPT, cexOpt.toCharArray());
		ParamAbecs<char[], char[]> timeOutParam = null;

		if (offSet != null) {
			// The timeout goes out as a single char holding the value. When it is null,
			// SPE_TIMEOUT is left out.
			timeOutParam = new ParamAbecs<>(ConstantesAbecs.SPE_TIMEOUT, new char[] { (char) offSet.intValue() });
		}

		logger.debug(new StringBuilder().append("buildStartCheckEventParameters {") //
				.append("SPE_CEXOPT=").append("(tamanho)").append((cexOptParam.getDados()).length) //
				.append((timeOutParam != null) ? ", SPE_TIMEOUT=" + StringUtil.charArrayToHexString(timeOutParam.getDados()) : "") //
				.append('}').toString());

		return montaCmdBlk(cexOptParam, timeOutParam);
	}

	@Override
	public boolean containsKey(int tipoChave, CryptoKeyType protocol, int indiceChave) throws ExcecaoPerifericos, ExcecaoNaoLocal {
		logger.debug("containsKeyAbecs({}, {}, {})", tipoChave, protocol.getProtocol(), indiceChave);

		// Each key-map string has one char per key slot, and '1' means that slot holds a key. For
		// example, the map "0100" with index 1 returns true. DATA reads the data map, and any
		// other protocol reads the PIN map. The index must be inside the string, or charAt throws.
		switch (tipoChave) {
		case 0: // MASTER KEY SIMETRICA DES
			if (protocol == CryptoKeyType.DATA) {
				if (saidaGetInfoEMV.getKeyMapMkDesData().charAt(indiceChave) == '1') {
					return true;
				} else {
					return false;
				}
			}

			if (saidaGetInfoEMV.getKeyMapMkDesPin().charAt(indiceChave) == '1') {
				return true;
			} else {
				return false;
			}

		case 1: // MASTER KEY SIMETRICA 3DES
		case 4: // MASTER KEY SIMETRICA 3DES
			if (protocol == CryptoKeyType.DATA) {
				if (saidaGetInfoEMV.getKeyMapMKTripleDESData().charAt(indiceChave) == '1') {
					return true;
				} else {
					return false;
				}
			}

			if (saidaGetInfoEMV.getKeyMapMKTripleDESPin().charAt(indiceChave) == '1') {
				return true;
			} else {
				return false;
			}

		// DUKPT DES has no map here and is rejected with ExcecaoNaoLocal instead of returning
		// false.
		case 2: // DUKPT DES
			throw new ExcecaoNaoLocal("", "Chaves do tipo DUKPT DES nao sao suportadas", "tipoChave = 2");

		case 3: // DUKPT 3DES
		case 5: // DUKPT 3DES
			if (protocol == CryptoKeyType.DATA) {
				if (saidaGetInfoEMV.getKeyMapDUKPTTripleDESData()
						.charAt(indiceChave) == '1') {
					return true;
				} else {
					return false;
				}
			}

			if (saidaGetInfoEMV.getKeyMapDUKPTripleDESPin().charAt(indiceChave) == '1') {
				return true;
			} else {
				return false;
			}
		}

		// Type codes other than 0 to 5 are not checked against any map; they only log a warning
		// and report the key as missing.
		logger.warn("Pulando consulta ao mapa de chaves para o tipo {}", tipoChave);
		return false;
	}

	public char[] buildGetTracksParameters(String trilhas, Integer tipoCriptografia, Integer indiceChave, String workingKey,
			byte[] vetorInicializacao, byte[] modulo, byte[] expoente, Integer digitosAbertos) {

		CryptoParamsService params = new CryptoParamsService();

		ParamAbecs<char[], String> trilhasParam = new ParamAbecs<>(ConstantesAbecs.SPE_TRACKS, trilhas);

		// Without an encryption method, only the tracks parameter is sent, and every other
		// argument is ignored.
		if (tipoCriptografia == null) {
			return montaCmdBlk(trilhasParam);
		}

		ParamAbecs<char[], String> dataEncryptMethodParam = null;
		ParamAbecs<char[], String> keyIndexParam = null;
		ParamAbecs<char[], byte[]> wkEncParam = null;
		ParamAbecs<char[], byte[]> ivParam = null;
		ParamAbecs<char[], byte[]> moduloParam = null;
		ParamAbecs<char[], byte[]> expoenteParam = null;
		ParamAbecs<char[], String> openDigitsParam = null;

		try {
			dataEncryptMethodParam = params.getDataEncryptMethod(tipoCriptografia);
		} catch (ExcecaoDadoInvalido ex) {
			logger.warn(ex.getMessage());
		}

		try {
			keyIndexParam = TagBuilder.buildKeyIndex(indiceChave);
		} catch (ExcecaoDadoInvalido ex) {
			logger.warn(ex.getMessage());
		}

		// getBytes uses the platform default charset on the key text. The key must be non-null
		// whenever a method is given.
		try {
			wkEncParam = params.setEncryptedWorkingKey(workingKey.getBytes());
		} catch (ExcecaoDadoInvalido ex) {
			logger.warn(ex.getMessage());
		}

		try {
			ivParam = params.setInitializationVector(vetorInicializacao);
		} catch (ExcecaoDadoInvalido ex) {
			logger.warn(ex.getMessage());
		}

		try {
			moduloParam = params.setPublicKeyModule(modulo);
		} catch (ExcecaoDadoInvalido ex) {
			logger.warn(ex.getMessage());
		}

		try {
			expoenteParam = params.setPublicKeyExponent(expoente);
		} catch (ExcecaoDadoInvalido ex) {
			logger.warn(ex.getMessage());
		}

		try {
			openDigitsParam = TagBuilder.buildOpenDigits(digitosAbertos);
		} catch (ExcecaoDadoInvalido ex) {
			logger.warn(ex.getMessage());
		}

		// Each optional parameter that failed to build was logged above and stays null, so
		// montaCmdBlk leaves it out of the block.
		logger.debug(new StringBuilder().append("buildGetTracksParameters {") //
				.append("speTRACKS=").append(trilhasParam) //
				.append(", speMTHDDAT=").append(dataEncryptMethodParam) //
				.append(keyIndexParam) //
				.append(", speWKENC=").append(wkEncParam) //
				.append(ivParam) //
				.append(moduloParam) //
				.append(", spePBKEXP=").append(expoenteParam).append("'}").toString());

		// The block order is tracks, method, key index, working key, IV, modulus, exponent and
		// open digits.
		return montaCmdBlk(trilhasParam, dataEncryptMethodParam, keyIndexParam, wkEncParam, ivParam, moduloParam, expoenteParam, openDigitsParam);
	}

	@Override
	public char[] buildMandatoryTags(BibliotecaPinpad bibliotecaPinpad) {
		// Returns null, so this controller supplies no mandatory-tag block.
		return null;
	}

	@Override
	public char[] buildOptionalTags(BibliotecaPinpad bibliotecaPinpad) {
		return null;
	}

	@Override
	public char[] buildStartGenericCommandTag84Parameters(SaidaGetCardEMV saidaGetCardEMV) {
		// Returns an empty array instead of null, so callers get a block of length zero.
		return new char[] {};
	}

	/**
	 * Hands out the shared 0 to 32 inclusive range defined at the top of the class.
	 */
	@Override
	public Range<Integer> getRangeSizeCapturaDadoPinpad() {
		return LIMITES_TAMANHO_CAPTURA_DADOS_PINPAD;
	}

	@Override
	public boolean isPinpadAbecs() {
		return true;
	}
}
