/*
 * Drives a card reader through a pinpad controller from one background thread and reports each
 * read, cancel or error as a listener event. The thread starts in the private constructor of the
 * singleton that getInstance returns. It sleeps until habilita asks for a read. It then builds the
 * acquirer/table AID lists, polls checkEvent until a card technology is reported, and for chip or
 * contactless cards polls getCard. For magnetic stripe it reuses the checkEvent data instead. Any
 * disable call stops the polling loops on their next pass through an abort. The thread shares its
 * flags and the reading context with the callers that enable, disable and configure the reader.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.EMVResponseCode;
import br.com.minonia.model.constants.LeituraCartaoEnum;
import br.com.minonia.model.constants.TipoTransacaoEfetuada;
import br.com.minonia.util.emv.AidUtils;
import br.com.minonia.util.emv.CheckEventResult;
import br.com.minonia.util.emv.CheckEventUtil;

import com.fensaro.ctfclient.apitef.model.Aid;
import com.fensaro.ctfclient.apitef.model.IdRedeIndiceTabela;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoInteiroInvalido;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.constantes.AidListType;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.DadosLeitorCartao;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.Periferico;
import com.fensaro.ctfclient.tools.devices.PerifericoEntradaDados;
import com.fensaro.ctfclient.tools.devices.emvfull.GenericPinpadController;
import com.fensaro.ctfclient.tools.devices.emvfull.KeyFactory;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloBibliotecaCompartilhada;
import com.fensaro.ctfclient.tools.devices.events.EventBuilder;
import com.fensaro.ctfclient.tools.util.MinoniaSecurity;
import com.fensaro.ctfclient.tools.util.ClassUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.DisplayFisicoCSILanguage;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.ObjectUtils;

/**
 * Classe para manipulacao/aquisicao dos leitores de cartao.
 * 
 */
public class LeitorCartao extends PerifericoEntradaDados implements DadosLeitorCartao, Runnable {

	/**
	 * Track on/off flags; only habilitaTrilha and desabilitaTrilha change them.
	 */
	protected boolean trilha1Habilitada = true;
	protected boolean trilha2Habilitada = true;
	protected boolean trilha3Habilitada = true;
	protected String trilha1 = "";
	protected String trilha2 = "";
	protected String trilha3 = "";
	/**
	 * When true, setAidLists offers every AID in one list instead of the priority/non-priority
	 * split.
	 */
	protected boolean rereading;

	private boolean activeContactless;
	private Date dataTransacao;
	private int idRedeAdquirente;
	private int tipoAplicacao;
	private String timeStamp;
	private String indiceAID;
	private String fullList;
	private String priorityList;
	private String notPriorityList;
	/**
	 * Return code of the last chip getCard. getLastReadingStatus turns it into the status attached
	 * to a following magnetic read. liberaRecursos sets it back to 0.
	 */
	private int lastGetCardResult;
	private long valorInicialTransacao;
	/**
	 * Selects which of fullList, priorityList or notPriorityList getAidList returns. It is null
	 * after redefinirContextoLeitorCartao and until setAidLists runs.
	 */
	private AidListType aidListType;
	/**
	 * True only between opening communication and the end of one read cycle. desabilita aborts the
	 * pinpad only while this is set.
	 */
	private boolean emLeitura;
	private LeituraCartaoEnum actionLeituraCartao;
	private List<IdRedeIndiceTabela> idsRedIndTab;
	private Map<IdRedeIndiceTabela, Aid> mapIdRedIndTabAid;
	/**
	 * Holds one of the CARGA_TABELA_* codes. Only CARGA_TABELA_OK lets callStartGetCard start a
	 * read.
	 */
	private int atualizandoTabelas;
	private SaidaGetCardQualidade saidaCartaoMagneticoCheckEventQualidade;
	private TipoTransacaoEfetuada tipoTransacaoEfetuada;
	private boolean habilitaContactless;
	private int modalidadePagamento;
	private boolean finalizado;
	/**
	 * Set under lockHabDesab by habilita and cleared by the thread, so a request made before the
	 * thread waits is not lost.
	 */
	private boolean leituraSolicitada;
	/**
	 * Table-load state codes kept in atualizandoTabelas. TABEXP is set when getCard reports
	 * PP_TABEXP.
	 */
	public static int CARGA_TABELA_TABEXP = 1;
	public static int CARGA_TABELA_SOLICITADA = 2;
	public static int CARGA_TABELA_OK = 0;
	public static int ERRO_SOLICITA_CARGA_TABELA = 3;
	/**
	 * Static, so a new controller handed to getInstance replaces the one the running thread uses.
	 */
	private static GenericPinpadController protocolo;

	/**
	 * Monitor that guards leituraSolicitada and finalizado handoffs between habilita/finalizar and
	 * the reader thread.
	 */
	private final Object lockHabDesab = new Object();

	private static LeitorCartao leitorCartao;

	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(LeitorCartao.class);

	/**
	 * Cria e retorna uma instancia de leitor de cartao
	 * 
	 * @return instancia de leitor de cartao.
	 */
	public static LeitorCartao getInstance(GenericPinpadController protocoloParam) {
		logger.trace("Instanciando LeitorCartao ");

		// Only the first call builds the instance and starts its thread. Later calls just swap the
		// controller when it differs.
		if (leitorCartao == null) {
			leitorCartao = new LeitorCartao(protocoloParam);
		} else if (ObjectUtils.notEqual(protocolo, protocoloParam)) {
			protocolo = protocoloParam;
		}

		// Every call resets the reading context, so callers must set amount, network and AIDs
		// after obtaining the instance.
		leitorCartao.redefinirContextoLeitorCartao();

		logger.trace(MessageFormat.format("Retornando Instancia LeitorCartao  {0} {1} ", leitorCartao, protocolo));
		return leitorCartao;
	}

	@Override
	public synchronized void liberaRecursos() throws ExcecaoPerifericos {
		String simpleClassName = ClassUtil.getSimpleClassName(this);
		logger.debug("{}: liberando recursos...", simpleClassName);

		// Disables only if enabled, which also aborts an in-progress read.
		if (getHabilitado()) {
			desabilita();
		} else {
			logger.debug("{}: estava desabilitado", simpleClassName);
		}

		resetLeitorCartaoAposLiberacaoRecursos();

		// The reader thread keeps running here; only finalizar ends it.
		logger.warn("{}: Thread de eventos nao finalizada pois leitor cartao é um singleton", simpleClassName);
	}

	private void resetLeitorCartaoAposLiberacaoRecursos() {
		logger.debug("Resetando leitor cartao apos liberacao de recursos");
		lastGetCardResult = 0;
	}

	/**
	 * Seta os parametros do contexto do leitor de cartao para o seu estado inicial
	 */
	private void redefinirContextoLeitorCartao() {
		logger.trace("resetContextLeitorCartao: Inicio");
		// Clears per-transaction data. aidListType returns to null and the table-load state to OK.
		setIdRedeAdquirente(0);
		setTipoAplicacao(0);
		setTipoTransacaoEfetuada(null);
		setRereading(false);
		setIndiceAID(null);
		this.aidListType = null;
		setIdsRedeIndTab(null);
		// Default amount used by hasAidValidForContacless until a caller sets the real one.
		setValorInicialTransacao(100);
		setDataTransacao(new GregorianCalendar(2006, 0, 16).getTime());
		setTimeStamp("1602200602");
		setActionLeituraCartao(LeituraCartaoEnum.EMV);
		setActiveContactless(false);
		setSolicitaCargaTabelas(CARGA_TABELA_OK);
		logger.trace("resetContextLeitorCartao: Fim");
	}

