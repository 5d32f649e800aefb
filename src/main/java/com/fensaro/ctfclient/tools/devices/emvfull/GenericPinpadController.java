package com.fensaro.ctfclient.tools.devices.emvfull;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.EMVResponseCode;
import br.com.minonia.util.emv.CryptoKeyType;
import br.com.minonia.util.exceptions.PinpadOpenException;
import br.com.minonia.util.factories.PinpadDriverFactory;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.DadosGetInfoRedeEMV;
import com.fensaro.ctfclient.tools.devices.emv.LeitorCartao;
import com.fensaro.ctfclient.tools.devices.emv.SaidaCheckEventEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaEncryptBufferEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaFinishChipEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGenericCmdEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetCardEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetCardQualidade;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetDUKPTEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoRedecardEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoVisanetEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetPinEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetTimeStampEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGoOnChipEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaRemoveCardEMV;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.Range;
import org.apache.commons.lang3.StringUtils;

public abstract class GenericPinpadController {

	protected static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(GenericPinpadController.class);
	protected static final char[] BC_VERSION = "0100".toCharArray();
	protected static final char[] ABECS_VERSION = "0200".toCharArray();
	private static boolean secureCommunication = false;
	private static int timeoutPinDefault = 0;
	private static int timeoutPinBlocking = 0;
	private static int timeoutPinNoblocking = 0;
	private static int timeoutPinStandard = 0;
	private static String handler = null;
	private static String wkpan;

	private final Map<Integer, DadosGetInfoRedeEMV> mapGetInfoRedeEMV = new HashMap<Integer, DadosGetInfoRedeEMV>();
	protected final BibliotecaCompartilhadaHandler pinpad;
	private final String serialPort;
	protected SaidaGetInfoEMV saidaGetInfoEMV = null;
	private boolean serialOpened = false;
	private boolean bcOpened;
	private String tableVersionPinpad;
	private boolean communicationOpened = false;
	private SaidaGetInfoVisanetEMV saidaGetInfoCielo = null;
	private SaidaGetInfoRedecardEMV saidaGetInfoRedecard = null;

	// Construtores
	/**
	 * Construtor padrão.
	 *
	 * @param serialPort a porta serial do pinpad
	 * @param driver o nome da classe do driver do pinpad
	 * @throws ExcecaoPerifericos se o driver não puder ser instanciado
	 */
	protected GenericPinpadController(String serialPort, String driver) throws ExcecaoPerifericos {

		this.serialPort = serialPort;

		try {
			// The driver class needs a public no-argument constructor and must implement
			// BibliotecaCompartilhadaHandler. Any failure, including a failed cast, becomes GPC05.
			pinpad = (BibliotecaCompartilhadaHandler) Class.forName(driver).newInstance();
		} catch (Exception e) {
			throw new ExcecaoPerifericos("GPC05", "Erro na construcao do driver do pinpad", e);
		}
	}

	@Deprecated
	protected GenericPinpadController(GenericPinpadController controller) {
		// This constructor shares the driver instance and copies the state flags. It does not copy
		// the per-acquirer getInfo map, which starts empty.
		pinpad = controller.pinpad;
		serialPort = controller.serialPort;
		saidaGetInfoEMV = controller.saidaGetInfoEMV;
		serialOpened = controller.serialOpened;
		bcOpened = controller.bcOpened;
		tableVersionPinpad = controller.tableVersionPinpad;
		communicationOpened = controller.communicationOpened;
		saidaGetInfoCielo = controller.saidaGetInfoCielo;
		saidaGetInfoRedecard = controller.saidaGetInfoRedecard;
	}

	/**
	 * Retorna instância de um objeto do tipo {@link GenericPinpadController}.
	 *
	 * @param serialPort o nome da porta serial, e.g. COM1, COM2...
	 * @param protocol repassado a {@link PinpadDriverFactory#getInstance(String, boolean)}
	 * @return uma instância de um objeto do tipo GenericPinpadController;
	 * @throws ExcecaoPerifericos
	 * @deprecated Usar
	 *             {@link PinpadDriverFactory#getInstance(String, boolean)}
	 */
	@Deprecated
	public static GenericPinpadController getInstance(final String serialPort, final boolean protocol) throws ExcecaoPerifericos {
		return PinpadDriverFactory.getInstance(serialPort, protocol);
	}

	/**
	 * Retorna instância de um objeto do tipo {@link GenericPinpadController}.
	 *
	 * @param serialPort
	 *        o nome da porta serial, e.g. COM1, COM2...
	 * @return uma instância de um objeto do tipo {@link GenericPinpadController}.
	 * @throws ExcecaoPerifericos
	 * @see PinpadDriverFactory#getInstance(String, boolean)
	 * @deprecated Usar
	 *             {@link PinpadDriverFactory#getInstance(String, boolean)}
	 */
	@Deprecated
	public static GenericPinpadController getInstance(final String serialPort) throws ExcecaoPerifericos {
		return PinpadDriverFactory.getInstance(serialPort, true);
	}

	// Metodos Staticos
	public static boolean isSecureCommunication() {
		logger.debug("isSecureCommunication: " + secureCommunication);
		return secureCommunication;
	}

	public static void setSecureCommunication(final boolean secure) {
		if (secure) {
			logger.info("Criptografia do PAN habilitada na comunicação com o PINPAD (BC)");
		} else {
			logger.info("Criptografia do PAN não habilitada na comunicação com o PINPAD (BC)");
		}
		secureCommunication = secure;
	}

	@Deprecated
	public static void setTimeoutPin(final int timeout1, final int timeout2, final int timeout3) {
		 // The fourth value passed is the current standard timeout, so that setting keeps its
		 // previous value.
		 setTimeoutPin(timeout1, timeout2, timeout3, timeoutPinStandard);
	}

	/**
	 * Every value is stored in a static field shared by all controllers. It takes effect only on
	 * the next setTimeout, openCommunication or testCommunication.
	 */
	public static void setTimeoutPin(final int timeout1, final int timeout2, final int timeout3, final int timeoutPinStandard) {
		logger.info("Timeout default do pin configurado para " + timeout1);
		timeoutPinDefault = timeout1;
		logger.info("Timeout blocking do pin configurado para " + timeout2);
		timeoutPinBlocking = timeout2;
		logger.info("Timeout noblocking do pin configurado para " + timeout3);
		timeoutPinNoblocking = timeout3;

		// This log line reports the standard timeout, even though its text says "noblocking".
		logger.info("Timeout noblocking do pin configurado para " + timeoutPinStandard);
		GenericPinpadController.timeoutPinStandard = timeoutPinStandard;
	}

	public static String getErrorString(final int errorCode) {
		EMVResponseCode responseCode = EMVResponseCode.getEnumByKey(errorCode);

		if (responseCode == null) {
			return "Erro indefinido";
		}

		return responseCode.getCode();
	}

	/**
	 * @deprecated use
	 *             {@link PinpadDriverFactory#terminateInstance()}
	 */
	@Deprecated
	public static void terminateInstance() {
		PinpadDriverFactory.terminateInstance();
	}

	public static void validateReturn(final int returnLib, final String msg) throws ExcecaoPerifericos {
		// PP_PROCESSING, PP_NOTIFY, PP_CANCEL, PP_TABEXP and PP_NOCARD are accepted as well as
		// PP_OK. Callers must check for them themselves if cancel or no card matters.
		if (returnLib != EMVResponseCode.PP_OK.getId().intValue() && returnLib != EMVResponseCode.PP_PROCESSING.getId().intValue()
				&& returnLib != EMVResponseCode.PP_NOTIFY.getId().intValue() && returnLib != EMVResponseCode.PP_CANCEL.getId().intValue()
				&& returnLib != EMVResponseCode.PP_TABEXP.getId().intValue()  && returnLib != EMVResponseCode.PP_NOCARD.getId().intValue()) {
			logger.error(String.format("Retorno de %s = %d", msg, returnLib));
			// The exception carries the mapped code text, or "Erro indefinido" when the code is
			// unknown, together with the raw return value.
			throw new ExcecaoPerifericos("GPC00", String.format("Retorno inesperado para %s: %d", msg, returnLib), getErrorString(returnLib), returnLib);
		} else {
			logger.trace(String.format("Retorno de %s = %d", msg, returnLib));
		}
	}

	// Metodos publicos
	public void setTimeout() {
		setPPTimeout(timeoutPinDefault, timeoutPinBlocking, timeoutPinNoblocking, timeoutPinStandard);
	}

	/**
	 * Fecha a serial e reseta os estados locais da conexão.
	 */
	public void resetSerial()// NOSONAR
	{
		logger.trace("resetSerial");
		closeSerial();
		// The flags are cleared even if closeSerial fails, and the BC is never closed here, so the
		// driver side may still hold it open.
		this.serialOpened = false;
		this.communicationOpened = false;
		this.bcOpened = false;
	}

	/**
	 * Inicializa a comunicação seguindo a sequência:
	 * <ol>
	 * <li>prepara o timeout;
	 * <li>openSerial;
	 * <li>open;
	 * <li>getInfo().
	 * </ol>
	 */
	public synchronized void openCommunication() throws ExcecaoPerifericos {
		// A second call while the connection is open returns without reloading the getInfo cache
		// or reapplying the timeouts.
		if (this.communicationOpened) {
			logger.warn("Comunicação com pinpad já estabelecida");
			return;
		}

		// Preparação...
		setTimeout();
		openPinpadSerialConnection();

		try {
			// Passing false clears the output cache before open and rejects PP_NOSEC. A pinpad
			// without secure communication therefore fails here with GPC04, after bcOpened has
			// already been set.
			openPinpadConnection(false);

			// If the BC was already open, openPinpadConnection returns early and bcOpened stays
			// true, so the cache is loaded from whatever the previous open left in place.
			if (this.bcOpened) {
				// BC aberta, então a conexão com o PP foi efetuada
				// Faz a carga da validação do getInfo
				loadGetInfoCache();
				this.tableVersionPinpad = getTableVersion();

				logger.info("Retorno 'getInfo()': " + saidaGetInfoEMV.getRetorno());
				logger.info("Versao da especificacao no pinpad: '" + saidaGetInfoEMV.getVersaoEspecificacao() + "'");
				logger.info("Versao das tabelas de AID no pinpad: '" + this.tableVersionPinpad + "'");
				logger.info("Comunicacao segura: " + secureCommunication);

				// Valida o retorno do getInfo
				validateReturn(saidaGetInfoEMV.getRetorno(), "saidaGetInfoEMV()");

				// Se for comunicação segura via driver, confere a versão da especificação do PP.
				if (secureCommunication) {
					try {
						final BigDecimal mainVersion = new BigDecimal(saidaGetInfoEMV.getVersaoEspecificacao());

						// Versions at or above 1.07 keep secure communication on; this only runs
						// when secureCommunication is already true, so the assignment leaves it
						// unchanged. Below 1.07 it also stays true, because nothing here turns it
						// off.
						if (mainVersion.compareTo(new BigDecimal("1.07")) >= 0) {
							secureCommunication = true;
						}

						// Acima da versão 2.00 usa a criptografia padrão do protocolo ABECS
						if (mainVersion.compareTo(new BigDecimal("2.00")) > 0) {
							logger.info("Usando comunicacao segura padrao do protocolo ABECS.");
							secureCommunication = false;
						}
					} catch (final Exception e) {
						logger.info("Não foi possível identificar a versão. Erro: " + e.getMessage());
					}
				}

				logger.info("Comunicacao segura: " + secureCommunication);

				// Without secure communication, any key that is not local is reset. Secure mode
				// delegates to setupSecureCommunication, which subclasses override; the base
				// version only logs.
				if (!isSecureCommunication()) {
					if (!KeyFactory.isChaveLocal()) {
						KeyFactory.reset();
					}
				} else {
					setupSecureCommunication();
				}
			}
		} catch (final ExcecaoPerifericos e) {
			closeConnection();
			throw e;
		}

		this.communicationOpened = true;
	}