	/**
	 * Metodo responsavel pela descriptografia do PAN
	 * 
	 * @param cryptoPAN - PAN criptografado
	 * @param plain - Flag para indicar se o PAN descriptografado sera ou nao desconvertido
	 * @return Conteudo do PAN plain
	 */
	public static String descriptografaPAN(String cryptoPAN, boolean plain) throws Exception {
		// Decrypts with the working key from ProtocoloBibliotecaCompartilhada. When plain is true,
		// it also turns the padded result into readable digits.
		String panRetorno;
		logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);
		logger.debug("descriptografaPAN: inicio");
		String panCriptografado = cryptoPAN;
		String panDescriptografado;
		int tamanhoPan = panCriptografado.length();
		logger.debug("descriptografaPAN: tamanhoPan: " + tamanhoPan);

		// Only the last 16 characters are decrypted. For a 19-character input, the first 3 are
		// dropped here and callers put them back themselves.
		if (tamanhoPan > 16) {
			panCriptografado = panCriptografado.substring(tamanhoPan - 16, tamanhoPan);
		}
		try {
			panDescriptografado = MinoniaSecurity.decrypt3DES(ProtocoloBibliotecaCompartilhada.getWkpan(), panCriptografado);
		} catch (Exception e) {
			logger.error("descriptografaPAN: erro ao descriptografar 3DES - " + e.getMessage());
			throw e;
		}
		// A null result is logged but still returned, and desconversion is skipped for it.
		if (panDescriptografado == null) {
			logger.error("descriptografaPAN: PAN nulo. lenght PAN cripto=" + panCriptografado.length());
		}
		panRetorno = panDescriptografado;
		if (plain && panRetorno != null)
			panRetorno = desconverterPan(panRetorno);
		logger.debug("descriptografaPAN: fim");
		return panRetorno;
	}

	/**
	 * Metodo responsavel pela atualizacao da trilha com os dados em plain
	 * 
	 * @param trilha - Conteudo da trilha/cartao
	 * @param panCriptografado - PAN Criptografado
	 * @param panPlain - PAN descriptografado
	 * @return Conteudo da trilha/cartao atualizado
	 */
	public static String atualizaTrilha(String trilha, String panCriptografado, String panPlain) {
		logger.trace("atualizaTrilha: Inicio");
		String trackReturn = trilha;

		// Null or blank tracks come back unchanged.
		if ((trilha != null) && (trilha.trim().length() > 0)) {

			// Replaces only the first occurrence of the encrypted PAN. If it is not found, the
			// track is returned as given.
			int intPosicao = trilha.indexOf(panCriptografado);

			if (intPosicao != -1) {
				String trackStart = trilha.substring(0, intPosicao);
				String trackEnd = trilha.substring(intPosicao + panCriptografado.length());
				trackReturn = trackStart + panPlain + trackEnd;
			}
		}
		logger.trace("atualizaTrilha: Fim");
		return trackReturn;
	}

	/**
	 * Maps each 'E' to a space and then cuts trailing 'F' padding. For example, "4111E1FF" becomes
	 * "4111 1FF" and then "4111 1".
	 */
	private static String desconverterPan(String texto) {
		logger.debug("desconverterPan: Inicio");
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < texto.length(); i++) {
			buffer.append(texto.charAt(i) == 'E' ? ' ' : texto.charAt(i));
		}
		int fim = buffer.length();

		// descarta o preenchimento 'F' do final
		for (; fim > 0 && texto.startsWith("F", fim - 1); fim--) {
		}
		
		logger.debug("desconverterPan: Fim");
		return buffer.substring(0, fim);
	}

	@Override
	public void run() {
		logger.debug("Thread: inicio");

		CheckEventResult checkEventResult;
		SaidaCheckEventEMV saidaCheckEventEMV;
		SaidaGetCardEMV saidaCartaoMagnetico;

		// Each pass waits on the lock until habilita asks for a read, even one asked before this
		// thread got here, or finalizar ends the thread. A request found disabled goes back to
		// waiting.
		while (!finalizado) {

			// Cleared at the top of each pass so desabilita does not abort while the thread is
			// idle.
			emLeitura = false;

			synchronized (lockHabDesab) {
				try {
					logger.debug("Thread: aguardando habilitacao");
					while (!leituraSolicitada && !finalizado) {
						lockHabDesab.wait();
					}
				} catch (Exception e) {
				}
				// Consumes the request before checking state, so a stale request seen after a
				// disable is dropped.
				leituraSolicitada = false;

				if ((!getHabilitado()) || finalizado) {
					continue;
				}

			}

			logger.debug("Thread: iniciando leitura");
			// If opening fails, the thread waits 3 seconds and returns to the outer loop. That
			// means it waits again for a fresh habilita.
			if (!protocolo.isCommunicationOpened()) {
				try {
					logger.debug("Thread: abrindo comunicacao com leitor");
					protocolo.openCommunication();
				} catch (Throwable e) {
					logger.error("Thread: erro abrindo comunicacao com leitor!");
					logger.error(e);
					try {
						Thread.sleep(3000L);
					} catch (Exception ei) {
						// não faz nada. Em caso de erro feito para o mesmo repetir
					}
					continue;
				}
			}

			emLeitura = true;

			try {
				// QUALIDADE mode skips AID list setup and only reads chip quality.
				if (actionLeituraCartao != LeituraCartaoEnum.QUALIDADE) {
					logger.debug("Thread: chamando setAidLists()...");
					// Must precede any getCard start, because callStartGetCard calls
					// aidListType.toString() and getAidList.
					setAidLists();
					logger.debug("Thread: chamando tryUpdateContactlessByAids()...");
					tryUpdateContactlessByAids();
					logger.debug("Thread: iniciando loop leitura");
					checkEventResult = null;
					do {
						logger.debug("Thread: chamando callCheckEvent()...");
						// Offers chip, stripe and NFC every time; contactless chip only when
						// activeContactless was computed true.
						saidaCheckEventEMV = callCheckEvent(getCheckEventLabel(), 1, 1, 1, getCheckEventActivateContactless());

						logger.debug(MessageFormat.format("Leitor cartao (thread): callCheckEvent() retornou {0}", saidaCheckEventEMV));

						if (saidaCheckEventEMV != null) {
							// Magnetic data arrives with checkEvent itself, so it is converted
							// here and given to CheckEventUtil and esperaGetCard instead of
							// calling getCard.
							if (CardTechnologyType.MAGNETIC_STRIPE == saidaCheckEventEMV.getCardTechnology()) {
								saidaCartaoMagnetico = SaidaGetCardEMV.buildWithMagneticCheckEvent(saidaCheckEventEMV);
							} else {
								saidaCartaoMagnetico = null;
							}
							checkEventResult = CheckEventUtil.getCheckEventResult(saidaCheckEventEMV, saidaCartaoMagnetico);

							// A magnetic read classed as CANCEL shows the data-error message and
							// reports PP_MCDATAERR.
							if ((checkEventResult == CheckEventResult.CANCEL)
									&& (CardTechnologyType.MAGNETIC_STRIPE == saidaCheckEventEMV.getCardTechnology())) {
								protocolo.display(new DisplayFisicoCSILanguage().getMessage(MessageEnum.ERROR_MCDATA).toCharArray());
								eventoOcorrido(EventBuilder.buildCardReaderErrorEvent(this, EMVResponseCode.PP_MCDATAERR.getId()));
							} else {

								// A contactless card gets the full AID list, overriding the
								// priority split set by setAidLists.
								if (CardTechnologyType.CTLS_DETECTED == saidaCheckEventEMV.getCardTechnology()) {
									// Configuracao para leitura EMV de chip contactless
									aidListType = AidListType.ALL_AIDS;
								}

								if (checkEventResult == CheckEventResult.SUCCESS) {
									logger.debug("Thread: chamando esperaGetCard()...");
									esperaGetCard(Objects.requireNonNull(saidaCheckEventEMV).getCardTechnology(), saidaCartaoMagnetico);
									logger.debug("Thread: esperaGetCard() retornou");
								}
							}
						} else {
							logger.warn("getCheckEventResult: cancelamento ou erro de pinpad");
							// A null result means callCheckEvent already reported or aborted, so
							// the REDO loop ends.
							checkEventResult = null;
						}
					} while (checkEventResult == CheckEventResult.REDO);
					logger.debug("Thread: loop leitura encerrado");
				} else {
					logger.debug("Thread: chamando esperaGetCardQualidade()...");
					esperaGetCardQualidade();
					logger.debug("Thread: esperaGetCardQualidade() retornou");
				}
			} catch (Throwable t) {
				logger.error("Thread: erro em processo de leitura!");
				logger.error(t);
			}

		}

		logger.debug("Leitor cartao (thread): fim");
	}

	public boolean isLeitura() {
		logger.trace("isEmLeitura " + emLeitura);
		return emLeitura;
	}

	public boolean hasIdsRedIndTab() {
		return (idsRedIndTab != null) && (!idsRedIndTab.isEmpty());
	}

	public List<IdRedeIndiceTabela> getIdsRedeIndTab(AidListType listType) {
		List<IdRedeIndiceTabela> returnList;
		// ALL_AIDS and a null list return the stored list itself. Other types build a new list.
		if (idsRedIndTab == null || listType.equals(AidListType.ALL_AIDS)) {
			returnList = idsRedIndTab;
		} else {
			boolean expectedPriorityValue = listType.equals(AidListType.PRIORITY_AIDS);
			returnList = new ArrayList<>();
			for (IdRedeIndiceTabela idRedeIndiceTabela : idsRedIndTab) {
				Aid aid = getAidByIdRedeIndTab(idRedeIndiceTabela);
				// Entries with no AID in the map are left out of both the priority and
				// non-priority results.
				if (aid != null && aid.isPrioritario() == expectedPriorityValue) {
					returnList.add(idRedeIndiceTabela);
				}
			}
		}
		return returnList;
	}

	public String getAidList() {
		if (aidListType != null) {
			switch (aidListType) {
				case PRIORITY_AIDS:
					return priorityList;
				case NOT_PRIORITY_AIDS:
					return notPriorityList;
				case ALL_AIDS:
					return fullList;
				default:
					// do nothing
			}
		}
		return null;
	}

	/**
	 * Opens communication first and prefixes the argument with "00". Expected order is this, then
	 * executaCargaTabelas, then finalizaCargaTabelas, each checked by validateReturn.
	 */
	public int iniciaCargaTabelas(String string) throws ExcecaoPerifericos {
		logger.trace("Executa iniciaCargaTabelas - Inicio");
		protocolo.openCommunication();
		String strIn = "00" + string;
		logger.debug("rodando o comando com tableLoadInit " + strIn);
		int retorno = protocolo.tableLoadInit(strIn.toCharArray());
		ProtocoloBibliotecaCompartilhada.validateReturn(retorno, "tableLoadInit");
		logger.trace("Executa iniciaCargaTabelas - fim");
		return retorno;
	}

	public int executaCargaTabelas(String arquivoTabelaTransformada) throws ExcecaoPerifericos {
		logger.trace("Executa carga de tabelas - Inicio");
		int retorno = protocolo.tableLoadRec(arquivoTabelaTransformada.toCharArray());
		ProtocoloBibliotecaCompartilhada.validateReturn(retorno, "tableLoadRec");
		logger.trace("Executa carga de tabelas - fim");
		return retorno;
	}

	public int finalizaCargaTabelas() throws ExcecaoPerifericos {
		logger.trace("Finalizando carga de tabelas - Inicio");
		int retorno = protocolo.tableLoadEnd();
		ProtocoloBibliotecaCompartilhada.validateReturn(retorno, "tableLoadEnd");
		logger.trace("Finalizando carga de tabelas - Fim");
		return retorno;
	}

	@Override
	public void desabilita() throws ExcecaoPerifericos {
		// No-op when already disabled or after finalizar. The context reset and abort happen only
		// on a real transition.
		if (getHabilitado() && !finalizado) {
			logger.info("desabilita: inicio");
			setHabilitado(false);
			redefinirContextoLeitorCartao();
			super.desabilita();
			// Abort is sent only while the thread is inside a read, so polling loops see the
			// disabled state and exit.
			if (protocolo.isCommunicationOpened() && emLeitura) {
				logger.debug("desabilita: em leitura, chamando abort");
				protocolo.abort();
			}
			logger.info("desabilita: leitor foi desabilitado");
		} else {
			logger.warn("desabilita: leitor ja' desabilitado ou finalizado");
		}

	}

	/**
	 * Disables first, ignoring failures, then resets the serial link and reports PP_COMMERR to
	 * listeners.
	 */
	public void resetSerial() {

		try {
			desabilita();
		} catch (Exception e) {
			// Do Nothing
		}

		protocolo.resetSerial();

		eventoOcorrido(EventBuilder.buildCardReaderErrorEvent(this, EMVResponseCode.PP_COMMERR.getId()));
	}

	public void desabilitaTrilha(int numTrilha) throws ExcecaoInteiroInvalido {
		logger.debug("desabilitaTrilha: numTrilha: " + numTrilha);
		// Only 1, 2 or 3 are accepted; any other number throws ExcecaoInteiroInvalido.
		switch (numTrilha) {
			case 1:
				trilha1Habilitada = false;
				break;
			case 2:
				trilha2Habilitada = false;
				break;
			case 3:
				trilha3Habilitada = false;
				break;
			default:
				throw new ExcecaoInteiroInvalido("PER62");
		}
	}

	@Override
	public void habilita() throws ExcecaoPerifericos {
		// Enabling twice or after finalizar only logs. The flag is set before the notify so the
		// woken thread sees it enabled.
		if (!getHabilitado() && !finalizado) {
			logger.info("habilita: inicio");
			setHabilitado(true);
			synchronized (lockHabDesab) {
				logger.debug("habilita: notificando thread");
				leituraSolicitada = true;
				lockHabDesab.notifyAll();
			}
			logger.info("habilita: leitor foi habilitado");
		} else {
			logger.warn("habilita: leitor ja' habilitado ou finalizado");
		}

	}

	public void habilitaTrilha(int numTrilha) throws ExcecaoInteiroInvalido {
		logger.debug("habilitaTrilha: numTrilha: " + numTrilha);
		// Same 1–3 range as desabilitaTrilha.
		switch (numTrilha) {
			case 1:
				trilha1Habilitada = true;
				break;
			case 2:
				trilha2Habilitada = true;
				break;
			case 3:
				trilha3Habilitada = true;
				break;
			default:
				throw new ExcecaoInteiroInvalido("PER62");
		}
	}

	/**
	 * Private so getInstance controls the single instance. The reader thread is started here and
	 * lives until finalizar.
	 */
	private LeitorCartao(GenericPinpadController protocolo) {
		super();
		actionLeituraCartao = null;
		atualizandoTabelas = CARGA_TABELA_OK;
		habilitaContactless = false;
		finalizado = false;
		LeitorCartao.protocolo = protocolo;

		new Thread(this).start();
	}

	/**
	 * Leaves activeContactless as it is when there are no AIDs. Once true, it is recomputed only
	 * if the pinpad or configuration turns contactless off. setAidLists and run both call it.
	 */
	private void tryUpdateContactlessByAids() throws ExcecaoNaoLocal {
		int listIdRedIndTabSize = 0;
		List<IdRedeIndiceTabela> allList = getIdsRedeIndTab(AidListType.ALL_AIDS);
		if (allList != null) {
			listIdRedIndTabSize = allList.size();
		}
		logger.debug("tryActiveContactlessByAids: listIdRedIndTabSize={}", listIdRedIndTabSize);
		if (listIdRedIndTabSize > 0) {
			logger.debug("tryActiveContactlessByAids: suportaContactless={}, habilitaContactless={}", protocolo.getInfoEMV().isSuportaContactless(), isHabilitaContactless());
			if (protocolo.getInfoEMV().isSuportaContactless() && isHabilitaContactless()) {
				if (!activeContactless) {
					activeContactless = hasAidValidForContacless(
							Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig().isIntegracaoTapOnPhone());
				}
			} else {
				activeContactless = false;
			}
		}
		logger.debug("tryActiveContactlessByAids: activeContactless={}", activeContactless);
	}

	/**
	 * Verifies if exists an AID allowing contactless for the initial transaction amount, or if tap on phone
	 * integration is enabled.
	 *
	 * @return true if there's any valid AID or tap on phone integration is enabled
	 */
	public boolean hasAidValidForContacless(boolean integracaoTapOnPhone) {
		// The list must be non-null. tryUpdateContactlessByAids calls this only when the full list
		// has entries.
		List<IdRedeIndiceTabela> allIds = this.getIdsRedeIndTab(AidListType.ALL_AIDS);
		final BigDecimal transactionAmount = new BigDecimal(this.getValorInicialTransacao());
		logger.debug("hasAidValidForContacless: transactionAmount={}", transactionAmount);

		// The AID scan runs before the tap-on-phone flag is checked, so it always logs its
		// candidates.
		return allIds.stream()
				.anyMatch(idRed -> {
					logger.trace("Valida se ativa o contactless: idRedIndTab={}", idRed.getIdRedIndTab());
					if (AidUtils.isContaclessOkForAmount(getAidByIdRedeIndTab(idRed), transactionAmount)) {
						logger.trace("Ativável para idRedIndTab={}", idRed.getIdRedIndTab());
						return true;
					}
					return false;
				})
			|| integracaoTapOnPhone;
	}

	/**
	 * Checks the list for conflicts and then serialises it into the string form used as the pinpad
	 * AID list.
	 */
	private String formataIdsRedeIndTabs(AidListType listType) {
		logger.debug("formataIdsRedeIndTabs: listType={}", listType);
		List<IdRedeIndiceTabela> list = getIdsRedeIndTab(listType);
		AidUtils.hasIdRedeIndConflicts(list);
		return AidUtils.formatIdRedeIndTabListAsString(list);
	}

	/**
	 * Calls checkEvent API.
	 */
	private SaidaCheckEventEMV callCheckEvent(MessageEnum label, Integer insertedChip, Integer magneticStripe, Integer nfcTech, Integer chipContactless) {
		logger.info("callCheckEvent: inicio");
		int retorno;
		SaidaCheckEventEMV saidaCheckEventEMV = null;

		try {
			// Shows the prompt, starts checkEvent, and then polls until the result is no longer
			// PP_PROCESSING.
			protocolo.display(new DisplayFisicoCSILanguage().getMessage(label).toCharArray());
			logger.debug("callCheckEvent: chamando startCheckEvent");
			retorno = protocolo.startCheckEvent(insertedChip, magneticStripe, nfcTech, chipContactless, null);
			logger.debug("callCheckEvent: chamando validateReturn");
			ProtocoloBibliotecaCompartilhada.validateReturn(retorno, "startCheckEvent");

			do {

				// Checked before each poll, so a desabilita from another thread ends the wait with
				// an abort and a null result.
				if (!getHabilitado()) {
					logger.info("callCheckEvent: leitor desabilitado, abortando");
					protocolo.abort();
					return null;
				}

				esperaSeEmSuspensao();

				logger.debug("callCheckEvent: chamando checkEvent");
				saidaCheckEventEMV = protocolo.checkEvent();
				retorno = saidaCheckEventEMV.getRetorno();
				logger.info("callCheckEvent: retorno checkEvent = " + retorno);

				// PP_CANCEL and PP_MCDATAERR report and return null. Communication errors reset
				// the serial link, and the loop then ends with the result returned as is.
				switch (EMVResponseCode.getEnumByKey(retorno)) {
					case PP_CANCEL:
						eventoOcorrido(EventBuilder.buildCardReaderErrorEvent(this, EMVResponseCode.PP_CANCEL.getId()));
						return null;
					case PP_MCDATAERR:
						eventoOcorrido(EventBuilder.buildCardReaderErrorEvent(this, EMVResponseCode.PP_MCDATAERR.getId()));
						return null;
					case PP_COMMERR:
					case PP_NOTOPEN:
					case PP_RSPERR:
						resetSerial();
						break;
					case PP_OK:
						// A cancel key press is reported, yet the result is still returned to run.
						if (saidaCheckEventEMV.getKeyboardEvent() == PinpadKeyboardEventType.KEYBOARD_CANCEL) {
							eventoOcorrido(EventBuilder.buildCardReaderErrorEvent(this, EMVResponseCode.PP_CANCEL.getId()));
						}
						break;
					default:
						// do nothing
				}

			} while (retorno == EMVResponseCode.PP_PROCESSING.getId());
		} catch (Exception e) {
			// Any exception disables the reader and reports error 999. The last result read,
			// possibly null, is still returned.
			logger.error("callCheckEvent: erro! - " + e.getMessage());

			try {
				desabilita();
			} catch (Exception e1) {
				// Do Nothing
			}

			eventoOcorrido(EventBuilder.buildCardReaderErrorEvent(this, 999));
		}
		logger.info("callCheckEvent: fim");

		return saidaCheckEventEMV;
	}

	private void esperaGetCardQualidade() {
		logger.info("esperaGetCardQualidade: inicio");
		try {
			SaidaGetCardQualidade saidaGetCardQualidade = getCardSyncQualidade();

			// Null means disabled, no chip inserted or an aborted checkEvent, so no event is sent.
			if (saidaGetCardQualidade == null) {
				logger.info("esperaGetCardQualidade: retorno getCardSyncQualidade e' nulo");
				return;
			}

			try {
				desabilita();
			} catch (Exception e) {
				// Do Nothing
			}

			// The event's error flag is true whenever the return differs from PP_OK.
			eventoOcorrido(EventBuilder.buildCardReaderEvent(this, saidaGetCardQualidade,
					saidaGetCardQualidade.getRetorno() != EMVResponseCode.PP_OK.getId(), saidaGetCardQualidade.getRetorno()));

		} catch (Exception e) {
			// Any exception disables the reader and reports error 900.
			logger.error("esperaGetCardQualidade: erro! - forçando erro: 900", e);

			try {
				desabilita();
			} catch (Exception e1) {
				// Do Nothing
			}

			eventoOcorrido(EventBuilder.buildCardReaderErrorEvent(this, 900));
		}
		logger.info("esperaGetCardQualidade: fim");
	}

	/**
	 * Calls getCard API. When done, handles response events.
	 */
	private void esperaGetCard(CardTechnologyType cardTechnology, SaidaGetCardEMV saidaCartaoM2) {
		logger.info("esperaGetCard: inicio");
		String dec3DESPANTrack2 = "";
		// Stays true. The event's error flag becomes false only for PP_OK or PP_CANCEL returns.
		boolean erro = true;
		boolean entradaCartaoMagnetico = cardTechnology == CardTechnologyType.MAGNETIC_STRIPE;
		SaidaGetCardEMV saidaGetCard = null;

		try {
			// Magnetic reads carry the status of the previous chip getCard (see
			// getLastReadingStatus), because no getCard runs for them.
			if (entradaCartaoMagnetico) {
				logger.trace("esperaGetCard: entradaCartaoMagnetico");
				saidaCartaoM2.setStatusUltLeitura(getLastReadingStatus());
				saidaGetCard = saidaCartaoM2;
			} else {
				saidaGetCard = getCardSync();
				if (saidaGetCard != null) {
					lastGetCardResult = saidaGetCard.getRetorno();
				}
			}

			if (saidaGetCard == null) {
				return;
			}

			// A read finished after a disable is dropped without an event.
			if (getHabilitado()) {

				if (ProtocoloBibliotecaCompartilhada.isSecureCommunication()) {

					// PAN decryption runs only on secure communication with a local key. It needs
					// a PAN longer than 12 characters.
					if (KeyFactory.isChaveLocal()) {
						if (saidaGetCard.getPAN().trim().length() > 12) {

							String panCripto = saidaGetCard.getPAN();
							String panCriptoTrilha1 = saidaGetCard.getPANTrilha1();
							String panCriptoTrilha2 = saidaGetCard.getPANTrilha2();
							String dec3DESPAN = "";
							String dec3DESPANTrack1 = "";
							try {
								logger.trace("esperaGetCard: descriptografaPAN: panCripto");
								// A failure on the main PAN aborts the read through the outer
								// catch. Track PAN failures are only logged.
								dec3DESPAN = descriptografaPAN(panCripto, true);
							} catch (Exception e) {
								logger.error("esperaGetCard: erro na descriptografia do pan");
								throw e;
							}

							if ((panCriptoTrilha1 != null) && (!panCriptoTrilha1.equals(""))) {
								try {
									logger.trace("esperaGetCard: descriptografaPAN: panCriptoTrilha1");
									dec3DESPANTrack1 = descriptografaPAN(panCriptoTrilha1, true);
								} catch (Exception e) {
									logger.error("esperaGetCard: erro na descriptografia do pan da trilha 1");
								}
							}
							if ((panCriptoTrilha2 != null) && (!panCriptoTrilha2.equals(""))) {
								try {
									logger.trace("esperaGetCard: descriptografaPAN: panCriptoTrilha2");
									dec3DESPANTrack2 = descriptografaPAN(panCriptoTrilha2, true);
								} catch (Exception e) {
									logger.error("esperaGetCard: erro na descriptografia do pan da trilha 1");
								}
							}
							// If neither track PAN decrypts, error 68 is reported, but processing
							// continues with the values at hand.
							if (((dec3DESPANTrack1 == null) || (dec3DESPANTrack1.length() == 0)) &&
									((dec3DESPANTrack2 == null) || (dec3DESPANTrack2.length() == 0))) {
								logger.error("esperaGetCard: erro, nenhuma trilha foi descritografadas. forçando erro: 68");

								try {
									desabilita();
								} catch (Exception e) {
									// Do Nothing
								}

								eventoOcorrido(EventBuilder.buildCardReaderErrorEvent(this, 68));
							}
							// Tracks hold the PAN in the same 16-character encrypted form that
							// descriptografaPAN decrypts, so only the last 16 are matched.
							if ((panCriptoTrilha1 != null) && (panCriptoTrilha1.length() > 16)) {
								logger.trace("esperaGetCard: panCripto16Trilha1: panCriptoTrilha1 maior que 16");
								panCriptoTrilha1 = panCriptoTrilha1.substring(panCriptoTrilha1.length() - 16);
							} else {
								logger.trace("esperaGetCard: panCripto16Trilha1: panCriptoTrilha1 menor que 16");
							}
							if ((panCriptoTrilha2 != null) && (panCriptoTrilha2.length() > 16)) {
								logger.trace("esperaGetCard: panCripto16Trilha2: panCriptoTrilha2 maior que 16");
								panCriptoTrilha2 = panCriptoTrilha2.substring(panCriptoTrilha2.length() - 16);
							} else {
								logger.trace("esperaGetCard: panCripto16Trilha2: panCriptoTrilha2 menor que 16");
							}
							if (panCriptoTrilha1 != null && panCriptoTrilha1.length() > 0) {
								logger.trace("esperaGetCard: atualizaTrilha: Trilha1");
								saidaGetCard.setTrilha1(atualizaTrilha(saidaGetCard.getTrilha1(), panCriptoTrilha1, dec3DESPANTrack1));
							}

							if (panCriptoTrilha2 != null && panCriptoTrilha2.length() > 0) {
								logger.trace("esperaGetCard: atualizaTrilha: Trilha2");
								saidaGetCard.setTrilha2(atualizaTrilha(saidaGetCard.getTrilha2(), panCriptoTrilha2, dec3DESPANTrack2));
							}

							String panCompleto = dec3DESPAN;

							// Rebuilds PANs longer than 16. For 19 characters, the first 3 stay as
							// received and the decrypted last 16 follow them.
							if (panCripto.length() > 16) {
								String restoPan = panCripto.substring(0, panCripto.length() - 16);
								logger.debug("esperaGetCard: restante PAN = " + restoPan);
								panCompleto = restoPan + dec3DESPAN;
							} else {
								logger.trace("esperaGetCard: panCripto menor que 16");
							}

							String panCompletoAberto = retiraEspacosPAN(panCompleto);

							// Without delimiters, the PAN is taken as the first digits of track 2,
							// skipping non-digits and stopping at 19.
							if (saidaGetCard.isTrilhasSemDelimitadores()) {
								logger.info("esperaGetCard: delimitadores de trilhas nao encontrados, obtendo PAN do inicio da trilha...");
								StringBuilder panCompletoAbertoSb = new StringBuilder();
								for (int i = 0; i < saidaGetCard.getTrilha2().length(); i++) {
									if (Character.isDigit(saidaGetCard.getTrilha2().charAt(i))) {
										panCompletoAbertoSb.append(saidaGetCard.getTrilha2().charAt(i));
									}

									if (panCompletoAbertoSb.length() == 19) { // 19 eh o numero maximo de digitos possiveis de um PAN do padrao EMV
										break;
									}
								}
								panCompletoAberto = panCompletoAbertoSb.toString();
								logger.info(String.format("esperaGetCard: obtidos os %d primeiros dígitos da trilha 2 para constituir o PAN", panCompletoAberto.length()));
							}

							String panCriptoParaCalcularZeros;

							// Brings the clear PAN to 16 characters. A 13-digit PAN gets three 'F'
							// on the right; a 19-digit PAN keeps its first 16.
							if (panCompletoAberto.length() < 16) {
								logger.trace("esperaGetCard: panAbertoParaReverter: panAbertoCompleto menor que 16");
								panCriptoParaCalcularZeros = StringUtil.completaString(panCompletoAberto, 16, 'F', StringUtil.COMPLETAR_DIREITA);
							} else if (panCompletoAberto.length() > 16) {
								logger.trace("esperaGetCard: panAbertoParaReverter: panAbertoCompleto maior que 16");
								panCriptoParaCalcularZeros = panCompletoAberto.substring(0, 16);
							} else {
								panCriptoParaCalcularZeros = panCompletoAberto;
							}

							// Runs the 16-character block through descriptografaPAN without
							// desconversion. For longer PANs, the digits past 16 are appended in
							// clear.
							String panCriptoReverso = descriptografaPAN(panCriptoParaCalcularZeros, false);

							if (panCompletoAberto.length() > 16) {
								String restoPanAberto = panCompletoAberto.substring(16);
								logger.debug("esperaGetCard: restante PAN = " + restoPanAberto);
								panCriptoReverso += restoPanAberto;
								logger.debug("esperaGetCard: PAN 3DES reverso = " + panCriptoReverso);
							}

							saidaGetCard.setPANCripto(panCriptoReverso);
							saidaGetCard.setPAN(panCompletoAberto);

							logger.debug("esperaGetCard: descriptografia realizada com sucesso");
						} else if (saidaGetCard.getRetorno() == 0) {
							logger.debug("esperaGetCard: PAN < 13 digitos, trilhas nao serao descriptografadas");
						}
					}
				} else {
					logger.trace("esperaGetCard: Tirando os espaços do PAN");
					saidaGetCard.setPAN(retiraEspacosPAN(saidaGetCard.getPAN()));
				}

				// The reader is disabled before the event is sent, so listeners must call habilita
				// again for another read.
				try {
					desabilita();
				} catch (Exception e) {
					// Do Nothing
				}

				// An ABECS pinpad returning OK with card type 0 and all three track lengths 0 is
				// treated as a magnetic data error.
				if (protocolo.isPinpadAbecs() && (saidaGetCard.getRetorno() == EMVResponseCode.PP_OK.getId())
						&& (saidaGetCard.getTipoCartao() == 0) && (saidaGetCard.getTamTrilha1() == 0) && (saidaGetCard.getTamTrilha2() == 0)
						&& (saidaGetCard.getTamTrilha3() == 0)) {
					logger.error("esperaGetCard: Erro na leitura das trilhas magneticas na GCX: PP_MCDATAERR: " + EMVResponseCode.PP_MCDATAERR);
					protocolo.display(new DisplayFisicoCSILanguage().getMessage(MessageEnum.ERROR_MCDATA).toCharArray());
					eventoOcorrido(EventBuilder.buildCardReaderErrorEvent(this, EMVResponseCode.PP_MCDATAERR.getId()));
				} else {
					eventoOcorrido(EventBuilder.buildCardReaderEvent(this, saidaGetCard,
							(saidaGetCard.getRetorno() == EMVResponseCode.PP_OK.getId() ||
									saidaGetCard.getRetorno() == EMVResponseCode.PP_CANCEL.getId()) ? !erro : erro,
							saidaGetCard.getRetorno()));
				}
			}
		} catch (ExcecaoPerifericos e) {
			// Peripheral errors report 999; any other exception reports 900. Both disable the
			// reader first.
			logger.error("esperaGetCard: erro! - " + e.getMessage());

			try {
				desabilita();
			} catch (Exception ei) {
				// Do Nothing
			}

			eventoOcorrido(EventBuilder.buildCardReaderErrorEvent(this, 999));
		} catch (Exception e) {
			logger.error(String.format("esperaGetCard: erro! - forçando erro: 900. Erro: %s", e.getMessage()));

			try {
				desabilita();
			} catch (Exception ei) {
				// Do Nothing
			}

			eventoOcorrido(EventBuilder.buildCardReaderErrorEvent(this, 900));
		}
		logger.info("esperaGetCard: fim");
	}

	/**
	 * Obtains the chip card quality reading while the reader is enabled.
	 */
	private SaidaGetCardQualidade getCardSyncQualidade() {
		SaidaGetCardQualidade saidaqualidade = null;

		// Enabled state is checked before and after the blocking call. A disable during it aborts
		// the pinpad and returns null.
		if (!getHabilitado()) {
			logger.warn("getCardSyncQualidade: leitor desabilitado");
			return null;
		}

		logger.info("getCardSyncQualidade: inicio");

		saidaqualidade = callStartGetCardQualidade();

		if (!getHabilitado()) {
			logger.debug("getCardSyncQualidade: leitor desabilitado, chamando abort");
			protocolo.abort();
			return null;
		}

		logger.info("getCardSyncQualidade: retorno = " + (saidaqualidade != null ? saidaqualidade.getRetorno() : null));
		return saidaqualidade;
	}

	/**
	 * Calls startGetCard API. When done, handles response data. Waits for its ending.
	 */
	private SaidaGetCardEMV getCardSync() throws ExcecaoPerifericos {
		SaidaGetCardEMV saidaCartao;
		int retorno;
		boolean abortou;

		if (!getHabilitado()) {
			logger.warn("getCardSync: leitor desabilitado");
			return null;
		}

		logger.info("getCardSync: inicio");

		// Throws if the tables are not loaded or the start fails validation, so esperaGetCard
		// reports an error.
		callStartGetCard();

		do {
			if (!getHabilitado()) {
				logger.info("getCardSync: leitor desabilitado, chamando abort");
				protocolo.abort();
				return null;
			}

			esperaSeEmSuspensao();
			logger.debug("getCardSync: chamando getCard");
			saidaCartao = protocolo.getCard();
			retorno = saidaCartao.getRetorno();
			logger.info("getCardSync: retorno getCard = " + retorno);
			esperaSeEmSuspensao();
			abortou = false;
			// PP_CANCEL reports and returns null. PP_TABEXP marks the tables for reload, and
			// communication errors reset the serial link.
			switch (EMVResponseCode.getEnumByKey(retorno)) {
				case PP_CANCEL:
					eventoOcorrido(EventBuilder.buildCardReaderErrorEvent(this, EMVResponseCode.PP_CANCEL.getId()));
					return null;
				case PP_COMMERR:
				case PP_NOTOPEN:
				case PP_RSPERR:
					resetSerial();
					break;
				case PP_OK:
					// Non-ABECS pinpads get the selected AID copied into the result from the
					// loaded tables.
					if (!protocolo.isPinpadAbecs()) {
						setSelectedAidByGetCard(saidaCartao);
					}
					break;
				case PP_NOTIFY:
					eventoOcorrido(EventBuilder.buildMessageEvent(this, saidaCartao.getMsgNotify()));
					break;
				case PP_TABEXP:
					setSolicitaCargaTabelas(CARGA_TABELA_TABEXP);
					break;
				case PP_CARDAPPNAV:
					// When the priority AIDs match no application, the read restarts once with the
					// non-priority list. The restart happens only if that list's leading two
					// characters parse to a number above 0.
					if (this.aidListType == AidListType.PRIORITY_AIDS) {
						this.aidListType = AidListType.NOT_PRIORITY_AIDS;
						if (Integer.parseInt(getAidList().substring(0, 2)) > 0) {
							callStartGetCard();
							abortou = true;
						}
					}
					break;
				default:
					// do nothing
			}

		} while (retorno == EMVResponseCode.PP_PROCESSING.getId() || retorno == EMVResponseCode.PP_NOTIFY.getId() || abortou);

		logger.info("getCardSync: fim");
		return saidaCartao;
	}

	public void setSelectedAidByGetCard(SaidaGetCardEMV saidaGetCard) {
		logger.debug("setSelectedAidByGetCard: inicio");
		// uncluding selected AID data to response
		String indRegistro = saidaGetCard.getIndRegistro();
		// Needs a record index and a network id from 1 to 99. The id is padded to two digits, so 7
		// becomes "07", to build the map key.
		if (indRegistro != null && saidaGetCard.getIdRedeAdquirente() > 0 && saidaGetCard.getIdRedeAdquirente() <= 99) {
			Aid aid = getAidByIdRedeIndTab(IdRedeIndiceTabela.getInstance(String.format("%02d", saidaGetCard.getIdRedeAdquirente()), indRegistro));

			String selectedAid = null;
			if (aid != null) {
				selectedAid = aid.getApplicationId();
			}

			// Sets null when no loaded AID matches the key.
			saidaGetCard.setAidSelecionado(selectedAid);
			logger.info("setSelectedAidByGetCard: AID selecionado = " + selectedAid);

		} else {
			logger.info("setSelectedAidByGetCard: captura do AID abortada - dados insuficientes ou incorretos");
		}
		logger.debug("setSelectedAidByGetCard: fim");
	}

	/**
	 * Calls startGetCard API when the tables are loaded; otherwise validates an error return.
	 *
	 * @throws ExcecaoPerifericos
	 */
	private void callStartGetCard() throws ExcecaoPerifericos {
		logger.info("callStartGetCard: inicio");
		int retorno;

		// Any other table state skips the start and passes 999 to validateReturn.
		if (getSolicitaCargaTabelas() == CARGA_TABELA_OK) {
			logger.info("callStartGetCard: AIDs selecionadas (" + aidListType.toString() + "): " + getAidList());
			retorno = protocolo.startGetCard(protocolo.buildStartGetCardParameters(this));

			// A communication error resets the serial link and returns without validating the
			// code.
			if (LeitorCartaoUtil.isErrCommPinpad(retorno)) {
				resetSerial();
				return;
			}
		} else {
			retorno = 999;
		}
		ProtocoloBibliotecaCompartilhada.validateReturn(retorno, "startGetCard");
		logger.info("callStartGetCard: fim");
	}

	/**
	 * Call startGetCard API for chip card qualit.
	 */
	private SaidaGetCardQualidade callStartGetCardQualidade() {
		logger.info("callStartGetCardQualidade: inicio");

		// Offers only inserted chip and NFC, and returns a quality read only when a chip was
		// inserted.
		SaidaCheckEventEMV saidaCheckEventEMV = callCheckEvent(MessageEnum.LEICAR_TITLE2, 1, 0, 1, 0);

		if (!Objects.isNull(saidaCheckEventEMV) && saidaCheckEventEMV.getCardTechnology() == CardTechnologyType.CHIP_CARD_INSERTED) {
			logger.info("callStartGetCardQualidade: fim");
			return protocolo.getCardQualidade();
		}

		logger.info("callStartGetCardQualidade: fim com nulo");
		return null;
	}

	/**
	 * Removes every space and returns null for null input.
	 */
	private String retiraEspacosPAN(String pan) {
		logger.trace("retiraEspacosPAN: Inicio");
		String panSemEspacos = null;

		if (pan != null) {
			StringBuilder panSemEspacosSb = new StringBuilder();

			for (int i = 0; i < pan.length(); i++) {
				if (pan.charAt(i) != ' ') {
					panSemEspacosSb.append(pan.charAt(i));
				}
			}

			panSemEspacos = panSemEspacosSb.toString();
			logger.trace("retiraEspacosPAN: Fim");
		} else {
			logger.trace("retiraEspacosPAN: Fim Nulo");
			panSemEspacos = pan;
		}

		return panSemEspacos;
	}

	private void setAidLists() throws ExcecaoNaoLocal {
		logger.debug("setAidLists: inicio");
		// Refreshes contactless right after the full list is built, so the label and flag in run
		// match the current AIDs.
		fullList = formataIdsRedeIndTabs(AidListType.ALL_AIDS);
		tryUpdateContactlessByAids();
		logger.debug("setAidLists: AIDs={}", fullList);

		// Rereads use the full list. Otherwise the first getCard uses the priority list and may
		// move to the non-priority one.
		if (isRereading()) {
			aidListType = AidListType.ALL_AIDS;
			logger.debug("setAidLists: aidListType={}", aidListType);
		} else {
			priorityList = formataIdsRedeIndTabs(AidListType.PRIORITY_AIDS);
			logger.debug("setAidLists: AIDs prioritários={}", priorityList);

			notPriorityList = formataIdsRedeIndTabs(AidListType.NOT_PRIORITY_AIDS);
			logger.debug("setAidLists: AIDs não prioritários={}", notPriorityList);

			aidListType = AidListType.PRIORITY_AIDS;
			logger.debug("setAidLists: aidListType={}", aidListType);
		}
		logger.debug("setAidLists: fim");
	}

	/**
	 * Translates API response to status information needed by transaction-specific objects.
	 */
	private int getLastReadingStatus() {
		logger.debug("getLastReadingStatus: lastGetCardResult: " + lastGetCardResult);

		// Maps card, SAM and fallback errors to 1, application-not-available to 2, and anything
		// else to 0.
		switch (EMVResponseCode.getEnumByKey(lastGetCardResult)) {
			case PP_DUMBCARD:
			case PP_ERRCARD:
			case PP_SAMERR:
			case PPC_ERRFALBACK:
				return 1;
			case PP_CARDAPPNAV:
				return 2;
			default:
				return 0;
		}
	}
	
	/**
	 * Ignored while disabled. Otherwise it sends an error event with the stored track fields and
	 * the given code.
	 */
	public synchronized void erroOcorrido(int codigo)
	{
		logger.trace("erroOcorrido: Inicio");
		
		if (!getHabilitado()) {
			logger.warn("erroOcorrido: leitor desabilitado");
			return;
		}

		eventoOcorrido(new EventoLeitorCartao(this, trilha1, trilha2, trilha3, true, codigo));
		logger.trace("erroOcorrido: Evento Inserido");

	}

	/**
	 * Ignored while disabled. Otherwise it sends a successful read event with the given track and
	 * card data.
	 */
	public synchronized void cartaoLido(String trilha1, String trilha2, String trilha3, String pan, String dataExpiracao, String nomeCartao,
			String codServico, int tamNomeCartao, int numeroTrilhas) {

		if (!getHabilitado()) {
			logger.warn("cartaoLido: leitor desabilitado");
			return;
		}

		eventoOcorrido(new EventoLeitorCartao(this, false, pan, 0, dataExpiracao, nomeCartao, codServico, tamNomeCartao, numeroTrilhas, trilha1, trilha2, trilha3));
	}

	public synchronized void setModalidadePagamento(int modalidade) {
		modalidadePagamento = modalidade;
	}

	private MessageEnum getCheckEventLabel() {
		// Contactless-enabled reads show a different prompt; getCheckEventActivateContactless
		// follows the same flag.
		return activeContactless ? MessageEnum.LEICAR_TITLE_CONTACTLESS1 : MessageEnum.LEICAR_TITLE1;
	}

	public void finalizar() {
		// The reader is disabled first, then the flag is set and the waiting thread is notified
		// so it leaves its loop.
		try {
			desabilita();
		} catch (Exception e) {
			// Do Nothing
		}
		finalizado = true;
		synchronized (lockHabDesab) {
			lockHabDesab.notifyAll();
		}
	}

	/**
	 * Similar AIDs are added before their parent. When keys collide, the parent wins, and later
	 * AIDs in the list overwrite earlier ones. A null list clears the map, so later lookups return
	 * null.
	 */
	public void buildMapIdRedeIndiceAid(List<Aid> aids) {
		logger.debug("setMapIritAidAdicinado: aidsList: " + aids);
		if (aids == null) {
			mapIdRedIndTabAid = null;
		} else {
			mapIdRedIndTabAid = new HashMap<>();
			for (Aid aid : aids) {
				for (Aid aidSimilar: aid.getAidSimilares()) {
					mapIdRedIndTabAid.put(aidSimilar.convertToIdRedIndTab(), aidSimilar);
				}
				mapIdRedIndTabAid.put(aid.convertToIdRedIndTab(), aid);
			}
			logger.debug("setMapIritAidAdicinado: mapIritAidAdicinado : " + mapIdRedIndTabAid);
		}
	}

	/**
	 * Retorna o Aid adicionado na carga de tabelas a partir do objeto de negócio {@link IdRedeIndiceTabela}
	 *
	 * @param idRedeIndiceTabela {@link IdRedeIndiceTabela}
	 * @return Aid {@link Aid} ou null quando não encontra
	 */
	public Aid getAidByIdRedeIndTab(IdRedeIndiceTabela idRedeIndiceTabela) {
		// The argument must be non-null because its id is read for logging before the map lookup.
		logger.debug("Tenta localizar idRedeIndTab {} dentre os AIDs adicionados na carga de tabelas", idRedeIndiceTabela.getIdRedIndTab());
		if (mapIdRedIndTabAid != null) {
			return mapIdRedIndTabAid.get(idRedeIndiceTabela);
		}
		return null;
	}

	private int getCheckEventActivateContactless() {
		return activeContactless ? 1 : 0;
	}

	/**
	 * Getters e Setters
	 */

	public LeituraCartaoEnum getActionLeituraCartao() {
		return actionLeituraCartao;
	}

	public Date getDataTransacao() {
		return dataTransacao;
	}

	public int getIdRedeAdquirente() {
		return idRedeAdquirente;
	}

	public String getIndiceAID() {
		return indiceAID;
	}

	public int getLastGetCardResult() {
		return lastGetCardResult;
	}

	public int getModalidadePagamento() {
		return modalidadePagamento;
	}

	public SaidaGetCardQualidade getSaidaCartaoMagneticoCheckEventQualidade() {
		return saidaCartaoMagneticoCheckEventQualidade;
	}

	/**
	 * Returns atualizandoTabelas, one of the CARGA_TABELA_* codes.
	 */
	public int getSolicitaCargaTabelas() {
		return atualizandoTabelas;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public int getTipoAplicacao() {
		return tipoAplicacao;
	}

	@Override
	public long getTipoPeriferico() {
		return 8L;
	}

	public TipoTransacaoEfetuada getTipoTransacaoEfetuada() {
		return tipoTransacaoEfetuada;
	}

	public long getValorInicialTransacao() {
		return valorInicialTransacao;
	}

	public boolean isActiveContactless() {
		return activeContactless;
	}

	public boolean isFinalizado() {
		return finalizado;
	}

	public boolean isHabilitaContactless() {
		return habilitaContactless;
	}

	public boolean isRereading() {
		return rereading;
	}

	@Override
	public void setActionLeituraCartao(LeituraCartaoEnum leituraCartaoEnum) {
		actionLeituraCartao = leituraCartaoEnum;
	}

	@Override
	public void setActiveContactless(boolean activeContactless) {
		this.activeContactless = activeContactless;
	}

	@Override
	public void setDataTransacao(Date date) {
		dataTransacao = date;
	}

	public void setHabilitaContactless(boolean habilitaContactless) {
		this.habilitaContactless = habilitaContactless;
	}

	public void setIdRedeAdquirente(int idRedeAdquirente) {
		this.idRedeAdquirente = idRedeAdquirente;
	}

	public void setIdsRedeIndTab(List<IdRedeIndiceTabela> idsRedeIndTab) {
		this.idsRedIndTab = idsRedeIndTab;
	}

	public void setIndiceAID(String string) {
		indiceAID = string;
	}

	public void setRereading(boolean rereading) {
		this.rereading = rereading;
	}

	public void setSaidaCartaoMagneticoCheckEventQualidade(SaidaGetCardQualidade saidaCartaoMagneticoCheckEventQualidade) {
		this.saidaCartaoMagneticoCheckEventQualidade = saidaCartaoMagneticoCheckEventQualidade;
	}

	public void setSolicitaCargaTabelas(int atualizandoTabelas) {
		this.atualizandoTabelas = atualizandoTabelas;
	}

	@Override
	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	@Override
	public void setTipoAplicacao(int tipoAplicacao) {
		this.tipoAplicacao = tipoAplicacao;
	}

	public void setTipoTransacaoEfetuada(TipoTransacaoEfetuada tipoTransacaoEfetuada) {
		this.tipoTransacaoEfetuada = tipoTransacaoEfetuada;
	}

	@Override
	public void setValorInicialTransacao(long valorInicialTransacao) {
		this.valorInicialTransacao = valorInicialTransacao;
	}
}