	/**
	 * Fecha a conexão liberando a BBComp com a mensagem padrão.
	 */
	public synchronized void closeConnection() {
		closeConnection(true, "Minonia".toCharArray());
	}

	/**
	 *
	 * @param msg a mensagem a ser mostrada no PP256 após a conclusão da operação
	 * @deprecated utilizar {@link GenericPinpadController#closeConnection(boolean, char[])}
	 */
	@Deprecated
	public synchronized void closeConnection(final char[] msg) {
		closeConnection(true, msg);
	}

	/**
	 * Fecha a conexão com o PIN-PAD em ordem reversa, ou seja fecha a biblioteca
	 * BBComp e depois fecha serial. Deve limpar os estados iniciais para permitir
	 * uma nova conexão.
	 *
	 * @param libBbComp flag se deve liberar a BBComp
	 * @param msg a mensagem a ser mostrada no PP256 após a conclusão da operação
	 */
	public synchronized void closeConnection(final boolean libBbComp, final char[] msg) {
		logger.debug("closeConnection: liberaBBComp: {}, msgPrompt: {}", libBbComp, msg);

		char[] msgLocal = prepareClosePrompt(msg);

		if (libBbComp) {
			// A serial precisa estar aberta para o close
			if (isBcOpened() && !isCommunicationOpened()) {
				logger.warn("openSerial necessario");
				openSerial(this.serialPort.toCharArray());
			}

			close(msgLocal);
			// bcOpened is cleared whatever close returns, so a failed close is not retried by a
			// later closeConnection.
			this.bcOpened = false;
		}

		// closeSerial clears serialOpened only on PP_OK. communicationOpened, by contrast, is
		// cleared unconditionally.
		closeSerial();
		communicationOpened = false;

		logger.debug("Comunicação com pinpad finalizada!");
	}

	/**
	 * Testes de comunicação com o Pinpad.
	 *
	 * @throws ExcecaoPerifericos
	 */
	public void testCommunication() throws ExcecaoPerifericos {
		if (communicationOpened) {
			logger.warn("comunicação com pin já estabelecida");
			return;
		}

		setTimeout();

		openPinpadSerialConnection();
		// checkPinpad must return PP_OK before the BC is opened. On failure only the serial is
		// closed.
		final int ret = pinpad.checkPinpad(getVersion(), this.serialPort.toCharArray());

		if (ret != EMVResponseCode.PP_OK.getId().intValue()) {
			closeSerial();
			throw new PinpadOpenException("GPC02", "Erro ao abrir comunicação com o PINPAD", ret);
		}

		// Passing true accepts PP_NOSEC and keeps the getInfo cache. Unlike openCommunication,
		// nothing here loads or validates getInfo.
		openPinpadConnection(true);
		communicationOpened = true;
	}

	/**
	 * Verifica se um determinado Master Key Index esta carregada no PIN-PAD
	 *
	 * @param masterKeyIndex
	 *            ID da Chave Master
	 * @param cryptoKeyType
	 *            Tipo da Chave;
	 * @param modValue
	 * @return se a chave está carregada
	 * @throws ExcecaoPerifericos
	 * @throws ExcecaoNaoLocal
	 */
	public abstract boolean containsKey(int masterKeyIndex, CryptoKeyType cryptoKeyType, int modValue) throws ExcecaoPerifericos, ExcecaoNaoLocal;

	public abstract Range<Integer> getRangeSizeCapturaDadoPinpad();

	/**
	 * Verifica se o pinpad usa o protocolo ABECS
	 *
	 * @return
	 */
	public abstract boolean isPinpadAbecs();

	/**
	 * Retorna a porta serial já informada.
	 * @return a porta serial, e.g. COM1, COM2, COM3...
	 * @deprecated {@link GenericPinpadController} já tem o valor da porta serial.
	 */
	@Deprecated
	public String getSerialPort() {
		return this.serialPort;
	}

	public abstract String getTableVersion();

	public String getTableVersionPinpad() {
		return this.tableVersionPinpad;
	}

	public boolean isBcOpened() {
		return this.bcOpened;
	}

	/**
	 * Verifica se a comunicação está aberta.
	 *
	 * @return <code>true</code> se a comunicação estiver aberta, e <code>false</code>
	 *         em caso contrário.
	 */
	public boolean isCommunicationOpened() {
		return this.communicationOpened;
	}

	/**
	 * Prepara a mensagem de close de acordo com o pinpad
	 *
	 * @param msgPrompt
	 * @return
	 */
	public abstract char[] prepareClosePrompt(char[] msgPrompt);

	/**
	 * The result is cached until clearOutputCache runs. openPinpadConnection(false) clears it
	 * before every new BC open.
	 */
	public SaidaGetInfoEMV getInfoEMV() {
		if (this.saidaGetInfoEMV == null) {
			this.saidaGetInfoEMV = getInfo(buildGetInfoParameters());
		}

		return this.saidaGetInfoEMV;
	}

	public SaidaGetInfoVisanetEMV getInfoCieloEMV() {
		if (this.saidaGetInfoCielo == null) {
			this.saidaGetInfoCielo = getInfoVisanet();
		}

		return this.saidaGetInfoCielo;
	}

	public SaidaGetInfoRedecardEMV getInfoRedecardEMV() {
		if (this.saidaGetInfoRedecard == null) {
			this.saidaGetInfoRedecard = getInfoRedecard();
		}

		return this.saidaGetInfoRedecard;
	}

	/**
	 * Results are cached per acquirer id until clearOutputCache runs. A null result is not cached,
	 * so the next call queries the pinpad again.
	 */
	public DadosGetInfoRedeEMV getInfoAcquire(final int acquire) {
		DadosGetInfoRedeEMV getInfoRedeEMV = this.mapGetInfoRedeEMV.get(acquire);

		if (getInfoRedeEMV == null) {
			getInfoRedeEMV = getInfoRedeEMV(acquire);
			this.mapGetInfoRedeEMV.put(acquire, getInfoRedeEMV);
		}

		return getInfoRedeEMV;
	}

	/**
	 * The first assignment goes through getInfoEMV, which only queries the pinpad when the field
	 * is null. The other two calls are made unconditionally.
	 */
	protected void loadGetInfoCache() {
		// força o getInfo básico ser realizado
		this.saidaGetInfoEMV = getInfoEMV();

		this.saidaGetInfoCielo = getInfoCieloEMV();
		this.saidaGetInfoRedecard = getInfoRedecardEMV();
		// Network 4 is preloaded alongside the other getInfo results. Other networks are fetched
		// on demand through getInfoAcquire.
		this.mapGetInfoRedeEMV.put(4, getInfoRedeEMV(4));
	}

	/**
	 * Reseta os dados utilizados na fase com o PP.
	 *
	 */
	protected void clearOutputCache() {
		this.saidaGetInfoEMV = null;
		this.saidaGetInfoCielo = null;
		this.saidaGetInfoRedecard = null;
		this.mapGetInfoRedeEMV.clear();
	}

	protected void setupSecureCommunication() throws ExcecaoPerifericos {
		logger.info("Nao Utiliza comunicao segura...");
	}

	// Metodos privados
	/**
	 * Abre comunicação serial com o pinpad.
	 *
	 * @throws ExcecaoPerifericos
	 */
	private void openPinpadSerialConnection() throws ExcecaoPerifericos {
		if (this.serialOpened) {
			logger.warn("Comunicação serial com pinpad já estabelecida");
			return;
		}

		final int ret = openSerial(serialPort.toCharArray());

		// Any return other than 0 fails, and serialOpened stays false, so the next call tries
		// again.
		if (ret != 0) {
			throw new ExcecaoPerifericos("GPC01", "Erro ao abrir comunicacao serial com o PINPAD", "response = " + ret);
		}

		logger.info("Comunicacao serial com o pinpad aberta com sucesso");
		this.serialOpened = true;
	}

	/**
	 *
	 * @param noSecurity se {@code true}, aceita pinpad sem comunicação segura e mantém o cache
	 * @throws ExcecaoPerifericos
	 */
	private void openPinpadConnection(final boolean noSecurity) throws ExcecaoPerifericos {
		logger.trace("openPinpadConnection");

		if (!this.serialOpened) {
			logger.error("Não foi possível abrir comunicação com pinpad. Comunicação serial com pinpad não estabelecida");
			throw new ExcecaoPerifericos("GPC03", "Erro comunicação serial com pinpad não estabelecida");
		}

		// An already open BC is reused without calling open again. The cache is therefore not
		// cleared either.
		if (this.bcOpened) {
			return;
		}

		// Limpa variaveis para forcar nova leitura do PP
		if (!noSecurity) {
			clearOutputCache();
		}

		final int retorno = open();

		// PP_ALREADYOPEN counts as success; the driver already had the BC open.
		if ((EMVResponseCode.PP_OK.getId().intValue() != retorno) && (EMVResponseCode.PP_NOSEC.getId().intValue() != retorno)
				&& (EMVResponseCode.PP_ALREADYOPEN.getId().intValue() != retorno)) {

			throw new PinpadOpenException("GPC02", "Erro ao abrir comunicação com o PINPAD", retorno);
		}

		this.bcOpened = true;

		if (EMVResponseCode.PP_NOSEC.getId().intValue() == retorno && !noSecurity) {
			throw new PinpadOpenException("GPC04", "Pinpad nao suporta comunicacao segura", retorno);
		}

		if (EMVResponseCode.PP_ALREADYOPEN.getId().intValue() == retorno) {
			logger.warn("Comunicacao com o pinpad ja foi estabelecida");
		}

		logger.info("Comunicacao com o protocolo do pinpad aberta com sucesso");
	}

	// EncryptBuffer
	public SaidaEncryptBufferEMV encryptBuffer(final int wkIndex, final int keyIndex, final String key, final byte[] data, final byte[] dukpt) {
		// ABECS pinpads get a parameter buffer built by the subclass, which includes dukpt. The BC
		// path passes the key directly and ignores dukpt. key must not be null on that path.
		if (isPinpadAbecs()) {
			final char[] param = buildEncryptBufferParameters(wkIndex, keyIndex, key, data, dukpt);
			return encryptBuffer(param);
		} else {
			// Usado quando utiliza BC
			return encryptBuffer2(wkIndex, keyIndex, key.toCharArray(), data);
		}
	}

	public int abort() {
		// This always uses BC_VERSION, not getVersion(). getDUKPT and the getInfoVisanet,
		// getInfoRedecard and getInfoRedeEMV calls below do the same.
		int ret = pinpad.abort(BC_VERSION);
		logger.debug(String.format("abort(version=%s) = %d", StringUtil.charArrayToHexString(BC_VERSION), ret));

		return ret;
	}

	public int display(final char[] message) {
		char[] version = getVersion();
		int ret = pinpad.display(version, message);
		logger.debug(String.format("display(version=%s, message=%s) = %d", StringUtil.charArrayToHexString(version), StringUtil.charArrayToHexString(message), ret));

		return ret;
	}

	public int displayEx(final char[] message) {
		char[] version = getVersion();
		// The length passed is the array length, so trailing characters in message are counted
		// too.
		int ret = pinpad.displayEx(version, message, message.length);
		logger.debug(String.format("displayEx(version=%s, message=%s) = %d", StringUtil.charArrayToHexString(version), StringUtil.charArrayToHexString(message), ret));

		return ret;
	}

	public int startGetCard(final char[] input) {
		char[] version = getVersion();
		int ret = pinpad.startGetCard(version, input);
		logger.debug(String.format("startGetCard(version=%s, input=%s) = %d", StringUtil.charArrayToHexString(version), StringUtil.charArrayToHexString(input), ret));

		return ret;
	}

	public SaidaGetCardEMV getCard() {
		char[] version = getVersion();
		SaidaGetCardEMV saida = pinpad.getCard(version);
		logger.debug(String.format("getCard(version=%s) = %s", StringUtil.charArrayToHexString(version), saida));

		return saida;
	}

	public int tableLoadInit(char[] input) {
		char[] version = getVersion();
		int ret = pinpad.tableLoadInit(version, input);
		logger.debug(String.format("tableLoadInit(version=%s, input=%s) = %d", StringUtil.charArrayToHexString(version), StringUtil.charArrayToHexString(input), ret));

		return ret;
	}

	public int tableLoadEnd() {
		char[] version = getVersion();
		int ret = pinpad.tableLoadEnd(version);
		logger.debug(String.format("tableLoadEnd(version=%s) = %d", StringUtil.charArrayToHexString(version), ret));

		return ret;
	}

	public int tableLoadRec(char[] input) {
		char[] version = getVersion();
		int ret = pinpad.tableLoadRec(version, input);
		logger.debug(String.format("tableLoadRec(version=%s, input=%s) = %d", StringUtil.charArrayToHexString(version), StringUtil.charArrayToHexString(input), ret));

		return ret;
	}

	public int startGenericCmd(char[] input) {
		char[] version = getVersion();
		int ret = pinpad.startGenericCmd(version, input);
		logger.debug(String.format("startGenericCmd(version=%s, input=%s) = %d", StringUtil.charArrayToHexString(version), StringUtil.charArrayToHexString(input), ret));

		return ret;
	}

	public SaidaGenericCmdEMV genericCmd() {
		char[] version = getVersion();
		SaidaGenericCmdEMV saidaGenericCmdEMV = pinpad.genericCmd(version);
		logger.debug(String.format("genericCmd(version=%s) = %s", StringUtil.charArrayToHexString(version), saidaGenericCmdEMV));

		return saidaGenericCmdEMV;
	}

	public int startCheckEvent(Integer getKey, Integer timeout, Integer timeoutMs, Integer maxNotifications, Integer typeGetKey) {
		char[] input = buildStartCheckEventParameters(getKey, timeout, timeoutMs, maxNotifications, typeGetKey);

		char[] version = getVersion();
		int ret = pinpad.startCheckEvent(version, input);
		logger.debug(String.format("startCheckEvent(version=%s, input=%s) = %d", StringUtil.charArrayToHexString(version), StringUtil.charArrayToHexString(input), ret));

		return ret;
	}

	public SaidaCheckEventEMV checkEvent() {
		char[] version = getVersion();
		SaidaCheckEventEMV saidaCheckEventEMV = pinpad.checkEvent(version);
		logger.debug(String.format("checkEvent(version=%s) = %s", StringUtil.charArrayToHexString(version), saidaCheckEventEMV));

		return saidaCheckEventEMV;
	}

	protected int openSerial(char[] port) {
		char[] version = getVersion();
		// The 1 is passed to the driver as the library type, and it appears that way in the log.
		int ret = pinpad.openSerial(version, 1, port);

		logger.debug(String.format("openSerial(version=%s, tipoBiblioteca=%s, port=%s) = %s", StringUtil.charArrayToHexString(version), 1, StringUtil.charArrayToHexString(port), ret));
		logger.info("Retorno 'openSerial': " + ret);

		return ret;
	}

	protected int open() {
		char[] version = getVersion();
		int ret = pinpad.open(version);

		logger.debug(String.format("open(version=%s) = %s", StringUtil.charArrayToHexString(version), ret));
		// Every BC open clears the static wkpan, so a value set before this open is not reused.
		wkpan = null;
		logger.info("Retorno 'open': " + ret);

		return ret;
	}

	protected synchronized int close(char[] message) {
		char[] version = getVersion();
		int ret = pinpad.close(version, message);

		logger.debug(String.format("close(version=%s, input=%s) = %s",StringUtil.charArrayToHexString(version), StringUtil.charArrayToHexString(message), ret));
		// The close also clears wkpan, shared by all instances, whatever the return value.
		wkpan = null;
		logger.info("Retorno 'close': " + ret );

		return ret;
	}

	protected synchronized void closeSerial() {
		char[] version = getVersion();
		int ret = pinpad.closeSerial(version);

		logger.debug(String.format("closeSerial(version=%s) = %s",StringUtil.charArrayToHexString(version), ret));

		// Only PP_OK marks the serial as closed. Otherwise openPinpadSerialConnection will skip
		// the reopen.
		if (ret == EMVResponseCode.PP_OK.getId().intValue()) {
			this.serialOpened = false;
		}

		logger.info("Retorno 'closeSerial': " + ret);
	}

	protected int startGetPIN(char[] input) {
		char[] version = getVersion();
		int ret = pinpad.startGetPIN(version, input);

		logger.debug(String.format("startGetPIN(version=%s, input=%s) = %s",StringUtil.charArrayToHexString(version), StringUtil.charArrayToHexString(input), ret));
		return ret;
	}

	protected SaidaGetPinEMV getPin() {
		char[] version = getVersion();
		SaidaGetPinEMV pin = pinpad.getPin(version);

		logger.debug(String.format("getPin(version=%s) = %s",StringUtil.charArrayToHexString(version), pin));
		return pin;
	}

	protected int startGoOnChip(BibliotecaPinpad pinpadConfig) {
		char[] version = getVersion();
		char[] input = buildGoOnChipParameters(pinpadConfig);
		char[] mandatoryTags = buildMandatoryTags(pinpadConfig);
		char[] optionalTags = buildOptionalTags(pinpadConfig);
		int ret = pinpad.startGoOnChip(version, input, mandatoryTags, optionalTags);

		logger.debug(String.format(
				"startGoOnChip(version=%s, input=%s, mandatoryTags=%s, optionalTags=%s) = %d",
				StringUtil.charArrayToHexString(version), StringUtil.charArrayToHexString(input), StringUtil.charArrayToHexString(mandatoryTags),StringUtil.charArrayToHexString(optionalTags), ret));

		return ret;
	}

	protected SaidaGoOnChipEMV goOnChip() {
		char[] version = getVersion();
		SaidaGoOnChipEMV emvReturn = pinpad.goOnChip(version);

		logger.debug(String.format("goOnChip(version=%s) = %s", StringUtil.charArrayToHexString(version), emvReturn));
		return emvReturn;
	}

	protected int startRemoveCard(char[] input) {
		char[] version = getVersion();
		int ret = pinpad.startRemoveCard(version, input);

		logger.debug(String.format("startRemoveCard(version=%s, message=%s) = %d",StringUtil.charArrayToHexString(version), StringUtil.charArrayToHexString(input), ret));
		return ret;
	}

	protected SaidaRemoveCardEMV removeCard() {
		char[] version = getVersion();
		SaidaRemoveCardEMV emv = pinpad.removeCard(version);

		logger.debug(String.format("removeCard(version=%s) = %s",StringUtil.charArrayToHexString(version), emv));
		return emv;
	}

	protected int startGetKey() {
		char[] version = getVersion();
		int ret = pinpad.startGetKey(version);

		logger.debug(String.format("startGetKey(version=%s) = %d",StringUtil.charArrayToHexString(version), ret));
		return ret;
	}

	protected int getKey() {
		char[] version = getVersion();
		int ret = pinpad.getKey(version);

		logger.debug(String.format("getKey(version=%s) = %d",StringUtil.charArrayToHexString(version), ret));
		return ret;
	}

	protected int startFinishChip(BibliotecaPinpad pinpadConfig) {
		char[] version = getVersion();
		char[] input = buildFinishChipParameters(pinpadConfig);
		char[] mandatoryTags = buildMandatoryTags(pinpadConfig);
		int ret = pinpad.startFinishChip(version, input, mandatoryTags);

		logger.debug(String.format("startFinishChip(version=%s, input=%s, mandatoryTags=%s) = %d", StringUtil.charArrayToHexString(version), StringUtil.charArrayToHexString(input), StringUtil.charArrayToHexString(mandatoryTags), ret));
		return ret;
	}

	protected SaidaFinishChipEMV finishChip() {
		char[] version = getVersion();
		SaidaFinishChipEMV emvReturn = pinpad.finishChip(version);

		logger.debug(String.format("finishChip(version=%s) = %s", StringUtil.charArrayToHexString(version), emvReturn));
		return emvReturn;
	}

	protected SaidaGetDUKPTEMV getDUKPT(char[] input) {
		SaidaGetDUKPTEMV emvReturn = pinpad.getDUKPT(BC_VERSION, input);
		logger.debug(String.format("getDUKPT(version=%s, input=%s) = %s", StringUtil.charArrayToHexString(BC_VERSION), StringUtil.charArrayToHexString(input), emvReturn));

		return emvReturn;
	}

	protected SaidaEncryptBufferEMV encryptBuffer(char[] input) {
		char[] version = getVersion();
		SaidaEncryptBufferEMV encryptBuffer = pinpad.encryptBuffer(version, input);

		logger.debug(String.format("encryptBuffer(version=%s) = %s",StringUtil.charArrayToHexString(version), encryptBuffer));
		return encryptBuffer;
	}

	protected SaidaEncryptBufferEMV encryptBuffer2(int wkIndex, int keyIndex, char[] key, byte[] data) {
		char[] version = getVersion();
		// The data bytes are converted to chars before going to the driver. The log omits key and
		// data.
		SaidaEncryptBufferEMV encryptBuffer2 = pinpad.encryptBuffer2(version, wkIndex, keyIndex, key, StringUtil.byteArrayToCharArray(data));

		logger.debug(String.format("encryptBuffer2(version=%s, encryptionType=%d, masterkeyIndex=%d) = %s",StringUtil.charArrayToHexString(version), wkIndex, keyIndex, encryptBuffer2));
		return encryptBuffer2;
	}

	protected SaidaGetInfoEMV getInfo(char[] getInfoStr) {
		char[] version = getVersion();
		SaidaGetInfoEMV getInfo = pinpad.getInfo(version, getInfoStr);

		logger.debug(String.format("getInfo(version=%s, input=%s) = %s", StringUtil.charArrayToHexString(version), StringUtil.charArrayToHexString(getInfoStr), getInfo));
		return getInfo;
	}

	protected SaidaGetInfoVisanetEMV getInfoVisanet() {
		SaidaGetInfoVisanetEMV getGetInfoVisanet = pinpad.getInfoVisanet(BC_VERSION);

		logger.debug(String.format("getInfoVisanet(version=%s) = %s", StringUtil.charArrayToHexString(BC_VERSION), getGetInfoVisanet));
		return getGetInfoVisanet;
	}

	protected SaidaGetInfoRedecardEMV getInfoRedecard() {
		SaidaGetInfoRedecardEMV getInfoRedecardEMV = pinpad.getInfoRedecard(BC_VERSION);

		logger.debug(String.format("getInfoRedecard(version=%s) = %s", StringUtil.charArrayToHexString(BC_VERSION), getInfoRedecardEMV));
		return getInfoRedecardEMV;
	}

	protected DadosGetInfoRedeEMV getInfoRedeEMV(int getInfoType) {
		DadosGetInfoRedeEMV getInfoRedeEMV = pinpad.getInfoRedeEMV(getInfoType, BC_VERSION);

		logger.debug(String.format("getInfoRedeEMV(rede=%s, version=%s) = %s", getInfoType, StringUtil.charArrayToHexString(BC_VERSION), getInfoRedeEMV));
		return getInfoRedeEMV;
	}

	protected SaidaGetTimeStampEMV getTimeStamp(char[] println) {
		char[] version = getVersion();
		SaidaGetTimeStampEMV timeStamp = pinpad.getTimeStamp(version, println);

		logger.debug(String.format("getTimeStamp(version=%s, input=%s) = %s", StringUtil.charArrayToHexString(version), StringUtil.charArrayToHexString(println), timeStamp));
		return timeStamp;
	}


	/**
	 * Define o tempo limite de espera por resposta do dispositivo Pinpad.
	 *
	 * @param defaultTimeout Tempo padrão.
	 * @param blockingTimeout Tempo para operações com bloqueio.
	 * @param noBlockingTimeout Tempo para operações sem bloqueio.
	 *
	 * @deprecated Utilizar {@link #setPPTimeout(int, int, int, int)}
	 */
	@Deprecated
	protected void setPPTimeout(int defaultTimeout, int blockingTimeout, int noBlockingTimeout) {
		char[] version = getVersion();

		pinpad.setPPTimeout(version, defaultTimeout, blockingTimeout, noBlockingTimeout);
		logger.debug(String.format("setPPTimeout(version=%s, defaultTimeout=%s, blockingTimeout=%s, noBlockingTimeout=%s)", StringUtil.charArrayToHexString(version),
				defaultTimeout, blockingTimeout, noBlockingTimeout));
	}

	/**
	 * This calls the extended driver timeout. The debug line omits standardTimeout.
	 */
	protected void setPPTimeout(int defaultTimeout, int blockingTimeout, int noBlockingTimeout, int standardTimeout) {
		char[] version = getVersion();

		pinpad.setPPTimeoutExt(version, defaultTimeout, blockingTimeout, noBlockingTimeout, standardTimeout);
		logger.debug(String.format("setPPTimeout(version=%s, defaultTimeout=%s, blockingTimeout=%s, noBlockingTimeout=%s)", StringUtil.charArrayToHexString(version),
				defaultTimeout, blockingTimeout, noBlockingTimeout));
	}

	protected int changeParameter(char[] input) {
		char[] version = getVersion();
		int ret = pinpad.changeParameter(version, input);

		logger.debug(String.format("changeParameter(version=%s, input=%s) = %d", StringUtil.charArrayToHexString(version), StringUtil.charArrayToHexString(input), ret));
		return ret;
	}

	public SaidaGetCardQualidade getCardQualidade() {
		char[] version = getVersion();
		SaidaGetCardQualidade getCardQualidade = pinpad.getCardQualidade(version);

		logger.debug(String.format("getCardQualidade(version=%s) = %s", StringUtil.charArrayToHexString(version), getCardQualidade));
		return getCardQualidade;
	}

	// Metodos abstratos
	/**
	 * Constroi o array de char do método getInfo do PP de acordo com sua implementação.
	 *
	 * @return
	 */
	protected abstract char[] buildGetInfoParameters();

	public abstract ParamsReleituraGetCard buildParamsReleituraGetCard(LeitorCartao infoCartao);

	/**
	 * Prepara o array de parametros corretos para o metodo encryptBuffer de acordo com o pinpad
	 *
	 * @param wkIndex valor do wkIndex utilizado.
	 * @param keyIndex valor do keyIndex utilizado.
	 * @param key dado a ser ser utilizado na criptografia
	 * @param data dados a criptografar
	 * @param extraData dados adicionais
	 * @return o array de parametros corretos para o metodo encryptBuffer.
	 */
	public abstract char[] buildEncryptBufferParameters(int wkIndex, int keyIndex, String key, byte[] data, byte[] extraData);

	public abstract char[] buildFinishChipParameters(BibliotecaPinpad pinpadConfig);

	/**
	 * Prepara o array de parametros corretos para o metodo goOnChip de acordo com o pinpad
	 * @param pinpadConfig
	 * @return a com os parametros do goOnChip
	 */
	public abstract char[] buildGoOnChipParameters(BibliotecaPinpad pinpadConfig);

	/**
	 * Contruir lista de TAGs que serão utilizadas nos métodos do tipo com variável parâmetros MandatoryTags
	 *
	 * @param bibliotecaPinpad contém os valores que serão utilizados
	 * @return a lista de TAGs para o parâmetro parâmetro MandatoryTags
	 */
	public abstract char[] buildMandatoryTags(BibliotecaPinpad bibliotecaPinpad);

	/**
	 * Contruir lista de TAGs que serão utilizadas nos métodos do tipo com variável parâmetros optionalTags
	 *
	 * @param bibliotecaPinpad pinpad contém os valores que serão utilizados
	 * @return a lista de TAGs para o parâmetro parâmetro optionalTags
	 */
	public abstract char[] buildOptionalTags(BibliotecaPinpad bibliotecaPinpad);

	protected abstract char[] buildStartCheckEventParameters(Integer getKey, Integer timeout, Integer timeoutMs, Integer maxNotifications, Integer typeGetKey);

	/**
	 * @deprecated
	 * @param saidaGetCard
	 * @return
	 */
	@Deprecated
	public abstract char[] buildStartGenericCommandTag84Parameters(SaidaGetCardEMV saidaGetCard);

	public abstract char[] buildStartGetCardParameters(LeitorCartao infoCartao);

	/**
	 * Obtém a versão do protocolo usada nas chamadas ao pinpad
	 * return
	 */
	public abstract char[] getVersion();

	public static String getWkpan() {

		return wkpan;
	}

	public static String getHandler() {

		return handler;
	}

	public static void setHandler(String pHandler) {

		handler = pHandler;
	}

	protected static void setWkpan(String pWkpan) {

		wkpan = pWkpan;
	}

	/**
	 * This holds the acquirer network, application type and accepted ids used by the subclass to
	 * reread the card.
	 */
	static class ParamsReleituraGetCard {
		private final int redeAdq;
		private final int tipoAplicacao;
		private final String idsAceitos;

		public ParamsReleituraGetCard(int redeAdq, int tipoAplicacao, String idsAceitos) {
			this.redeAdq = redeAdq;
			this.tipoAplicacao = tipoAplicacao;
			this.idsAceitos = idsAceitos;
		}

		public String getIdsAceitos() {

			return idsAceitos;
		}

		public int getRedeAdq() {

			return redeAdq;
		}

		public int getTipoAplicacao() {

			return tipoAplicacao;
		}
	}

	public void setTableVersionPinpad(String tableVersionPinpad) {

		this.tableVersionPinpad = tableVersionPinpad;
	}

	/**
	 * Se houver rede adquirente e o índice do AID NÃO estiver em branco.
	 *
	 * @return se é necessária a releitura com rede e índice
	 */
	protected static boolean isNecessarioReleituraComRedeEIndice(final LeitorCartao infoCartao) {
		// Both tests need an acquirer id strictly greater than 0; an id of 0 or below makes both
		// false. A null, empty or whitespace AID index counts as blank, so the two methods never
		// both return true.
		return infoCartao.getIdRedeAdquirente() > 0 && StringUtils.isNotBlank(infoCartao.getIndiceAID());
	}

	/**
	 * Se houver rede adquirente e o índice do AID estiver em branco.
	 *
	 * @param infoCartao
	 * @return se é necessária a releitura com rede e sem índice
	 */
	protected static boolean isNecessarioReleituraComRedeSemIndice(LeitorCartao infoCartao) {
		return infoCartao.getIdRedeAdquirente() > 0 && StringUtils.isBlank(infoCartao.getIndiceAID());
	}
}
