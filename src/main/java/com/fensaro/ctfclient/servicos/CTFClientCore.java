/*
 * Routes each transaction request from the automation through one singleton core. getInstancia
 * wires the static collaborators once; each efetuarTransacao call then resolves the terminal
 * identity, validates the input, picks a Process by operation code, runs it, and turns the output
 * held in Contexto into a SaidaCTFClient. A consulta keeps its whole context in searchContexto, so
 * the three-argument efetuarTransacao can resume it when the caller echoes back the returned
 * identifier. A successful new transaction persists a DadosConfirmacaoDesfazimento keyed by its
 * transaction number, which later sequence checks, confirmations and undos rely on. Public entry
 * points are synchronized on the single instance.
 */
package com.fensaro.ctfclient.servicos;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.MinoniaLoggerFactory;
import br.com.minonia.QrCodeGenerator;
import br.com.minonia.logger.MinoniaLoggerFactoryLog4j2;
import br.com.minonia.logger.MinoniaLoggerFactoryNull;
import br.com.minonia.model.constants.CodigoRetornoAutomacao;
import br.com.minonia.model.constants.OperationEnum;
import com.fensaro.ctfclient.cache1f.Cache1FUtil;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.integracao.TerminalManager;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.model.CMOSPinPad;
import com.fensaro.ctfclient.operacoes.model.ControladorInicioDia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorPersistencia;
import com.fensaro.ctfclient.tools.devices.ConfiguracaoPerifericos;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emvfull.GenericPinpadController;
import com.fensaro.ctfclient.tools.devices.postef.POSTef;
import com.fensaro.ctfclient.tools.devices.postef.servico.POSTefServico;
import com.fensaro.ctfclient.tools.util.PersistService;
import com.fensaro.ctfclient.tools.util.internacionalizacao.DisplayFisicoCSILanguage;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import java.io.File;
import java.util.Arrays;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import br.com.minonia.model.constants.CipherSuites;
import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoEntradaCTFClient;
import com.fensaro.ctfclient.integracao.InexistentTeminalException;
import com.fensaro.ctfclient.integracao.Terminal;
import com.fensaro.ctfclient.operacoes.ControladorCupons;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.action.ProcessAutenticacaoTerminal;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoMultiTerminal;
import com.fensaro.ctfclient.operacoes.action.ProcessIntegracao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.DadosConfirmacaoDesfazimento;
import com.fensaro.ctfclient.tools.util.DateUtil;
import com.fensaro.ctfclient.tools.util.ReflectHelp;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;
import java.util.Collection;
import lombok.SneakyThrows;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorMultiEC;
import com.fensaro.ctfclient.operacoes.model.controller.IdentificadorMultiECNaoEncontradoException;
import com.fensaro.ctfclient.tools.util.StringUtil;
import br.com.minonia.util.operation.TransactionOperationRules;
import com.fensaro.ctfclient.apitef.model.CartaoPrepagoDigital;
import com.fensaro.ctfclient.apitef.model.ConsultaValoresCreditoDigital;
import com.fensaro.ctfclient.apitef.model.EstabelecimentoMultiEC;
import com.fensaro.ctfclient.apitef.model.ProdutoPromocional;
import com.fensaro.ctfclient.apitef.model.ProdutoSimulacaoCrediario;
import com.fensaro.ctfclient.apitef.model.ValorRecargaTelefone;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.constantes.FormatoCodigoBarrasEnum;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.model.CorrespondenteBancario;
import com.fensaro.ctfclient.operacoes.util.MascaraCartaoUtil;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.codigobarras.CodigoBarrasUtil;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import com.fensaro.ctfclient.operacoes.action.ProcessAdesaoSeguro;
import com.fensaro.ctfclient.operacoes.action.ProcessAlteracaoPreAutorizacao;
import com.fensaro.ctfclient.operacoes.action.ProcessAtivacaoSolucaoCerta;
import com.fensaro.ctfclient.operacoes.action.ProcessAtualizacaoChip;
import com.fensaro.ctfclient.operacoes.action.ProcessAtualizacaoParticipante;
import com.fensaro.ctfclient.operacoes.action.ProcessAuto;
import com.fensaro.ctfclient.operacoes.action.ProcessAutorizacaoIATA;
import com.fensaro.ctfclient.operacoes.action.ProcessBaixaTecnicaManual;
import com.fensaro.ctfclient.operacoes.action.ProcessBypass;
import com.fensaro.ctfclient.operacoes.action.ProcessCancelamento;
import com.fensaro.ctfclient.operacoes.action.ProcessCancelamentoMultiTerminal;
import com.fensaro.ctfclient.operacoes.action.ProcessCapturaCredito;
import com.fensaro.ctfclient.operacoes.action.ProcessCapturaDadosPinpad;
import com.fensaro.ctfclient.operacoes.action.ProcessCargaProdutosPromocionais;
import com.fensaro.ctfclient.operacoes.action.ProcessCargaTabelaForcada;
import com.fensaro.ctfclient.operacoes.action.ProcessCartaoPrepago;
import com.fensaro.ctfclient.operacoes.action.ProcessCartaoPrepagoDigital;
import com.fensaro.ctfclient.operacoes.action.ProcessCartaoPresente;
import com.fensaro.ctfclient.operacoes.action.ProcessCashPrivateLabel;
import com.fensaro.ctfclient.operacoes.action.ProcessConfigurarTerminal;
import com.fensaro.ctfclient.operacoes.action.ProcessConfirmacao;
import com.fensaro.ctfclient.operacoes.action.ProcessConfirmacaoDesfazimentoNSUCTF;
import com.fensaro.ctfclient.operacoes.action.ProcessConfirmacaoPreAutorizacao;
import com.fensaro.ctfclient.operacoes.action.ProcessConfirmacaoPreAutorizacaoWEB;
import com.fensaro.ctfclient.operacoes.action.ProcessConfirmacaoPreVenda;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaAnaliticaSpc;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaAnaliticaSpcWeb;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaAvs;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaAvsMultiTerminal;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaCPFPromocaoShell;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaCartao;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaCheque;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaContaCartao;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaEstabelecimentosMultiEC;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaFinanciamentoCredito;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaFinanciamentoCreditoWeb;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaPendencia;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaSaldo;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaStatusTransacao;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaTelefoneCreditoDigital;
import com.fensaro.ctfclient.operacoes.action.ProcessConvenioCombustivel;
import com.fensaro.ctfclient.operacoes.action.ProcessCorrespondenteBancario;
import com.fensaro.ctfclient.operacoes.action.ProcessCredito;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoCartaoQualidade;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoCelular;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoDebito4All;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoDigital;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoDigitalMultiTerminal;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoIATA;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoPrivateLabel;
import com.fensaro.ctfclient.operacoes.action.ProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.action.ProcessDepositoCartao;
import com.fensaro.ctfclient.operacoes.action.ProcessDepositoConta;
import com.fensaro.ctfclient.operacoes.action.ProcessDesbloqueioCartao;
import com.fensaro.ctfclient.operacoes.action.ProcessDescontoProdutosPromocionais;
import com.fensaro.ctfclient.operacoes.action.ProcessDesfazimento;
import com.fensaro.ctfclient.operacoes.action.ProcessDesfazimentoGeral;
import com.fensaro.ctfclient.operacoes.action.ProcessDotz;
import com.fensaro.ctfclient.operacoes.action.ProcessECO;
import com.fensaro.ctfclient.operacoes.action.ProcessEcommerceAutenticado;
import com.fensaro.ctfclient.operacoes.action.ProcessEmprestimo;
import com.fensaro.ctfclient.operacoes.action.ProcessEstatisticaManual;
import com.fensaro.ctfclient.operacoes.action.ProcessFidelidadeMilhas;
import com.fensaro.ctfclient.operacoes.action.ProcessFuelControl;
import com.fensaro.ctfclient.operacoes.action.ProcessGeracaoBeneficio;
import com.fensaro.ctfclient.operacoes.action.ProcessIdentificacaoAssociado;
import com.fensaro.ctfclient.operacoes.action.ProcessInicioDia;
import com.fensaro.ctfclient.operacoes.action.ProcessOperacoesDrogao;
import com.fensaro.ctfclient.operacoes.action.ProcessPagamentoContas;
import com.fensaro.ctfclient.operacoes.action.ProcessPagamentoDinheiroBrPremmia;
import com.fensaro.ctfclient.operacoes.action.ProcessPagamentoFaturaCartao;
import com.fensaro.ctfclient.operacoes.action.ProcessPixPayment;
import com.fensaro.ctfclient.operacoes.action.ProcessPixQuery;
import com.fensaro.ctfclient.operacoes.action.ProcessPreAutorizacao;
import com.fensaro.ctfclient.operacoes.action.ProcessPreAutorizacaoAdicional;
import com.fensaro.ctfclient.operacoes.action.ProcessPreAutorizacaoWEB;
import com.fensaro.ctfclient.operacoes.action.ProcessQrCodeGenerico;
import com.fensaro.ctfclient.operacoes.action.ProcessRecargaCartaoPrePago;
import com.fensaro.ctfclient.operacoes.action.ProcessRecargaCartaoPrePagoPOSA;
import com.fensaro.ctfclient.operacoes.action.ProcessReimpressaoComprovante;
import com.fensaro.ctfclient.operacoes.action.ProcessResgateBrPremmia;
import com.fensaro.ctfclient.operacoes.action.ProcessResgateCartaoPrePagoPOSA;
import com.fensaro.ctfclient.operacoes.action.ProcessResgateFacil;
import com.fensaro.ctfclient.operacoes.action.ProcessResgateFidelidade;
import com.fensaro.ctfclient.operacoes.action.ProcessResgatePremio;
import com.fensaro.ctfclient.operacoes.action.ProcessResgatePremiosShell;
import com.fensaro.ctfclient.operacoes.action.ProcessSaqueCartao;
import com.fensaro.ctfclient.operacoes.action.ProcessSaqueTransferencia;
import com.fensaro.ctfclient.operacoes.action.ProcessTefIPFuncoesADM;
import com.fensaro.ctfclient.operacoes.action.ProcessTefIPOperacoesCheque;
import com.fensaro.ctfclient.operacoes.action.ProcessTefIPVendaCartao;
import com.fensaro.ctfclient.operacoes.action.ProcessTefIPVendaQrCode;
import com.fensaro.ctfclient.operacoes.action.ProcessTefIpEnvioFacil;
import com.fensaro.ctfclient.operacoes.action.ProcessTesteComunicacao;
import com.fensaro.ctfclient.operacoes.action.ProcessTransacoesGenericas;
import com.fensaro.ctfclient.operacoes.action.ProcessTransacoesSAA;
import com.fensaro.ctfclient.operacoes.action.ProcessTrocaSenha;
import com.fensaro.ctfclient.operacoes.action.ProcessTroco;
import com.fensaro.ctfclient.operacoes.action.ProcessUltimoComprovante;
import com.fensaro.ctfclient.operacoes.action.ProcessValeGas;
import com.fensaro.ctfclient.operacoes.action.ProcessVcMais;
import com.fensaro.ctfclient.operacoes.action.ProcessVoucher;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorApitefC;
import java.util.Calendar;

/**
 * Instances exist only through getInstancia, because the constructor is private. Apart from
 * searchContexto and qrCodeGenerator, every collaborator lives in a static field filled during the
 * first getInstancia call, so each transaction method assumes that call has completed.
 */
public class CTFClientCore {
    /**
     * Assigned in getInstancia from the factory passed there, just before init runs. The public
     * static init dereferences it directly, so calling init before any getInstancia call throws a
     * NullPointerException.
     */
    private static MinoniaLogger logger;

    /**
     * Context of the last consulta that finished with return 0 or 13 and no integration error;
     * only the consulta branch of the private efetuarTransacao assigns it. It stays set until the
     * next such consulta replaces it, so both public efetuarTransacao overloads inspect it on
     * every call.
     */
    private ContextoCTFClient searchContexto = null;

    /**
     * Stores the factory in the static field rather than on the instance, so
     * getMinoniaLoggerFactory and every ProcessConstructorArguments built later share it. The
     * generator is kept per instance, but with a single instance it is effectively shared too.
     */
    private CTFClientCore(MinoniaLoggerFactory minoniaLoggerFactory, QrCodeGenerator qrCodeGenerator) throws ExcecaoApiAc {
        CTFClientCore.minoniaLoggerFactory = minoniaLoggerFactory;
        this.qrCodeGenerator = qrCodeGenerator;
    }

    /**
     * Null until the constructor runs. Until then getMinoniaLoggerFactory hands out default
     * factories instead, and getProcess and the ProcessIntegracao wrapper pass this field on as it
     * stands.
     */
    private static MinoniaLoggerFactory minoniaLoggerFactory;

    /**
     * Returns the factory given to the first getInstancia call. Before that call it builds a new
     * default factory each time without storing it, so two early calls receive two distinct
     * objects, both chosen by the same cached Log4j decision.
     */
    public static synchronized MinoniaLoggerFactory getMinoniaLoggerFactory() {
        if (CTFClientCore.minoniaLoggerFactory == null) {
            return getDefaultFactoryLogger();
        }
        return CTFClientCore.minoniaLoggerFactory;
    }

    /**
     * Tri-state cache for the logging choice. Null means it has not been probed yet; true or
     * false, once set by getDefaultFactoryLogger, stays for the life of the class, so later calls
     * skip the stack scan and the class lookup.
     */
    private static Boolean log4jHabilitado = null;

    /**
     * Picks Log4j2-backed logging only when the caller is not running under JUnit and
     * org.apache.logging.log4j.LogManager can be loaded; otherwise it picks the null factory. For
     * example, a run without the Log4j API on the class path caches false and every later call
     * returns a MinoniaLoggerFactoryNull.
     */
    public static MinoniaLoggerFactory getDefaultFactoryLogger() {
        if (log4jHabilitado == null) {

            // Under a JUnit run the class lookup is skipped entirely and logging is disabled, even
            // when Log4j is on the test class path. Because the result is cached, the first
            // caller's stack decides for the whole process.
            if (!isJUnitTest()) {
                try {
                    // Class.forName loads and initialises LogManager only to prove it is present;
                    // the loaded class is not used here, and only a ClassNotFoundException
                    // switches logging off.
                    Class.forName("org.apache.logging.log4j.LogManager");
                    log4jHabilitado = true;
                } catch (ClassNotFoundException ex) {
                    log4jHabilitado = false;
                }
            } else {
                log4jHabilitado = false;
            }

        }

        // The choice is cached but the factory is not. Each call builds a new factory object of
        // the chosen kind.
        return log4jHabilitado ? new MinoniaLoggerFactoryLog4j2() : new MinoniaLoggerFactoryNull();
    }

    /**
     * Walks the current thread's stack and reports true as soon as any frame's class name starts
     * with org.junit.; the answer reflects only the calling thread at that moment. For example, a
     * worker thread started by a test has no such frame and gets false.
     */
    public static boolean isJUnitTest() {
        final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (final StackTraceElement element : stackTrace) {
            if (element.getClassName().startsWith("org.junit.")) {
                return true;
            }
        }
        return false;
    }


    /**
     * Lazily builds the singleton and sets up shared state in a fixed order: logger, startup
     * banner, configuration, peripherals, internationalisation, persistence paths,
     * integration-specific pinpad or terminal setup, the pinpad singleton, then the cache. The
     * arguments matter only on the first call; later calls return the existing instance and ignore
     * them. minoniaLoggerFactory must be non-null, since it is dereferenced at once for the
     * logger. An ExcecaoApiAc is logged and rethrown; any other Throwable is only logged, and the
     * instance is returned as far as it was set up.
     */
    public static synchronized CTFClientCore getInstancia(MinoniaLoggerFactory minoniaLoggerFactory, QrCodeGenerator qrCodeGenerator)  throws ExcecaoApiAc {
        try {
            if (CTFClientCore.instance == null) {
                // The instance is published before the remaining setup, so if a later step throws,
                // every subsequent call sees a non-null instance and never repeats the setup.
                CTFClientCore.instance = new CTFClientCore(minoniaLoggerFactory, qrCodeGenerator);
                // Seeds the date that each transaction compares with the current date to detect a
                // day change.
                dataAtual = new Date();
                // The logger must exist before init, which writes the version banner and the class
                // path through it.
                logger = minoniaLoggerFactory.getLogger(CTFClientCore.class);
                init();


                controladorConfCTFClient = ControladorConfCTFClient.getInstance();
                // requireNonNull turns an absent controller into a NullPointerException. That
                // exception is not an ExcecaoApiAc, so the Throwable catch below only logs it.
                ConfCTFClient config = Objects.requireNonNull(controladorConfCTFClient).getConfig();

                logger.info("Carregando estrutura de perifericos");
                // Peripheral configuration receives the negation of the web-integration flag. It
                // is built once here and later decides whether an external display is present.
                confPerifericos = new ConfiguracaoPerifericos(!(config.isIntegracaoWeb()));
                InternacionalizacaoUtil internacionalizacaoUtil = InternacionalizacaoUtil.getInstance();
                // With an external display configured, messages switch to
                // DisplayFisicoCSILanguage; otherwise InternacionalizacaoUtil keeps its current
                // language.
                if (confPerifericos.isDisplayExterno()) {
                    internacionalizacaoUtil.setLanguage(new DisplayFisicoCSILanguage());
                }
                logger.info("InternacionalizacaoUtil carregada");

                // Peripherals connect for DLL, web or Android integration. In any other
                // integration mode ControladorPerifericos is built with false.
                boolean conectaPeriferico = (config.isIntegracaoDll() || config.isIntegracaoWeb() || config.isIntegracaoAndroid());

                controladorPerifericos = new ControladorPerifericos(confPerifericos, conectaPeriferico);
                logger.info("Estrutura de perifericos carregada");
                String diretorioTrabalho = ControladorConfCTFClient.getDiretorioTrabalho();
                // An empty working directory is passed on as null, so the three persistence
                // setters below receive either a real directory or null, never an empty string.
                diretorioTrabalho = "".equals(diretorioTrabalho) ? null : diretorioTrabalho;
                // PersistService, ControladorPersistencia and ControladorInicioDia receive the
                // same directory and the same path version, so they must be set together; the
                // transaction code relies on all three for records, coupons and start-of-day data.
                PersistService.setPathApp(diretorioTrabalho, config.getVersaoPathTerminal());
                ControladorPersistencia.setPathApp(diretorioTrabalho, config.getVersaoPathTerminal());
                ControladorInicioDia.setPathApp(diretorioTrabalho, config.getVersaoPathTerminal());

                // Setup branches by integration mode. Web integration only creates a
                // TerminalManager when terminal control is on. Android sets the pinpad path and
                // secure-communication flag. Every other mode sets the secure flag and the
                // optional PIN timeouts, and may connect the POSTef client service.
                if (config.isIntegracaoWeb()) {
                    if (config.isControleTerminais()) {
                        // Only this branch assigns terminalManager. Each later use in
                        // efetuarTransacao sits behind the same web and terminal-control flags,
                        // read from the configuration current at that time.
                        terminalManager = TerminalManager.getInstance();
                    }
                } else if (config.isIntegracaoAndroid()){
                    // Unlike the setters above, this receives the raw working directory, so an
                    // empty value reaches CMOSPinPad as an empty string rather than null.
                    CMOSPinPad.setPathApp(ControladorConfCTFClient.getDiretorioTrabalho());
                    GenericPinpadController.setSecureCommunication(config.isComunicacaoSeguraPinpad());
                } else {
                    GenericPinpadController.setSecureCommunication(config.isComunicacaoSeguraPinpad());
                    // Timeouts are pushed to the pinpad controller only when a timeout block is
                    // configured; otherwise GenericPinpadController keeps the values it already
                    // holds. All four values come from that one block.
                    if(config.getTimeoutPin() != null) {
                        GenericPinpadController.setTimeoutPin(
                                config.getTimeoutPin().getTimeoutDefault(), config.getTimeoutPin().getTimeoutBlocking(),
                                config.getTimeoutPin().getTimeoutNoblocking(),config.getTimeoutPin().getTimeoutStandard());
                    }
                    // The POSTef service is initialised and connected only when its client-service
                    // block exists and is enabled; init has to precede getInstance().conecta().
                    if (null != config.getConfClienteServico() && config.getConfClienteServico().isHabilitado()) {
                        POSTef.init(POSTefServico.class);
                        POSTef.getInstance().conecta();
                    }
                }

                // Runs for every integration mode, after the Android branch has set the CMOSPinPad
                // path, so that path is already in place when the pinpad singleton is obtained.
                CMOSPinPad.getInstance();

                // The cache comes last and reads the same configuration object used for the steps
                // above.
                Cache1FUtil.inicializaCache1F(config);

            }
        } catch (ExcecaoApiAc ex) {
            logger.error(ex);
            // Rethrown after logging, but instance may already be set, so a retry returns it
            // without redoing the failed step.
            throw ex;

        } catch (Throwable e) {
            // Failures other than ExcecaoApiAc, including runtime exceptions from the steps above,
            // stop the remaining setup but do not reach the caller; the instance is still
            // returned.
            logger.error(e);
        }
        return CTFClientCore.instance;
    }

    /**
     * Set once by getInstancia and never replaced within this class.
     */
    private static CTFClientCore instance;
    /**
     * Date of the last startup or detected day change. The private efetuarTransacao reads and
     * advances it on each request.
     */
    private static Date dataAtual;
    /**
     * Handed to every ProcessConstructorArguments built in this class, including the
     * ProcessIntegracao wrapper.
     */
    private final QrCodeGenerator qrCodeGenerator;
    /**
     * Built only in getInstancia from the configuration read there; later configuration changes do
     * not rebuild it.
     */
    private static ConfiguracaoPerifericos confPerifericos;
    /**
     * Shared with each Process through executeProcess, and released at the end of every non-web
     * transaction and before each consulta.
     */
    private static ControladorPerifericos controladorPerifericos;
    /**
     * Null unless web integration with terminal control was configured when getInstancia ran.
     */
    private static TerminalManager terminalManager;
    /**
     * Cached configuration controller; efetuarTransacao and getProcess read the configuration
     * through it on every request, while config, getConfig and the validators look the controller
     * up afresh.
     */
    private static ControladorConfCTFClient controladorConfCTFClient;

    /**
     * Logs a version banner built from the client version, draft suffix and version date, followed
     * by the JVM class path. It runs at startup and again whenever a day change is detected, so
     * the log repeats this header after each date change.
     */
    public static void init() {
        String versao = ControladorConfCTFClient.VERSAO_CLIENT + "-" + ControladorConfCTFClient.VERSAO_CLIENT_DRAFT;
        String dataVersao = ControladorConfCTFClient.DATA_VERSAO;
        logger.info("#########################################");
        logger.info("#  Certificação Cielo    -> C0409       #");
        logger.info("#  Certificação Redecard -> C0138       #");
        logger.info("#  CTFClient versão      -> " + versao + " #");
        logger.info("#  Data versão           -> " + dataVersao + "  #");
        logger.info("#########################################");


        // The class path property is split on the platform path separator, so each entry appears
        // as a separate list element in the log.
        String[] classPathEntries = System.getProperty(
                "java.class.path")
                .split(File.pathSeparator);
        logger.info("ClassPathEntries: " + Arrays.asList(classPathEntries));

    }

    /**
     * Saves the given configuration through the controller. The static setup done in getInstancia
     * (peripherals, persistence paths, pinpad options, terminal manager) is not redone here;
     * per-request settings are read again by the next transaction.
     */
    public synchronized void config(ConfCTFClient config) throws ExcecaoApiAc {
        ControladorConfCTFClient.getInstance().save(config);
    }

    /**
     * Reads the configuration through a fresh controller lookup; a null controller surfaces as a
     * NullPointerException.
     */
    public synchronized ConfCTFClient getConfig() throws ExcecaoApiAc {
        return Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
    }


    /**
     * Command-line information entry. With no arguments it prints usage. With -versao or
     * -fabricante, compared case-insensitively, it prints the matching line; any other first
     * argument prints nothing. Every path ends in System.exit(0).
     */
    public static void main(String[] args) {
        if (args == null || args.length == 0) {
            System.out.println("opções deste programa:");
            System.out.println("  -versao\t  versão do CTFClient");
            System.out.println("  -fabricante   fabricante da solução CTFClient");
        } else {
            if (args[0].equalsIgnoreCase("-versao")) {
                System.out.println("versão: C0409");
            } else if (args[0].equalsIgnoreCase("-fabricante")) {
                System.out.println("fabricante: EMPRESA EXEMPLO SOLUCOES");
            }
        }
        System.exit(0);
    }

    /**
     * Plain entry point with no consulta to resume. When the stored context came from a consulta
     * request, all peripheral resources, EMV included, are released first, because a successful
     * consulta leaves EMV resources held in the private overload's cleanup. The three-argument
     * overload falls back to this method when it cannot resume.
     */
    public synchronized SaidaCTFClient efetuarTransacao(IdentTerminal terminal, EntradaCTFClient entrada) {

        if (this.searchContexto!=null
                && this.searchContexto.getEntradaIntegracao()!=null
                && this.searchContexto.getEntradaIntegracao().isConsulta()){
            try {
                controladorPerifericos.liberarRecursos(true);
            } catch (ExcecaoPerifericos ex) {
                logger.error("Erro periferico: ", ex);
            }
        }

        return this.efetuarTransacao(terminal, entrada, false, null);
    }

    /**
     * Runs the request as a consulta. Generic debit and generic credit are refused with error 5306
     * before any peripheral is touched. Otherwise every resource is released first, then the
     * private overload runs with consulta true; when the process ends with return 0 or 13 and no
     * integration error, that overload stores the context in searchContexto and sets the
     * identifier on the response.
     */
    public synchronized SaidaCTFClient efetuarConsulta(IdentTerminal terminal, EntradaCTFClient entrada) {
        SaidaCTFClient saida = null;
        if (entrada.getOperacao() == OperationEnum.OP_DEBITO_GENERICO.getKey() || entrada.getOperacao() == OperationEnum.OP_CREDITO_GENERICO.getKey()) {
            // ERRO_INTERNO is the return code for refusals produced here; the specific reason
            // travels in the error code string.
            final int errorCode = CodigoRetornoAutomacao.ERRO_INTERNO.getCode();

            saida = getSaidaCTFClientErro(errorCode, "5306", new String[]{"OPERACAO  NAO PERMITIDA"}, terminal, entrada, false, false);
            logger.warn("consulta não habilitada para essa operação.");
            return saida;
        }

        try {
            controladorPerifericos.liberarRecursos(true);
        } catch (ExcecaoPerifericos ex) {
            // A release failure is only logged and the consulta still runs.
            logger.error("erro ao liberar recusos");
        }
        saida = this.efetuarTransacao(terminal, entrada, true, null);
        return saida;
    }

    /**
     * Runs a transaction that may resume the stored consulta. The stored context is reused only
     * when its identifier equals identTerm and validaGrupoTransacao accepts the new operation for
     * the consulta's operation; the new request's value then replaces the stored one. A group
     * mismatch falls back to a plain run. An unmatched identifier is refused with 5365 when it is
     * non-zero and the stored context is a card consulta; otherwise the crypto table is cleared
     * and a plain run follows.
     */
    public synchronized SaidaCTFClient efetuarTransacao(IdentTerminal terminal, EntradaCTFClient entrada, long identTerm) {
        SaidaCTFClient saida;
        EntradaCTFClientCtrl entradaConsulta;

        // getIdentConsulta returns the authoriser timestamp for card consultas and the context's
        // hashCode otherwise. The caller must therefore echo the identConsulta it received. A card
        // consulta whose date could not be read yields 0, so identTerm 0 matches it.
        if (this.searchContexto != null && getIdentConsulta(this.searchContexto) == identTerm) {
            // The check compares the consulta's stored operation with the operation requested now,
            // before the mobile-credit remapping below changes the request.
            if (validaGrupoTransacao(this.searchContexto.getEntradaIntegracao().getOperacao(), entrada.getOperacao())) {
                // The new request's amount overwrites the one captured during the consulta, so the
                // resumed transaction is authorised for the value sent now.
                this.searchContexto.getEntradaApiTefC().setValorTransacao(entrada.getValorTransacao());

                entradaConsulta = this.searchContexto.getEntradaIntegracao();

                // consulta de crédito celular: a operação pedida passa para a variante celular equivalente
                if (entradaConsulta.getOperacao() == OperationEnum.OP_CREDITO_CELULAR_AVISTA.getKey() || entradaConsulta.getOperacao() == OperationEnum.OP_CREDITO_CELULAR_PARC_ADMINISTRADORA.getKey() || entradaConsulta.getOperacao() == OperationEnum.OP_CREDITO_CELULAR_PARC_LOJISTA.getKey()) {
                    // For example, a mobile-credit consulta followed by OP_CRED_PARC_SEM_JUROS
                    // runs as OP_CREDITO_CELULAR_PARC_LOJISTA, and OP_CRED_PARC_COM_JUROS runs as
                    // OP_CREDITO_CELULAR_PARC_ADMINISTRADORA. Any other requested code is left
                    // unchanged.
                    if (entrada.getOperacao() == OperationEnum.OP_CREDITO.getKey()) {
                        entrada.setOperacao(OperationEnum.OP_CREDITO_CELULAR_AVISTA.getKey());
                    } else if (entrada.getOperacao() == OperationEnum.OP_CRED_PARC_SEM_JUROS.getKey()) {
                        entrada.setOperacao(OperationEnum.OP_CREDITO_CELULAR_PARC_LOJISTA.getKey());
                    } else if (entrada.getOperacao() == OperationEnum.OP_CRED_PARC_COM_JUROS.getKey()) {
                        entrada.setOperacao(OperationEnum.OP_CREDITO_CELULAR_PARC_ADMINISTRADORA.getKey());
                    }
                }

                logger.info("Transação consulta " + this.searchContexto.getEntradaIntegracao().getOperacao() + " setada para " + entrada.getOperacao());
                // The stored context is passed as contextoCtf. A card consulta context builds a
                // new process for the new input; any other context is installed again and its
                // stored operation picks the process.
                saida = this.efetuarTransacao(terminal, entrada, false, this.searchContexto);
            } else {
                logger.info("Execução de transação: Entrada difere da consulta");
                // The stored context is not discarded here; it stays available for a later request
                // with the same identifier.
                saida = this.efetuarTransacao(terminal, entrada);
            }
        } else {
            logger.info("Execução de transação: Identificador da consulta não encontrado");
            // A non-zero identifier that does not match while the stored context is a card
            // consulta is treated as stale, and 5365 is returned without running anything.
            // Identifier 0, or any other stored operation, falls through to a fresh run.
            if(identTerm != 0 && this.searchContexto != null &&
                    OperationEnum.OP_CONSULTA_CARTAO.getDescription().equals(this.searchContexto.getTipoOperacao())){

                final int errorCode = CodigoRetornoAutomacao.ERRO_INTERNO.getCode();

                saida = getSaidaCTFClientErro(errorCode, "5365", "IDENTIFICADOR DA CONSULTA NAO ENCONTRADO", terminal, entrada, false, false);

                return saida;
            }
            // The private overload's cleanup skips this clear after a consulta, so the crypto
            // table may still hold consulta data; a fresh run starts from an empty table.
            ControladorCriptografia.limparTabelaCriptografia();

            saida = this.efetuarTransacao(terminal, entrada);
        }

        return saida;
    }






    


    /**
     * Verifica mudança de dia, inicializa o CTFClient se a data atual for
     * diferente da anterior e em seguida executa o processo da transação.
     * Ao final, se não for integração web, libera os recursos utilizados.
     *
     * @param terminal identificação do terminal
     * @param client entrada da automação
     * @param consulta indica transação de consulta
     * @param contextoCtf contexto de uma consulta anterior, ou null
     * @return retorno de AC
     */
    @SneakyThrows
    private SaidaCTFClient efetuarTransacao(IdentTerminal terminal, EntradaCTFClient client, boolean consulta, ContextoCTFClient contextoCtf) {
        // The context is reset at the start of every run; everything below works on the fresh
        // context from Contexto.getContexto(), unless a stored consulta context is installed again
        // further down. @SneakyThrows lets checked exceptions from the calls below escape without
        // being declared.
        Contexto.limparContexto();

        // Testa mudança de dia
        Date d = new Date();

        // Se mudança de dia inicializa
        if (!DateUtil.equalsData(dataAtual, d)) {
            // DateUtil.equalsData compares only the stored date with now. On a change the stored
            // date moves forward, so the check fires once per date.
            dataAtual = d;
            logger.info("mudanca de dia detectada");
            // init only logs the banner and class path again; configuration, peripherals and
            // caches are left as they are.
            init();
        }

        logger.info("Iniciando solicitação de execução da transação");

        // Holds the response built along the way; despite its name it also carries success
        // responses. The finally block reads it to decide whether a consulta keeps EMV resources.
        SaidaCTFClient saidaCTFClientErro = null;

        // Declared outside the try so the finally block can see it. If reading the configuration
        // throws, it stays false and peripheral cleanup still runs.
        boolean integracaoWeb = false; // indica integração web

        // Starts as the caller's identification and may be replaced by the delivery, Multi-EC or
        // web terminal chosen below; persistence, validation and every response use it.
        IdentTerminal terminalUtilizado = terminal;

        try {
            // Read through the cached controller; an exception here escapes through @SneakyThrows
            // rather than becoming an error response.
            ConfCTFClient conf = controladorConfCTFClient.getConfig();

            integracaoWeb = conf.isIntegracaoWeb();
            boolean multitransacaoWeb = conf.isMultitransacaoWeb();
            boolean controlarTerminais = conf.isControleTerminais();
            // Delivery is recognised by origin TELEFONE. equals is called on the request's origin,
            // so that origin must not be null.
            boolean isOrigemDelivery = client.getOrigemTransacao().equals(OrigemTransacaoEnum.TELEFONE);

            boolean multiEC = conf.isMultiEC();

            // A request marked for internal terminal configuration switches it on here; outside
            // web integration, the finally block switches it back off.
            if (client.isConfigTerminalInterno()) {
                controladorPerifericos.configTerminalInterno(true);
            }

            IdentTerminal terminalOriginal = null;

            // POSTef mode needs HTTPS support on and a request that is neither delivery, web nor
            // Multi-EC.
            boolean isPOSTef = conf.isSuporteHttps() && (!isOrigemDelivery && !integracaoWeb && !multiEC);

            if (isPOSTef) {
                // The caller's identification is copied before the caller's own IdentTerminal
                // object is overwritten with the configured identity, so the caller sees the
                // configured values afterwards. The copy is later used to move coupon files back
                // to the original terminal.
                terminalOriginal = new IdentTerminal(terminal.getEstabelecimento(), terminal.getLoja(), terminal.getTerminal());
                terminal.setEstabelecimento(conf.getEstabelecimento());
                terminal.setLoja(conf.getLoja());
                terminal.setTerminal(conf.getTerminal());
                logger.debug("suporte https habilitado. terminal: " + terminal);
            }

            if (consulta) {
                logger.info("transação configurada para consulta");
            }

            Terminal terminalDisponivel = null;

            // Stays 1 unless a web multitransaction lookup below finds more transactions on the
            // terminal. A value of 0 keeps the terminal reserved at the end instead of releasing
            // it.
            int qtdTransacoes = 1;

            // Outside web integration the identity comes from the delivery code, from the
            // configured identity filling blank fields, or from the Multi-EC common terminal.
            if (!integracaoWeb) {
                ConfCTFClient confLocal;
                try {
                    // Read again through a fresh controller lookup, so a read failure becomes
                    // error 5102 instead of escaping.
                    confLocal = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
                } catch (ExcecaoApiAc e) {
                    logger.error("ERRO LENDO ARQUIVO DE CONFIGURAÇÃO DO CTFCLIENT (CONFCLIENTCTF.XML)" + client.getCodigoMultitransacao());
                    return getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5102", "ERRO LENDO ARQUIVO DE CONFIGURAÇÃO DO CTFCLIENT (CONFCLIENTCTF.XML)", terminal, client, false, false);
                }

                if (isOrigemDelivery) {
                    logger.info("Transação configurada para delivery");
                    try {
                        // In delivery mode the multitransaction code carries the terminal
                        // identity. parseIdentTerminal rejects a malformed code with
                        // IllegalArgumentException, which is answered with 5369.
                        terminalUtilizado = IdentTerminal.parseIdentTerminal(client.getCodigoMultitransacao());
                    } catch (IllegalArgumentException e) {
                        logger.error("CÓDIGO IDENTIFICADOR DO DELIVERY INVÁLIDO. IDENTIFICADOR: " + client.getCodigoMultitransacao());
                        return getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5369", "CÓDIGO IDENTIFICADOR DO DELIVERY INVALIDO", terminal, client, false, false);
                    }
                } else if (!multiEC) {
                    // completa a identificação com os dados da configuração
                    if (terminal.getEstabelecimento() == null || terminal.getEstabelecimento().trim().isEmpty()) {
                        // terminalUtilizado is the same object as terminal at this point, so these
                        // fills reach the identity used below. Only blank or whitespace-only
                        // fields are filled: a caller sending its own loja keeps it, while an
                        // empty estabelecimento takes the configured one.
                        terminal.setEstabelecimento(confLocal.getEstabelecimento());
                    }
                    if (terminal.getLoja() == null || terminal.getLoja().trim().isEmpty()) {
                        terminal.setLoja(confLocal.getLoja());
                    }
                    if (terminal.getTerminal() == null || terminal.getTerminal().trim().isEmpty()) {
                        terminal.setTerminal(confLocal.getTerminal());
                    }
                } else {
                    // Multi-EC ignores the caller's identification and uses the common terminal
                    // built from the configured group code.
                    terminalUtilizado = configuraTerminalMultiEC(confLocal);
                }
            } else {
                logger.debug("transação configurada para múltiplos terminais");
                // Without terminal control, web requests use the caller's identification as sent.
                if (controlarTerminais) {
                    // Follow-up requests (transaction number above 1 with a non-blank
                    // multitransaction code) reuse the terminal already active for that
                    // multitransaction. Other new requests take any free terminal. Confirmation
                    // and undo find the terminal holding the transaction.
                    if ((client.getOperacao() != OperationEnum.OP_CONFIRMACAO.getKey())
                            && (client.getOperacao() != OperationEnum.OP_DESFAZIMENTO.getKey())
                            && (client.getOperacao() != OperationEnum.OP_DESFAZIMENTO_TODAS_TRANS.getKey())
                            && (client.getNumeroTransacao() > 1) && (client.getCodigoMultitransacao() != null && !client
                            .getCodigoMultitransacao().trim().isEmpty())) {
                        try {
                            // em multitransação web o identificador é o código da multitransação;
                            // caso contrário, é o nsu do ctf
                            IdentTransacoes trans;
                            // Web multitransaction identifies the group by the terminal encoded in
                            // its code; otherwise the NSU sent by the caller is the key.
                            if (multitransacaoWeb) {
                                IdentTerminal identTerminal = IdentTerminal.parseIdentTerminal(client
                                        .getCodigoMultitransacao());
                                trans = new IdentTransacoes(identTerminal);
                            } else {
                                trans = new IdentTransacoes(client.getNsuCTF());
                            }

                            TerminalTransacoes tt = terminalManager.getTerminalAtivo(trans, false);

                            // More than one transaction already on the terminal sets qtdTransacoes
                            // to 0, so this request leaves the terminal reserved for the rest of
                            // the sequence.
                            if (tt.getNumeroTransacoes() > 1) {
                                qtdTransacoes = 0;
                            }

                            terminalDisponivel = tt.getTerminal();
                            terminalUtilizado = terminalDisponivel;
                        } catch (InexistentTeminalException e) {
                            logger.error(e.getMessage());
                            // An unknown or expired identifier is refused with 5368 before any
                            // process runs.
                            return getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5368", "NSU INVALIDO OU LIBERADO POR TIMEOUT", terminal, client, false, false);
                        } catch (IllegalArgumentException e) {
                            logger.error("Código identificador da multitransação inválido. Identificador: " + client.getCodigoMultitransacao());
                            return getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5369", "CÓDIGO IDENTIFICADOR DA MULTITRANSACAO INVALIDO", terminal, client, false, false);
                        }
                    } else if ((client.getOperacao() != OperationEnum.OP_CONFIRMACAO.getKey())
                            && (client.getOperacao() != OperationEnum.OP_DESFAZIMENTO.getKey())
                            && (client.getOperacao() != OperationEnum.OP_DESFAZIMENTO_TODAS_TRANS.getKey())) {
                        // sem identificador de multitransação: aloca um terminal disponível
                        try {
                            // No free terminal ends the request with 5367 before anything runs;
                            // the chosen terminal is released or marked awaiting confirmation at
                            // the end of the run.
                            terminalDisponivel = terminalManager.getTerminalDisponivel();
                            terminalUtilizado = terminalDisponivel;
                        } catch (InexistentTeminalException e) {
                            logger.error(e.getMessage());
                            return getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5367", "NAO EXISTE TERMINAL DISPONIVEL", terminal, client, false, false);
                        }
                    } else {
                        // confirmação e desfazimento: localiza o terminal ativo da transação
                        try {
                            IdentTransacoes identTransacoes;

                            if (multitransacaoWeb) {
                                IdentTerminal identTerminal = IdentTerminal.parseIdentTerminal(client.getCodigoMultitransacao());
                                identTransacoes = new IdentTransacoes(identTerminal);
                            } else {
                                identTransacoes = new IdentTransacoes(client.getNsuCTF());
                            }

                            TerminalTransacoes tt = terminalManager.getTerminalAtivo(identTransacoes);
                            // In web multitransaction, a confirmation or single undo on a terminal
                            // that still holds transactions keeps it reserved. An undo of all
                            // transactions leaves qtdTransacoes at 1, so the terminal is released
                            // afterwards.
                            if (multitransacaoWeb && (tt.getNumeroTransacoes() > 0 && client.getOperacao() != OperationEnum.OP_DESFAZIMENTO_TODAS_TRANS.getKey())) {
                                qtdTransacoes = 0;
                            }

                            terminalDisponivel = tt.getTerminal();
                            terminalUtilizado = terminalDisponivel;
                        } catch (InexistentTeminalException e) {
                            logger.info(e.getMessage());
                            return getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5368", "NSU/COD. MULTITRANSACAO INVALIDO OU LIBERADO POR TIMEOUT", terminal, client, false, false);
                        } catch (IllegalArgumentException e) {
                            logger.info("Código identificador da multitransação inválido. Identificador: " + client.getCodigoMultitransacao());
                            return getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5369", "CÓDIGO IDENTIFICADOR DA MULTITRANSACAO INVALIDO", terminal, client, false, false);
                        }
                    }
                } else {
                    terminalUtilizado = terminal;
                }
            }

            logger.info(
                    "terminal " + terminalUtilizado + " solicita transação " + client.getOperacao() + " com sequencial "
                            + client.getNumeroTransacao() + ". valor= " + client.getValorTransacao());

            SaidaApiTefC saidaApiTefC = null;

            // Sequence check for ordinary operations, that is, anything other than confirmation,
            // pre-sale confirmation, undo, undo-all, start of day, manual statistics or terminal
            // configuration, and only when the request is not a consulta.
            if ((client.getOperacao() != OperationEnum.OP_CONFIRMACAO.getKey())
                    && (client.getOperacao() != OperationEnum.OP_CONFIRMACAO_PRE_VENDA.getKey())
                    && (client.getOperacao() != OperationEnum.OP_DESFAZIMENTO.getKey())
                    && (client.getOperacao() != OperationEnum.OP_DESFAZIMENTO_TODAS_TRANS.getKey())
                    && (client.getOperacao() != OperationEnum.OP_INICIO_DIA.getKey())
                    && (client.getOperacao() != OperationEnum.OP_ESTATISTICA_MANUAL.getKey())
                    && (client.getOperacao() != OperationEnum.OP_CONFIGURACAO_TERMINAL.getKey()) && !consulta) {
                int numeroTransacao = client.getNumeroTransacao();
                PersistService persistService = PersistService.getInstance();
                // Transaction N needs a persisted record for N-1 under the terminal. For example,
                // number 3 with no record "2" for terminalUtilizado returns 5378. Number 1 skips
                // the check, and Multi-EC always skips it.
                if ((numeroTransacao > 1) && !multiEC && !persistService.exists(String.valueOf(numeroTransacao - 1), terminalUtilizado)) {
                    return getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5378", "NUMERO TRANS INVALIDO", terminalUtilizado, client, false, false);
                }

                // In web integration a first transaction deletes every record left under the
                // terminal unless confirmarDesfazimento is on, so a new sequence starts empty and
                // cannot pass the N-1 check with stale data.
                if (numeroTransacao == 1 && conf.isIntegracaoWeb()) {
                    boolean confirmarDesfazimento = conf.isConfirmarDesfazimento();
                    if (!confirmarDesfazimento) {
                        try {
                            Collection<Object> entradas = persistService.loadAll(terminalUtilizado);
                            if (entradas != null && !entradas.isEmpty()) {
                                for (Object entrada : entradas) {
                                    // The cast relies on every record under the terminal being a
                                    // DadosConfirmacaoDesfazimento of the kind saved at the end of
                                    // a successful transaction; records are removed by their
                                    // stored transaction number.
                                    DadosConfirmacaoDesfazimento dadosConfirmacaoDesfazimento = (DadosConfirmacaoDesfazimento) entrada;
                                    persistService.remove(Integer.toString(dadosConfirmacaoDesfazimento.getNumeroTransacao()), terminalUtilizado);
                                }
                            }
                        } catch (ExcecaoApiAc e) {
                            // A failed cleanup is only logged and the transaction continues.
                            logger.error("erro ao remover arquivos .dat: " + e.getMessage());
                        }
                    }
                }
            }

            // The identity check applies only without HTTPS support, in stand-alone or DLL
            // integration, outside delivery and Multi-EC, and not to terminal configuration.
            if (!conf.isSuporteHttps() &&
                    (conf.isIntegracaoStandAlone() || conf.isIntegracaoDll())
                    && !isOrigemDelivery && !multiEC && client.getOperacao() != OperationEnum.OP_CONFIGURACAO_TERMINAL.getKey()) {
                // validaIdentTerminal compares terminalUtilizado with the configuration; any
                // mismatch or read failure is refused with 5000.
                if (!validaIdentTerminal(terminalUtilizado)) {
                    saidaCTFClientErro = getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5000", "IDENTIFICADOR DIFERE DA CONFIGURACAO", terminalUtilizado, client, integracaoWeb, multitransacaoWeb);
                    return saidaCTFClientErro;
                }
            }

            // EntradaCTFClientCtrl is the internal copy that the process works on. The
            // multi-terminal flag mirrors web integration and selects the web variants in
            // getProcess.
            EntradaCTFClientCtrl entradaInterna = new EntradaCTFClientCtrl();
            entradaInterna.setMultiTerminal(integracaoWeb);
            entradaInterna.setIdentTerminal(terminalUtilizado);

            // Copia entrada para estrutura interna
            try {
                logger.debug("Refletindo EntradaCTFClient para estrutura interna EntradaCTFClientCtrl");
                // ReflectHelp.populate copies the caller's fields into the internal copy. An
                // access failure is only logged, and the request continues with whatever was
                // copied.
                ReflectHelp.populate(entradaInterna, client);
            } catch (IllegalAccessException exception) {
                logger.error("Erro ao copiar entrada para estrutura interna: " + exception.getMessage());
            }

            try {
                // The ExcecaoEntradaCTFClient thrown by validaEntrada carries the return code,
                // error code and message used for the response.
                validaEntrada(entradaInterna, conf);
            } catch (ExcecaoEntradaCTFClient e) {
                saidaCTFClientErro = getSaidaCTFClientErro(e.getRetorno(), e.getErro(), e.getMensagem(), terminalUtilizado, client, false, false);
                return saidaCTFClientErro;
            }

            // Stand-alone and DLL requests outside delivery must carry exactly the configured AC
            // version; terminal configuration is exempt, so it can run while the versions still
            // differ.
            if ((conf.isIntegracaoStandAlone() || conf.isIntegracaoDll()) && !isOrigemDelivery) {
                String versaoAc = entradaInterna.getVersaoAc();
                if (!validaVersaoAc(versaoAc) && (entradaInterna.getOperacao() != OperationEnum.OP_CONFIGURACAO_TERMINAL.getKey())) {
                    saidaCTFClientErro = getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5326", "VERSAO AC DIFERE DA CONFIGURACAO", terminalUtilizado, client, false, false);
                    return saidaCTFClientErro;
                }
            }

            IdentTerminal identTerminal;

            // identTerminal feeds IdentApiTefC and the coupon lookups. Web and delivery use the
            // request's terminal, Multi-EC the common terminal, and other modes the configured
            // identity, so it can differ from terminalUtilizado when the caller sent non-blank
            // fields of its own.
            if (integracaoWeb || isOrigemDelivery) {
                identTerminal = entradaInterna.getIdentTerminal();
            } else if (multiEC) {
                identTerminal = configuraTerminalMultiEC(conf);
            } else {
                identTerminal = new IdentTerminal(conf.getEstabelecimento(), conf.getLoja(), conf.getTerminal());
            }

            // The identity, site count and number of copies are written into the fresh context
            // before the process is chosen, so the process reads them from there.
            IdentApiTefC identApiTefC = Contexto.getContexto().getIdentApiTefC();
            identApiTefC.setNumeroEstabelecimento(identTerminal.getEstabelecimento());
            identApiTefC.setNumeroLoja(identTerminal.getLoja());
            identApiTefC.setNumeroPdv(identTerminal.getTerminal());
            identApiTefC.setNumeroSites(String.valueOf(conf.getNumeroSites()));
            identApiTefC.setQuantidadeVias(conf.getQuantidadeVias());

            // Process selection. A card consulta context runs the new input as a new process and
            // may become a bypass below. Any other stored context is installed as the current
            // context, and its stored input chooses the process. Without a stored context, POSTef
            // data may first rewrite a confirmation or undo.
            com.fensaro.ctfclient.operacoes.Process process;
            boolean consultaCartao = false;
            if (contextoCtf != null) {
                if (OperationEnum.OP_CONSULTA_CARTAO.getDescription().equals(contextoCtf.getTipoOperacao())) {
                    // The stored card consulta context is not installed here; getProcess runs
                    // against the fresh context with the new input.
                    process = getProcess(entradaInterna);
                    consultaCartao = true;
                } else {
                    // continua a transação a partir do contexto recebido
                    Contexto.setContexto(contextoCtf);
                    // getProcess makes the stored input the context's entry, and the next line
                    // replaces it with the new input. The process created for the consulta's
                    // operation therefore works with the new request's values.
                    process = getProcess(contextoCtf.getEntradaIntegracao());
                    contextoCtf.setEntradaIntegracao(entradaInterna);
                }
            } else {
                // When POSTef is enabled and the saved record for this transaction number shows a
                // remote POSTef pinpad in integration mode 1 or 4, a confirmation or undo is
                // rewritten to its NSU-based form. The saved client date, NSU and original
                // terminal code are copied in with their Ctrl flags set.
                if (conf.getConfPOSTef() != null && conf.getConfPOSTef().isHabilitado()
                        && (entradaInterna.getOperacao() == OperationEnum.OP_CONFIRMACAO.getKey()
                        || entradaInterna.getOperacao() == OperationEnum.OP_DESFAZIMENTO.getKey())) {
                    try {
                        String keyDfat = String.valueOf(entradaInterna.getNumeroTransacao());
                        // The record is looked up by transaction number under terminalUtilizado,
                        // the same key used by the save at the end of a successful transaction.
                        DadosConfirmacaoDesfazimento dados = (DadosConfirmacaoDesfazimento) PersistService.getInstance().load(keyDfat, terminalUtilizado);
                        if (dados != null && dados.isPinpadPOSTefRemoto()
                                && (dados.getModoIntegracaoPOSTef() == 1 || dados.getModoIntegracaoPOSTef() == 4)) {
                            if (entradaInterna.getOperacao() == OperationEnum.OP_CONFIRMACAO.getKey()) {
                                entradaInterna.setOperacao(OperationEnum.OP_CONFIRMACAO_NSU_CTF.getKey());
                            } else {
                                entradaInterna.setOperacao(OperationEnum.OP_DESFAZIMENTO_NSU_CTF.getKey());
                            }
                            entradaInterna.setDataReferencia(dados.getDataCliente());
                            entradaInterna.setDataReferenciaCtrl(true);
                            entradaInterna.setNsuCTF(dados.getNsu());
                            entradaInterna.setNsuCTFCtrl(true);
                            entradaInterna.setCodigoTerminalOriginal(dados.getTerminalOriginal());
                            entradaInterna.setCodigoTerminalOriginalCtrl(true);
                        }
                    } catch (Exception exception) {
                        // Any failure while restoring only logs a warning, and the operation runs
                        // as requested.
                        logger.warn("Erro ao restaurar dados persistidos para confirmacao: " + exception.getMessage());
                    }
                }
                process = getProcess(entradaInterna);
            }

            // After a card consulta, if the new process marked the fresh context as a bypass, the
            // stored context is installed again with the new input and its coupon number, and
            // trataByPass merges the new fields into it.
            if (consultaCartao) {
                if (OperationEnum.OP_BYPASS.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
                    contextoCtf.setTipoOperacao(OperationEnum.OP_BYPASS.getDescription());
                    contextoCtf.setEntradaIntegracao(entradaInterna);
                    contextoCtf.getEntradaApiTefC().setNumeroCupom(entradaInterna.getNumeroCupom());
                    Contexto.setContexto(contextoCtf);
                    trataByPass(entradaInterna);
                }
            }

            // getProcess returns null only from its default branch; that case leads to the 5306
            // response at the end of this block.
            if (process != null) {

                entradaInterna.setConsulta(consulta);

                com.fensaro.ctfclient.operacoes.Process processoExecucao;
                // Most processes are wrapped in ProcessIntegracao and also stored as the context's
                // sub-process. ProcessCreditoMultiTerminal and ProcessAutenticacaoTerminal run
                // directly, without the wrapper.
                if (!(process instanceof ProcessCreditoMultiTerminal) && !(process instanceof ProcessAutenticacaoTerminal)) {
                    ProcessConstructorArguments constructorArguments = new ProcessConstructorArguments(minoniaLoggerFactory, qrCodeGenerator, process.getOperation());
                    processoExecucao = new ProcessIntegracao(constructorArguments, entradaInterna);
                    Contexto.getContexto().setEntradaIntegracao(entradaInterna);
                    Contexto.getContexto().setSubProcess(process);
                } else {
                    logger.info("efetuarTransacao: process: " + process.getClass().getSimpleName());
                    processoExecucao = process;
                }

                // The default end-of-chip removal message is placed in the context before the
                // process runs, so the process finds it there.
                Contexto.getContexto().setFinishChipMessage(InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_PINPAD_REMOVE_DEFAULT));

                if (entradaInterna.isCodigoOrigemTransacaoCtrl()) {
                    Contexto.getContexto().getEntradaApiTefC().setOrigemTransacao(entradaInterna.getOrigemTransacao());
                }
                // The client date is the opening date sent by the automation when its Ctrl flag is
                // set, otherwise the current time.
                if (!entradaInterna.isDataAberturaCtrl()) {
                    Contexto.getContexto().getEntradaApiTefC().setDataCliente(new Date());
                } else {
                    Contexto.getContexto().getEntradaApiTefC().setDataCliente(entradaInterna.getDataAbertura());
                }
                // Transaction number, coupon and public-key hash are copied from the internal
                // input, which getProcess may have changed, for example an undo forced to number
                // 1.
                Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(entradaInterna.getNumeroTransacao());
                Contexto.getContexto().getEntradaApiTefC().setNumeroCupom(entradaInterna.getNumeroCupom());
                Contexto.getContexto().getEntradaApiTefC().setHashChavePublica(entradaInterna.getHashChavePublica());
                Contexto.getContexto().getEntradaApiTefC().setTimestamp(new Date());
                // Each run sends a new timestamp and the cipher suite list from CipherSuites.
                Contexto.getContexto().getEntradaApiTefC().setListaCifras(CipherSuites.getListCipherSuites());

                // Results are read from the context and from process.getErro() as soon as this
                // call returns.
                executeProcess(processoExecucao);

                // In Multi-EC the identity is taken back from the input after the run, so coupons,
                // persistence and the response follow whatever terminal the input holds then.
                if (multiEC) {
                    identTerminal = entradaInterna.getIdentTerminal();
                    terminalUtilizado = entradaInterna.getIdentTerminal();
                }
                // A process error is cleared on the Process object and answered with the generic
                // 5331 retry response, before any persistence or terminal bookkeeping.
                if (process.getErro() != null) {
                    process.setErro(null);
                    // Dados do Processo
                    return getSaidaCTFClientErro(terminalUtilizado, client, integracaoWeb, multitransacaoWeb);
                }

                SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
                // A non-zero return other than 13 without an integration error is returned as
                // built by getSaidaCTFClient. For web with terminal control, a request numbered 0
                // or 1 first releases its terminal.
                if (saida != null
                        && Contexto.getContexto().getSaidaApiTefC().getRetorno() != 0
                        && Contexto.getContexto().getSaidaApiTefC().getRetorno() != 13
                        && Contexto.getContexto().getErroIntegracao() == null) {
                    if (integracaoWeb && controlarTerminais) {
                        if ((client.getNumeroTransacao() == 0) || (client.getNumeroTransacao() == 1)) {
                            terminalManager.liberaTerminal(terminalDisponivel);
                        }
                    }
                    saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
                    return getSaidaCTFClient(saidaApiTefC, entradaInterna.getOperacao(), terminalUtilizado, client, integracaoWeb, multitransacaoWeb);
                }

                // An integration error recorded in the context is reported as an internal error
                // with that error's code and description, after releasing the terminal when web
                // terminal control is on.
                if (Contexto.getContexto().getErroIntegracao() != null) { // Se ocorreu um erro de integração
                    if (integracaoWeb && controlarTerminais) {
                        terminalManager.liberaTerminal(terminalDisponivel);
                    }
                    saidaCTFClientErro = getSaidaCTFClientErro(
                            CodigoRetornoAutomacao.ERRO_INTERNO.getCode(),
                            String.valueOf(Contexto.getContexto().getErroIntegracao().getCodigo().getCode()),
                            Contexto.getContexto().getErroIntegracao().getDescricao(),
                            terminalUtilizado, client, integracaoWeb, multitransacaoWeb);
                } else if ((Contexto.getContexto().getErroIntegracao() != null)
                        && (Contexto.getContexto().getErroIntegracao().getCodigo() == CodigoErroIntegracaoEnum.USERCANCEL)) {
                    saidaCTFClientErro = getSaidaCTFClientErro(
                            CodigoRetornoAutomacao.ERRO_INTERNO.getCode(),
                            String.valueOf(Contexto.getContexto().getErroIntegracao().getCodigo().getCode()),
                            Contexto.getContexto().getErroIntegracao().getDescricao(),
                            terminalUtilizado, client, integracaoWeb, multitransacaoWeb);
                } else {
                    // Dados do Processo
                    saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
                    // The response is built first; the rest of this branch adds the consulta
                    // identifier, coupons, persistence and terminal bookkeeping to it. It is
                    // reached with return 0 or 13, or with no process output at all.
                    saidaCTFClientErro = getSaidaCTFClient(saidaApiTefC, entradaInterna.getOperacao(), terminalUtilizado, client, integracaoWeb, multitransacaoWeb);
                    // The only place searchContexto is updated: the whole context of the consulta
                    // is kept, and its identifier is sent back so the caller can pass it to the
                    // three-argument efetuarTransacao.
                    if (consulta) {
                        searchContexto = Contexto.getContexto();
                        long identConsulta = getIdentConsulta(searchContexto);
                        saidaCTFClientErro.setIdentConsulta(identConsulta);
                    }

                    try {
                        IdentTransacoes transacoes;

                        // Key for terminal bookkeeping: web multitransaction uses a copy of the
                        // terminal identity, any other mode the NSU returned by the process, or 0
                        // when there is no output.
                        if (multitransacaoWeb) {
                            IdentTerminal identTerminal2 = (IdentTerminal) terminalUtilizado.clone();
                            transacoes = new IdentTransacoes(identTerminal2);
                        } else {
                            transacoes = new IdentTransacoes(saidaApiTefC == null ? 0 : saidaApiTefC.getNsuCTF());
                        }

                        // Record keeping for new transactions: return 0 or 13, no consulta, and an
                        // operation outside the listed confirmations, undos, maintenance and query
                        // operations. The check reads the caller's operation, not the possibly
                        // rewritten internal one.
                        if (saidaApiTefC != null && (saidaApiTefC.getRetorno() == 0 || saidaApiTefC.getRetorno() == 13)
                                && client.getOperacao() != OperationEnum.OP_CONFIRMACAO.getKey()
                                && client.getOperacao() != OperationEnum.OP_CONFIRMACAO_PRE_VENDA.getKey()
                                && client.getOperacao() != OperationEnum.OP_CONFIRMACAO_NSU_CTF.getKey()
                                && client.getOperacao() != OperationEnum.OP_DESFAZIMENTO.getKey()
                                && client.getOperacao() != OperationEnum.OP_DESFAZIMENTO_TODAS_TRANS.getKey()
                                && client.getOperacao() != OperationEnum.OP_DESFAZIMENTO_NSU_CTF.getKey()
                                && client.getOperacao() != OperationEnum.OP_INICIO_DIA.getKey()
                                && client.getOperacao() != OperationEnum.OP_ESTATISTICA_MANUAL.getKey()
                                && client.getOperacao() != OperationEnum.OP_REIMPRESSAO_ULTIMO_COMPROVANTE.getKey()
                                && client.getOperacao() != OperationEnum.OP_CONFIGURACAO_TERMINAL.getKey()
                                && client.getOperacao() != OperationEnum.OP_CAPTURA_DADO_PINPAD.getKey()
                                && client.getOperacao() != OperationEnum.OP_CONSULTA_ESTABELECIMENTOS_MULTI_EC.getKey()
                                && client.getOperacao() != OperationEnum.OP_CARGA_TABELA.getKey()
                                && client.getOperacao() != OperationEnum.OP_AUTENTICACAO_TERMINAL.getKey()
                                && !consulta) {
                            // The saved record below takes its fields from this context input.
                            EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

                            // Coupon handling is skipped for the administrative menu when the
                            // ApiTefC operation is "F7", and for remote POSTef pinpads.
                            if (!(client.getOperacao() == OperationEnum.OP_TEF_IP_MENU_ADM.getKey()
                                    && entradaApiTefC.getOperacao().equals("F7"))
                                    && !Contexto.getContexto().isPinpadPOSTefRemoto()) {
                                ConfCTFClient conf2 = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
                                // For local integration the identity is reset to the configured
                                // one. This also changes the terminal used for the saved record
                                // and the response identity below.
                                if (!integracaoWeb && !isOrigemDelivery && !multiEC) {
                                    terminalUtilizado = new IdentTerminal(conf2.getEstabelecimento(), conf2.getLoja(), conf2.getTerminal());
                                }

                                // Number of coupon copies: the value returned by the process when
                                // present, otherwise the configured one.
                                if (saidaApiTefC.getNumeroViasCupom() != null) {
                                    identApiTefC.setQuantidadeVias(saidaApiTefC.getNumeroViasCupom());
                                } else {
                                    identApiTefC.setQuantidadeVias(conf2.getQuantidadeVias());
                                }

                                process.getApitef().getCupom();

                                // In POSTef mode with a different original terminal, the customer,
                                // merchant and reduced coupons are copied to it. A first
                                // transaction first deletes the original terminal's older coupons.
                                if (conf2.isSuporteHttps() && terminalOriginal != null && !terminalOriginal.equals(terminalUtilizado)) {
                                    ControladorCupons controladorCupons = ControladorCupons.getInstance();
                                    if (client.getNumeroTransacao() == 1) {
                                        controladorCupons.deleteCupons(terminalOriginal);
                                    }
                                    controladorCupons.copiarCupom(terminalUtilizado, terminalOriginal, "CUPOMCTF.1", client.getNumeroTransacao());
                                    controladorCupons.copiarCupom(terminalUtilizado, terminalOriginal, "CUPOMCTF.2", client.getNumeroTransacao());
                                    controladorCupons.copiarCupom(terminalUtilizado, terminalOriginal, "REDUZIDO.1", client.getNumeroTransacao());
                                }
                            }
                            // se configurado, retorna os cupons na integração.
                            if (conf.isEnvioCupomIntegracao()) {
                                logger.info("Lendo os cupons para retorno na integração...");
                                ControladorCupons controladorCupons = ControladorCupons.getInstance();

                                // Coupons are loaded by identTerminal rather than
                                // terminalUtilizado. Files .5 and .6 fill the reprint fields for
                                // customer and merchant respectively.
                                saidaCTFClientErro.setCupomCliente(controladorCupons.carregarCupom(identTerminal, "CUPOMCTF.1", client.getNumeroTransacao()));
                                saidaCTFClientErro.setCupomClienteReimpressao(controladorCupons.carregarCupom(identTerminal, "CUPOMCTF.5", client.getNumeroTransacao()));
                                saidaCTFClientErro.setCupomLojista(controladorCupons.carregarCupom(identTerminal, "CUPOMCTF.2", client.getNumeroTransacao()));
                                saidaCTFClientErro.setCupomLojistaReimpressao(controladorCupons.carregarCupom(identTerminal, "CUPOMCTF.6", client.getNumeroTransacao()));
                                saidaCTFClientErro.setCupomReduzido(controladorCupons.carregarCupom(identTerminal, "REDUZIDO.1", client.getNumeroTransacao()));
                                saidaCTFClientErro.setDadosCupom(saidaApiTefC.getDadosCupom());
                            }

                            if (integracaoWeb && controlarTerminais) {
                                // operações de consulta liberam o terminal; as demais aguardam confirmação
                                if ((client.getOperacao() == OperationEnum.OP_CONSULTA_AVS.getKey())
                                        || (client
                                        .getOperacao() == OperationEnum.OP_CONSULTA_VALORES_CREDITO_DIGITAL.getKey())
                                        || (client.getOperacao() == OperationEnum.OP_CONSULTA_FINANCIAMENTO_CREDITO.getKey())
                                        || (client.getOperacao() == OperationEnum.OP_CONSULTA_CREDITO_DIGITADO.getKey())) {
                                    // Released at once, so the terminal becomes available before
                                    // any confirmation arrives.
                                    terminalManager.liberaTerminal(terminalDisponivel);
                                } else {
                                    // registra transação solicitada.
                                    terminalManager.aguardandoConfirmacao(transacoes, terminalDisponivel);
                                }
                            }

                            // The record holds what a later confirmation or undo needs from this
                            // run: chip final data, issuer script result, PIN serial, number,
                            // operation, timeouts, timestamp, response type, NSU, value, expiry,
                            // POSTef flags and original terminal code; its creation date is now.
                            DadosConfirmacaoDesfazimento dadosConfirmacaoDesfazimento = new DadosConfirmacaoDesfazimento(
                                    entradaApiTefC.getDadosFinaisChip(),
                                    new Date(),
                                    entradaApiTefC.getIssuerScriptResult(),
                                    entradaApiTefC.getNumeroSeriePin(),
                                    entradaApiTefC.getNumeroTransacao(),
                                    entradaApiTefC.getOperacao(),
                                    entradaApiTefC.getTimeoutCtf(),
                                    entradaApiTefC.getTimestamp(),
                                    entradaApiTefC.getTipoResposta(),
                                    saidaApiTefC.getNsuCTF(),
                                    saidaApiTefC.getValorTransacao(),
                                    entradaApiTefC.getApplicationExpirationDate(),
                                    Contexto.getContexto().isPinpadPOSTefRemoto(),
                                    Contexto.getContexto().getModoIntegracaoPOSTef(),
                                    entradaApiTefC.getCodigoTerminalOriginal()
                            );

                            // A transaction numbered 0 is not saved, so a later confirmation finds
                            // no record for it.
                            if (dadosConfirmacaoDesfazimento.getNumeroTransacao() > 0) {
                                String key = String.valueOf(dadosConfirmacaoDesfazimento.getNumeroTransacao());
                                // persiste entrada de confirmação ou desfazimento para posterior consulta
                                PersistService.getInstance().save(key, dadosConfirmacaoDesfazimento, terminalUtilizado);
                            }
                        } else {
                            // confirmação, pré-venda ou desfazimento com sucesso removem as informações de .dat
                            if ((client.getOperacao() == OperationEnum.OP_CONFIRMACAO.getKey()
                                    || client.getOperacao() == OperationEnum.OP_CONFIRMACAO_PRE_VENDA.getKey()
                                    || client.getOperacao() == OperationEnum.OP_DESFAZIMENTO.getKey())
                                    && saidaApiTefC != null
                                    && (saidaApiTefC.getRetorno() == 0 || saidaApiTefC.getRetorno() == 13)) {
                                // The caller's operation decides this branch, so a confirmation
                                // rewritten to its NSU form earlier still removes its record.
                                // Undo-all is not in the list and leaves records in place.
                                String numeroTransacao = String.valueOf(client.getNumeroTransacao());
                                PersistService persist = PersistService.getInstance();

                                persist.remove(numeroTransacao, terminalUtilizado);

                                // In POSTef mode the original terminal's sale coupons are deleted,
                                // and coupon files 3 and 4 are copied to it.
                                if (conf.isSuporteHttps() && terminalOriginal != null && !terminalOriginal.equals(terminalUtilizado)) {
                                    ControladorCupons controladorCupons = ControladorCupons.getInstance();

                                    controladorCupons.deleteCupom(terminalOriginal, "CUPOMCTF.1", client.getNumeroTransacao());
                                    controladorCupons.deleteCupom(terminalOriginal, "CUPOMCTF.2", client.getNumeroTransacao());
                                    controladorCupons.deleteCupom(terminalOriginal, "REDUZIDO.1", client.getNumeroTransacao());
                                    controladorCupons.copiarCupom(terminalUtilizado, terminalOriginal, "CUPOMCTF.3", client.getNumeroTransacao());
                                    controladorCupons.copiarCupom(terminalUtilizado, terminalOriginal, "CUPOMCTF.4", client.getNumeroTransacao());
                                }
                            }
                            // na multitransação, libera o terminal
                            if (integracaoWeb && qtdTransacoes != 0 && controlarTerminais) {
                                // Reached only when qtdTransacoes is not 0, so a terminal still
                                // holding multitransaction work stays reserved.
                                terminalManager.liberaTerminal(terminalDisponivel);
                            }
                        }
                    } catch (ExcecaoApiAc e) {
                        // falha ao persistir: desfaz a transação
                        logger.fatal("Erro ao persistir dados de entrada");
                        // A persistence failure turns the answer into return 18 with error 2001
                        // and triggers an undo of this transaction number before returning.
                        saidaCTFClientErro = getSaidaCTFClientErro(18, "2001", "TRANSACAO DESFEITA", terminalUtilizado, client, integracaoWeb, multitransacaoWeb);
                        // Java monitors are reentrant, so the nested synchronized call below does
                        // not block. It resets Contexto, and its own cleanup runs before this
                        // method's finally block.
                        EntradaCTFClient entradaDesfazimento = new EntradaCTFClient();
                        entradaDesfazimento.setOperacao(OperationEnum.OP_DESFAZIMENTO.getKey());
                        entradaDesfazimento.setNumeroTransacao(entradaInterna.getNumeroTransacao());
                        entradaDesfazimento.setDataAbertura(entradaInterna.getDataAbertura());
                        entradaDesfazimento.setOrigemTransacao(client.getOrigemTransacao());
                        entradaDesfazimento.setVersaoAc(entradaInterna.getVersaoAc());
                        // The undo goes through the two-argument overload, with a new input that
                        // carries the operation, transaction number, opening date, origin and AC version.
                        efetuarTransacao(terminalUtilizado, entradaDesfazimento);
                        return saidaCTFClientErro;
                    }
                }

                // For "other transactions" the operation the process actually ran, stored in the
                // context, is reported instead of the requested code.
                if (entradaInterna.getOperacao() == OperationEnum.OP_OUTRAS_TRANSACOES.getKey()) {
                    saidaCTFClientErro.setOperacao(Contexto.getContexto().getOperacao());
                } else {
                    saidaCTFClientErro.setOperacao(entradaInterna.getOperacao());
                }

                // The caller's transaction number is echoed even when getProcess rewrote the
                // internal one, for example an undo of transaction 3 forced to 1.
                saidaCTFClientErro.setNumeroTransacao(client.getNumeroTransacao());

                // An absent card expiry is reported as four asterisks.
                if (saidaCTFClientErro.getDataVencimentoCartao() == null) {
                    saidaCTFClientErro.setDataVencimentoCartao("****");
                }
                // The identity reported is terminalUtilizado after any reset made for local
                // coupons above.
                saidaCTFClientErro.setEstabelecimento(terminalUtilizado.getEstabelecimento());
                saidaCTFClientErro.setLoja(terminalUtilizado.getLoja());
                saidaCTFClientErro.setTerminal(terminalUtilizado.getTerminal());
            } else {
                // Operations with no matching process are refused with 5306.
                saidaCTFClientErro = getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5306", "OPERACAO  NAO PERMITIDA", terminalUtilizado, client, integracaoWeb, multitransacaoWeb);
            }

            return saidaCTFClientErro;
        } finally {
            // Cleanup for non-web integration only. The crypto table is cleared unless this was a
            // consulta, then peripherals are released and internal terminal configuration is
            // switched off.
            if (!integracaoWeb) {
                if (!consulta) {
                    ControladorCriptografia.limparTabelaCriptografia();
                }
                boolean liberarRecursosEMV = true;
                // For example, a consulta answered with SUCESSO whose start-of-day data can be
                // read calls liberarRecursos(false) and keeps EMV resources for the follow-up. A
                // failed consulta, or any normal transaction, calls liberarRecursos(true).
                if (consulta && saidaCTFClientErro != null) {
                    try {
                        if (saidaCTFClientErro.getCodigoRetorno() == CodigoRetornoAutomacao.SUCESSO.getCode()) {
                            if (ControladorInicioDia.getInstance().getDadosInicioDia(terminalUtilizado) == null) {
                                logger.error("erro ao liberar recursos. não foi possível recuperar flag EMV.");
                            } else {
                                liberarRecursosEMV = false;
                            }
                        }
                    } catch (ExcecaoApiAc e) {
                        logger.error("erro ao liberar recursos. não foi possível recuperar dados do inicio de dia.");
                    }
                }
                // Release failures are caught here, including runtime errors, so they do not
                // replace the response being returned.
                try {
                    logger.debug("Iniciando rotina para liberar recursos");
                    controladorPerifericos.liberarRecursos(liberarRecursosEMV);
                    logger.debug("Rotina de liberação de recursos finalizada");
                    logger.debug("ConfigTerminalInterno: " + client.isConfigTerminalInterno());
                    // Switches back off the internal terminal configuration turned on at the start
                    // of the run.
                    if (client.isConfigTerminalInterno()) {
                        controladorPerifericos.configTerminalInterno(false);
                    }
                } catch (ExcecaoPerifericos e) {
                    logger.error("erro ao liberar recusos", e);
                } catch (Throwable t) {
                    logger.error("erro genérico ao liberar recusos", t);
                }
            }
        }
    }


	private IdentTerminal configuraTerminalMultiEC(ConfCTFClient conf)
	{
		// Called both when choosing terminalUtilizado and identTerminal, so each call may produce
		// its own IdentTerminal built from the configured group code.
		return ControladorMultiEC.criarTerminalComumMultiEC(conf.getCodigoGrupoMultiEC());
	}

	/**
	 * Determina o terminal Multi-EC a partir do identificador enviado pela automacao.
	 * Em caso de falha registra o erro de integracao no contexto e retorna null.
	 */
	@Deprecated
	private IdentTerminal determinarTerminalMultiECConfirmacao(EntradaCTFClientCtrl ect)
	{
		// Only a non-empty identifier with its Ctrl flag set is looked up; anything else records
		// the "not sent" integration error in the context and returns null.
		if (ect != null && ect.isIdentificadorMultiECCtrl() && ect.getIdentificadorMultiEC() != null
				&& !ect.getIdentificadorMultiEC().isEmpty())
		{
			ControladorMultiEC controladorMultiEC = ControladorMultiEC.getInstance();
			try
			{
				return controladorMultiEC.determinarTerminal(ect.getIdentificadorMultiEC());
			}
			catch (IdentificadorMultiECNaoEncontradoException e)
			{
				// An unknown identifier is reported through the context rather than an exception:
				// the integration error carries the value sent, and null is returned, so callers
				// must check the context.
				Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.IDENTIFICADOR_TERMINAL_MULTI_EC_NAO_ENCONTRADO,
						"IDENTIFICADOR DO TERMINAL MULTI-EC NAO ENCONTRADO, EC ENVIADO PELA AUTOMACAO: "+ect.getIdentificadorMultiEC()));
				return null;
			}
		}

		logger.error("Identificador do terminal Multi-EC não enviado, enviar o campo 102");
		Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.IDENTIFICADOR_TERMINAL_MULTI_EC_NAO_ENVIADO,
				"IDENTIFICADOR DO TERMINAL MULTI-EC NAO ENVIADO PELA AUTOMACAO"));
		return null;
	}

	/**
	 * Valida a instancia do Terminal fornecida pela AC para identificar se a origem da requisicao esta de acordo com a configuracao.
	 * @param it Instancia contendo os dados do ponto de venda.
	 * @see IdentTerminal
	 * @return true: dados da configuracao do CTFClient correspondem ao enviado no identTerminal.
	 */
	private boolean validaIdentTerminal(IdentTerminal it)
	{
		try
		{
			// Each call reads the current configuration, so a configuration saved after startup is
			// checked here.
			ControladorConfCTFClient controladorConfCTFClient = Objects.requireNonNull(ControladorConfCTFClient.getInstance());
			ConfCTFClient confCtfClient = controladorConfCTFClient.getConfig();

			// Identificacao CNPJ Estabelecimento configurado
			if (!StringUtil.isEmpty(confCtfClient.getEstabelecimento()))
			{
				// Estabelecimento must match by exact equals, while loja and terminal go through
				// the configuration's own validaLoja and validaTerminal. Each field is checked
				// only when configured, so an empty configured value accepts anything. A null
				// estabelecimento from the PDV throws here, and the catch turns that into false.
				if (!it.getEstabelecimento().equals(confCtfClient.getEstabelecimento()))
				{
					logger.warn("Estabelecimento difere da configuração. CTFClient -> "+confCtfClient.getEstabelecimento()+" / PDV -> "+it.getEstabelecimento());
					return false;
				}
			}

			// Identificacao Loja configurado
			if (!StringUtil.isEmpty(confCtfClient.getLoja()))
			{
				if (!confCtfClient.validaLoja(it.getLoja()))
				{
					logger.warn("Loja difere da configuração. CTFClient -> "+confCtfClient.getLoja()+" / PDV -> "+it.getLoja());
					return false;
				}
			}

			// Identificacao Terminal configurado
			if (!StringUtil.isEmpty(confCtfClient.getTerminal()))
			{
				if (!confCtfClient.validaTerminal(it.getTerminal()))
				{
					logger.warn("Terminal (PDV) difere da configuração. CTFClient -> "+confCtfClient.getTerminal()+" / PDV -> "+it.getTerminal());
					return false;
				}
			}

		}
		catch (Exception e)
		{
			// Any failure while reading or comparing counts as a mismatch.
			logger.warn("Falha ao validar o terminal: "+e.getMessage());
			return false;
		}
		return true;
	}

	private boolean validaVersaoAc(String versaoAc)
	{
		try
		{
			// Used without a null check; a null controller throws, and the catch below returns
			// false.
			ControladorConfCTFClient controladorConfCTFClient = ControladorConfCTFClient.getInstance();
			ConfCTFClient confCtfClient = controladorConfCTFClient.getConfig();

			// Versao AC não foi informada pelo Pdv
			if (versaoAc==null)
			{
				logger.warn("Versão difere da configuração. Versão não informada pela AC");
				return false;
			}

			// Versao AC igual ao configurado
			if (versaoAc.equals(confCtfClient.getVersaoAC()))
			{
				// Exact string comparison: "1.0" against a configured "1.00" is rejected.
				return true;
			}
			else
			{
				logger.warn("Versão difere da configuração. CTFClient -> "+confCtfClient.getVersaoAC()+" / PDV -> "+versaoAc);
				return false;
			}
		}
		catch (Exception e)
		{
			// A read failure rejects the version without logging anything.
			return false;
		}
	}

	private void validaEntrada(EntradaCTFClientCtrl ect, ConfCTFClient conf) throws ExcecaoEntradaCTFClient
	{
		// Checks presence flags only; values are not range-checked here.
		int codigoOperacao = ect.getOperacao();

		// Undo-all is the one operation accepted without a transaction number; getProcess later
		// forces it to 1 anyway.
		if(!ect.isNumeroTransacaoCtrl() && codigoOperacao != OperationEnum.OP_DESFAZIMENTO_TODAS_TRANS.getKey().intValue())
		{
			throw new ExcecaoEntradaCTFClient(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5323", new String[]{"NUMERO TRANS INVALIDO"});
		}

		if(!ect.isDataAberturaCtrl())
			throw new ExcecaoEntradaCTFClient(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5324", new String[]{"DATA AC INVALIDA"});

		// The AC version is required only in stand-alone mode, and never for terminal
		// configuration; validaVersaoAc later compares its value in both stand-alone and DLL
		// modes.
		if(conf.isIntegracaoStandAlone())
		{
			if(codigoOperacao != OperationEnum.OP_CONFIGURACAO_TERMINAL.getKey().intValue())
			{
				if(!ect.isVersaoAcCtrl())
					throw new ExcecaoEntradaCTFClient(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5325", new String[]{"VERSAO AC INVALIDA"});
			}
		}
	}

    
	private SaidaCTFClient getSaidaCTFClient(SaidaApiTefC saidaApiTefC, 
			int operacao, IdentTerminal terminal, EntradaCTFClient entradaCtfClient, boolean multitransacoes, boolean multitransacaoConfirmada) {
		// Builds the automation response from the process output and the current context. Return 0
		// copies approval data and adds an operation-specific block. ERRO_INTERNO is replaced by
		// the generic retry error. Any other code skips the block but still gets the common fields
		// below (verification, NSU, VAN, authoriser, plan, expiry). A null output is answered with
		// 5306.
		ConfCTFClient confCTFClient = controladorConfCTFClient.getConfig();
		
		SaidaCTFClient saidaInicial = new SaidaCTFClient();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

		// Pre-fills operation, coupon number and identity from the request and terminal; the
		// fields below add to or overwrite these.
		SaidaCTFClient saidaCTFClient = getSaidaCTFClient(terminal, entradaCtfClient, saidaInicial);
		
		if (saidaApiTefC == null) {
			return getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), 
            		"5306", 
            		"OPERACAO NAO PERMITIDA", 
            		terminal, entradaCtfClient, multitransacoes, multitransacaoConfirmada);
        }		
		
		if ( saidaApiTefC.getRetorno() == 0) {
			saidaCTFClient.setCodigoAprovacao(saidaApiTefC.getCodigoAprovacao());
			saidaCTFClient.setMaxParcCJuros(saidaApiTefC.getQtdMaximaParcelaComJuros());
			saidaCTFClient.setMaxParcSJuros(saidaApiTefC.getQtdMaximaParcelaSemJuros());
			saidaCTFClient.setMinParcCJuros(saidaApiTefC.getQtdMinimaParcelaComJuros());
			saidaCTFClient.setMinParcSJuros(saidaApiTefC.getQtdMinimaParcelaSemJuros());
			saidaCTFClient.setNomeCliente(saidaApiTefC.getNomeCliente());
			saidaCTFClient.setNomeInstFinanceira(saidaApiTefC.getNomeInstituicaoFinanceira());
			saidaCTFClient.setTaxaJuros(saidaApiTefC.getTaxaJuros());
			saidaCTFClient.setValorParcela(saidaApiTefC.getValorParcela());
			saidaCTFClient.setValorTotal(saidaApiTefC.getValorTotal());
			saidaCTFClient.setValorTransacao(saidaApiTefC.getValorTransacao());
			saidaCTFClient.setTipoCapturaPreAutorizacao(saidaApiTefC.getTipoCapturaPreAutorizacao());			
			saidaCTFClient.setCodigoTransacaoCanceladaCTF(saidaApiTefC.getCodigoTransacao());
			saidaCTFClient.setDadosConsultaFinanciamento(saidaApiTefC.getDadosConsultaFinanciamento());
			// The PIX fields are read from the context's output, which is the same object as
			// saidaApiTefC when called from efetuarTransacao.
			saidaCTFClient.setPixTransactionId(Contexto.getContexto().getSaidaApiTefC().getPixTransactionId());
			saidaCTFClient.setPixReceiverPSP(Contexto.getContexto().getSaidaApiTefC().getPixReceiverPSP());

			// The payment ID is copied only together with a non-null marketplace transaction ID.
			if(saidaApiTefC.getSplitPagamentoMktTransactionID() != null) {
				saidaCTFClient.setSplitPagamentoMktTransactionID(
						saidaApiTefC.getSplitPagamentoMktTransactionID());
				saidaCTFClient.setSplitPagamentoPaymentID(saidaApiTefC.getSplitPagamentoPaymentID());
			}

			saidaCTFClient.setStatusParticipantePromocao(saidaApiTefC.getStatusParticipantePromocao());
			
			// Card number: the process's masked PAN when non-blank, otherwise the entry PAN
			// reduced to the legacy last-four form. Nothing is set when the context has no card.
			if (Contexto.getContexto().getCartao() != null) {
				if (saidaApiTefC.getPanMascarado() != null && !saidaApiTefC.getPanMascarado().trim().isEmpty()) {
					saidaCTFClient.setNumeroCartao(saidaApiTefC.getPanMascarado());
				} else {					
					if (entradaApiTefC.getPAN() != null) {
						// formata cartão para retornar para o PDV no padrão antigo (4 ultimos digitos 
						// sem informação do BIN)
						saidaCTFClient.setNumeroCartao(MascaraCartaoUtil.getNumeroMascaradoLegado4UltimosDigitos(entradaApiTefC.getPAN()));
					} 
				}
			}
			
			// For mobile credit in cash, the card number field is overwritten with a value built
			// from the entry's DDD and phone.
			if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CREDITO_CELULAR_AVISTA.getDescription())) {
				saidaCTFClient.setNumeroCartao(entradaApiTefC.getDdd() + entradaApiTefC.getTelefone());
			}			
			
			// Zero unless the request was OP_OUTRAS_TRANSACOES, in which case it holds the
			// operation the process ran. Only the AVS and digital-credit blocks consult it.
			int operacaoConvertida = 0;

			if (operacao == OperationEnum.OP_OUTRAS_TRANSACOES.getKey()) {
				operacaoConvertida = Contexto.getContexto().getOperacao();
			} 
			
			// Status query: reports the transaction found, and falls back to the request's own
			// value, date and original NSU when the output lacks them (null or zero value, null
			// date, NSU of 0 or less).
			if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONSULTA_STATUS_TRANSACAO.getDescription()) ||
					operacao == OperationEnum.OP_CONSULTA_STATUS_TRANSACAO.getKey()) {
				saidaCTFClient.setStatusTransacao(saidaApiTefC.getStatusTransacao());	
				// The CTF code is mapped back to an operation only to fetch its localised name.
				// OP_INEXISTENTE leaves the name null, which validaSaidaCTFClient later turns into
				// an empty string.
				OperationEnum automacaoOperacaoEnum = OperationEnum.getEnumByKeyCTF(saidaApiTefC.getCodigoTransacao());
				String nomeTransacao = null;
				if(automacaoOperacaoEnum != OperationEnum.OP_INEXISTENTE) {
					nomeTransacao = InternacionalizacaoUtil.getInstance().getMessage(automacaoOperacaoEnum.getConsMsgTransactionName());
				}
				logger.debug("Nome transa\u00e7\u00e3o encontrada : {}", nomeTransacao); 
				saidaCTFClient.setNomeTransacao(nomeTransacao);
				saidaCTFClient.setData1aParcela(saidaApiTefC.getDataVencimentoPreAut());
				// BigDecimal.equals also compares scale, so an output value of 0.00 does not equal
				// BigDecimal.ZERO and is reported as is; only a null or scale-0 zero falls back to
				// the request value.
				if(saidaApiTefC.getValorTransacao() == null || saidaApiTefC.getValorTransacao().equals(BigDecimal.ZERO)) {
					logger.debug("Valor da transacao procurada {} espelhado para AC", entradaApiTefC.getValorTransacao()); 
					saidaCTFClient.setValorTransacao(entradaApiTefC.getValorTransacao());
				} else {
					saidaCTFClient.setValorTransacao(saidaApiTefC.getValorTransacao());	
				}
				if(saidaApiTefC.getDataTransacao() == null) {
					logger.debug("Valor da data transacao procurada {} espelhado para AC", entradaApiTefC.getDataTransacao()); 
					saidaCTFClient.setDataTransacaoOrig(entradaApiTefC.getDataTransacao());
				} else {
					saidaCTFClient.setDataTransacaoOrig(saidaApiTefC.getDataTransacao());	
				}
				if(saidaApiTefC.getNsuDocCancel() <= 0) {
					logger.debug("Valor do NSU da transacao original procurado {} espelhado para AC", entradaApiTefC.getNsuCtfTransacaoOriginal()); 
	                saidaCTFClient.setNsuCTFOriginal(entradaApiTefC.getNsuCtfTransacaoOriginal());
	            } else {
	                saidaCTFClient.setNsuCTFOriginal(saidaApiTefC.getNsuDocCancel());
	            }
			}

			// The AVS block is added for a direct AVS request and for "other transactions" that
			// ran as AVS.
			if (operacao == OperationEnum.OP_CONSULTA_AVS.getKey() || operacaoConvertida == OperationEnum.OP_CONSULTA_AVS.getKey()) {
				RespostaConsultaAvs respostaConsultaAvs = new RespostaConsultaAvs();
				respostaConsultaAvs.setCodigoResposta(saidaApiTefC.getCodigoRespostaAvs());
				respostaConsultaAvs.setResultadoConsulta(saidaApiTefC.getResultadoAvs());
				saidaCTFClient.setRespostaConsultaAvs(respostaConsultaAvs);
			} else if (operacao == OperationEnum.OP_CONSULTA_FICHA_COMPENSACAO.getKey() || operacao == OperationEnum.OP_CONSULTA_CONVENIO.getKey() ||
					operacao == OperationEnum.OP_PGTO_FICHA_COMPENSACAO.getKey() || operacao == OperationEnum.OP_PGTO_CONVENIO.getKey() ||
					operacao == OperationEnum.OP_PGTO_FICHA_COMPENSACAO_COM_CONSULTA.getKey() || operacao == OperationEnum.OP_PGTO_CONVENIO_COM_CONSULTA.getKey()) {
				// Bank correspondent data itself comes from the context the process filled.
				RespostaCorrespondenteBancario respostaCorrespondenteBancario = new RespostaCorrespondenteBancario();
				respostaCorrespondenteBancario.setCorrespondenteBancario(Contexto.getContexto().getCorrespondenteBancario());
				
				BigDecimal valorCorresp;
				
				// Value: the output value when it is not a scale-0 zero, else the request value,
				// else 0. For example, an output of 0 with a request of 150.00 reports 150.00.
				if (saidaApiTefC.getValorTransacao() != null && !saidaApiTefC.getValorTransacao().equals(new BigDecimal(0))) {
					valorCorresp = saidaApiTefC.getValorTransacao();
				} else if (entradaApiTefC.getValorTransacao() != null) {
					valorCorresp = entradaApiTefC.getValorTransacao();
				} else {					
					valorCorresp = new BigDecimal(0);
				}				
			
				respostaCorrespondenteBancario.setValor(valorCorresp);											
				
				if (entradaApiTefC.getValorDesconto() != null) {			
					respostaCorrespondenteBancario.setValorDesconto(entradaApiTefC.getValorDesconto());
				}
				
				if (entradaApiTefC.getValorAcrescimo() != null) {			
					respostaCorrespondenteBancario.setValorAcrescimo(entradaApiTefC.getValorAcrescimo());
				}
				
				if (entradaApiTefC.getDataVencimento() != null) {			
					respostaCorrespondenteBancario.setDataVencimento(entradaApiTefC.getDataVencimento());
				}				
				
				// When both due dates are present, the correspondent-specific one overrides the
				// generic date set just above.
				if (entradaApiTefC.getDataVencimentoCorBan() != null) {
					respostaCorrespondenteBancario.setDataVencimento(entradaApiTefC.getDataVencimentoCorBan());
				}			
				
				String codigoBarras = entradaApiTefC.getCodigoBarras();
				
				// The bar-code format must be set in the request; it is dereferenced directly.
				int modoEntrada = entradaApiTefC. getFormatoCodigoBarrasEnum().getId();
				
				//Corrige para capturar apenas a linha digitável
				if(modoEntrada == FormatoCodigoBarrasEnum.CNAB_LIDO.getId() && confCTFClient.isCapturaApenasLinhaDigitavel()){
				    // Type 1 converts the read code as a title and type 2 as an agreement, both
				    // switching the mode to typed; any other type keeps the read code and its
				    // original mode.
				    if(CodigoBarrasUtil.identificaTipoConta(codigoBarras) == 1) {//Título
				        codigoBarras = CodigoBarrasUtil.converteCodigoBarrasTitulo(codigoBarras);
				        modoEntrada = FormatoCodigoBarrasEnum.CNAB_DIGITADO.getId();
				    }else if(CodigoBarrasUtil.identificaTipoConta(codigoBarras) == 2) {//Convênio
				        codigoBarras = CodigoBarrasUtil.converteCodigoBarrasConvenio(codigoBarras);
				        modoEntrada = FormatoCodigoBarrasEnum.CNAB_DIGITADO.getId();
				    }
				}
				
				respostaCorrespondenteBancario.setCodigoBarras(codigoBarras);
				respostaCorrespondenteBancario.setModoEntrada(modoEntrada);
				// Payment modality is the one the process stored in the context.
				respostaCorrespondenteBancario.setModalidadePagamento(Contexto.getContexto().getTipoPagamento());
				
				if (entradaApiTefC.getCmc7() != null) {
					respostaCorrespondenteBancario.setCmc7(entradaApiTefC.getCmc7());
				}				
				
				saidaCTFClient.setRespostaCorrespondenteBancario(respostaCorrespondenteBancario);
			} else if (operacao == OperationEnum.OP_BYPASS.getKey() ||
					operacao == OperationEnum.OP_CONSULTA_FINANCIAMENTO_CREDITO.getKey() ||
					operacao == OperationEnum.OP_CONSULTA_CREDITO_DIGITADO.getKey() ||
					operacao == OperationEnum.OP_IDENTIFICACAO_CARTAO_ASSOCIADO.getKey() ||
					operacao == OperationEnum.OP_CONSULTA_FATURA_CARTAO.getKey() ||
					operacao == OperationEnum.OP_CONSULTA_CONTA.getKey()) {
				
				RespostaBypass respostaBypass = new RespostaBypass();
				// Bypass data is the additional data (empty when null) followed, when present, by
				// the decimal length of the complementary TEF data and then that data. For
				// example, additional "AB" and complementary "XYZ" give "AB3XYZ".
				StringBuilder dadosBypass = new StringBuilder();
				dadosBypass.append(saidaApiTefC.getDadosAdicionais() == null ? "" : saidaApiTefC.getDadosAdicionais());
				if(saidaApiTefC.getDadosComplementaresTef() != null) {
					dadosBypass.append(saidaApiTefC.getDadosComplementaresTef().length());
					dadosBypass.append(saidaApiTefC.getDadosComplementaresTef());
				}
				respostaBypass.setValue(dadosBypass.toString());
				saidaCTFClient.setRespostaBypass(respostaBypass);
			} else if (operacao == OperationEnum.OP_CONSULTA_VALORES_CREDITO_DIGITAL.getKey() || operacaoConvertida == OperationEnum.OP_CONSULTA_VALORES_CREDITO_DIGITAL.getKey()) {
				RespostaConsultaValoresCreditoDigital respostaConsultaValoresCreditoDigital = new RespostaConsultaValoresCreditoDigital();
				respostaConsultaValoresCreditoDigital.setVersaoLayout(confCTFClient.getVersaoLayoutCD());
				respostaConsultaValoresCreditoDigital.setCodigoOperadora(saidaApiTefC.getOperadoraTelefonia());
				respostaConsultaValoresCreditoDigital.setDDD(saidaApiTefC.getDDD());
				respostaConsultaValoresCreditoDigital.setTelefone(saidaApiTefC.getTelefone());
				// Both lists are attached before they are filled, so the loop's additions appear
				// in the response. Each recharge value adds one value entry and one bonus entry,
				// keeping the two lists aligned by index.
				Collection<BigDecimal> ValoresCreditoDigital = new ArrayList<BigDecimal>();
				Collection<BigDecimal> ValoresBonus = new ArrayList<BigDecimal>();
				respostaConsultaValoresCreditoDigital.setValoresCreditoDigital(ValoresCreditoDigital);
				respostaConsultaValoresCreditoDigital.setValoresBonus(ValoresBonus);
				
				ConsultaValoresCreditoDigital consultaValoresCreditoDigital = saidaApiTefC.getValoresRecarga();
				if (consultaValoresCreditoDigital != null) {
					respostaConsultaValoresCreditoDigital.setQtdeValores(consultaValoresCreditoDigital.getQtdeValores());
					respostaConsultaValoresCreditoDigital.setQtdeBonus(consultaValoresCreditoDigital.getQtdeValores());
					respostaConsultaValoresCreditoDigital.setValorVariavelMinimo(consultaValoresCreditoDigital.getValorVariavelMinimo());
					respostaConsultaValoresCreditoDigital.setValorVariavelMaximo(consultaValoresCreditoDigital.getValorVariavelMaximo());
					if (consultaValoresCreditoDigital.getValores() != null) {
						for (ValorRecargaTelefone valorRecargaTelefone: consultaValoresCreditoDigital.getValores()) {
							ValoresCreditoDigital.add(valorRecargaTelefone.getValor());
							ValoresBonus.add(valorRecargaTelefone.getBonus());
						}
					}					
				}
				
				saidaCTFClient.setRespostaConsultaValoresCreditoDigital(respostaConsultaValoresCreditoDigital);			
			} else if (operacao == OperationEnum.OP_COMPRA_CREDITO_DIGITAL.getKey()) {	
				RespostaCompraCreditoDigital respostaCompraCreditoDigital = new RespostaCompraCreditoDigital();
				respostaCompraCreditoDigital.setVersaoLayout(confCTFClient.getVersaoLayoutCD());
				respostaCompraCreditoDigital.setCodigoOperadora(saidaApiTefC.getOperadoraTelefonia());
				respostaCompraCreditoDigital.setDdd(saidaApiTefC.getDDD());
				respostaCompraCreditoDigital.setTelefone(saidaApiTefC.getTelefone());
				// The purchase reports the requested value, overwriting the output value copied at
				// the top of this branch.
				saidaCTFClient.setValorTransacao(entradaApiTefC.getValorTransacao());					
				saidaCTFClient.setRespostaCompraCreditoDigital(respostaCompraCreditoDigital);
			} else if (operacao == OperationEnum.OP_COMPRA_VALE_GAS.getKey()) {
				RespostaValeGas respostaValeGas = new RespostaValeGas();
				if (entradaApiTefC.getOperadoraValeGas() != null) {
					respostaValeGas.setDescricaoOperadora(entradaApiTefC.getOperadoraValeGas().getNome());
				}
				if (entradaApiTefC.getProdutoValeGas() != null) {
					respostaValeGas.setCodigoProduto(entradaApiTefC.getProdutoValeGas().getCodigo());
					respostaValeGas.setDescricaoProduto(entradaApiTefC.getProdutoValeGas().getDescricao());
				}
				respostaValeGas.setNumeroEVale(saidaApiTefC.getNumeroEVale());
				saidaCTFClient.setRespostaValeGas(respostaValeGas);
			} else if (operacao == OperationEnum.OP_TEF_IP_CHEQUE.getKey()) {				
				RespostaOperacaoCheque respostaOperacaoCheque = new RespostaOperacaoCheque();
								
				respostaOperacaoCheque.setCmc7(entradaApiTefC.getCmc7());
				respostaOperacaoCheque.setTipoDocumento(entradaApiTefC.getTipoDocumento());
				
				// Document type 1 takes the CNPJ; any other type takes the CPF.
				if (entradaApiTefC.getTipoDocumento() == 1) {
					respostaOperacaoCheque.setDocumento(entradaApiTefC.getCnpj());
				} else {
					respostaOperacaoCheque.setDocumento(entradaApiTefC.getCpf());
				}				
								
				respostaOperacaoCheque.setDataCheque(entradaApiTefC.getDataCheque());
				respostaOperacaoCheque.setBanco(entradaApiTefC.getBanco());
				respostaOperacaoCheque.setAgencia(entradaApiTefC.getAgencia());
				respostaOperacaoCheque.setContaCorrente(entradaApiTefC.getContaCorrente());
				
				saidaCTFClient.setRespostaCheque(respostaOperacaoCheque);
				
			} else if (operacao == OperationEnum.OP_PAGAMENTO_FATURA_CARTAO.getKey()) {
				RespostaPagamentoFaturaCartao respostaPagamentoFaturaCartao = new RespostaPagamentoFaturaCartao();
				
				CorrespondenteBancario correspondenteBancario = new CorrespondenteBancario();
				correspondenteBancario.setCedente("");
				correspondenteBancario.setDataContabil(new Date());
				
				// Modality 1 to 6 sets exactly one payment flag on the correspondent record; 0, a
				// negative value or anything above 6 sets none.
				int modalidadePagamento = Contexto.getContexto().getTipoPagamento(); 
				
				if (modalidadePagamento > 0 ) {
					switch (modalidadePagamento) {
						case 1:
							correspondenteBancario.setPagamentoDinheiro(true);
							break;
						case 2:
							correspondenteBancario.setPagamentoCheque(true);
							break;
						case 3:
							correspondenteBancario.setPagamentoChequeBanco(true);
							break;
						case 4:
							correspondenteBancario.setPagamentoDebito(true);
							break;
						case 5:
							correspondenteBancario.setPagamentoCredito(true);
							break;
						case 6:
							correspondenteBancario.setPagamentoCartaoProprio(true);
							break;
					}
				}
				
				correspondenteBancario.setNumeroConvenio("");
				correspondenteBancario.setFiller("");
				correspondenteBancario.setAutenticacao("");				
				
				respostaPagamentoFaturaCartao.setCorrespondenteBancario(correspondenteBancario);
				
				BigDecimal valorPagamentoFaturaCartao;
				
				// Same fallback as the correspondent branch: a non-zero output value, else the
				// request value, else 0. The result fills the due, original and minimum amounts
				// alike.
				if (saidaApiTefC.getValorTransacao() != null && !saidaApiTefC.getValorTransacao().equals(new BigDecimal(0))) {
					valorPagamentoFaturaCartao = saidaApiTefC.getValorTransacao();
				} else if (entradaApiTefC.getValorTransacao() != null) {
					valorPagamentoFaturaCartao = entradaApiTefC.getValorTransacao();
				} else {					
					valorPagamentoFaturaCartao = new BigDecimal(0);
				}
				
				respostaPagamentoFaturaCartao.setValorDevido(valorPagamentoFaturaCartao);
				respostaPagamentoFaturaCartao.setValorOriginal(valorPagamentoFaturaCartao);
				respostaPagamentoFaturaCartao.setPagamentoMinimo(valorPagamentoFaturaCartao);
				respostaPagamentoFaturaCartao.setNumeroDocumento("0");
				
				if (entradaApiTefC.getValorDesconto() != null) {			
					respostaPagamentoFaturaCartao.setValorDesconto(entradaApiTefC.getValorDesconto());
				}
				if (entradaApiTefC.getValorAcrescimo() != null) {			
					respostaPagamentoFaturaCartao.setValorAcrescimo(entradaApiTefC.getValorAcrescimo());
				}
				// Here the correspondent-specific due date takes precedence through else-if, the
				// same outcome as the override order in the correspondent branch.
				if (entradaApiTefC.getDataVencimentoCorBan() != null) {
					respostaPagamentoFaturaCartao.setDataVencimento(entradaApiTefC.getDataVencimentoCorBan());
				} else if (entradaApiTefC.getDataVencimento() != null) {
					respostaPagamentoFaturaCartao.setDataVencimento(entradaApiTefC.getDataVencimento());
				}
				
				String codigoBarras = entradaApiTefC.getCodigoBarras();				
				// Bar code and mode are set only when a bar code was sent; conversion to the typed
				// line follows the same rules as the correspondent branch.
				if (codigoBarras != null) {
					int modoEntrada = entradaApiTefC. getFormatoCodigoBarrasEnum().getId();
					
					//Corrige para capturar apenas a linha digitável
					if(modoEntrada == FormatoCodigoBarrasEnum.CNAB_LIDO.getId() && confCTFClient.isCapturaApenasLinhaDigitavel()){
						if(CodigoBarrasUtil.identificaTipoConta(codigoBarras) == 1){
							codigoBarras = CodigoBarrasUtil.converteCodigoBarrasTitulo(codigoBarras);
							modoEntrada = FormatoCodigoBarrasEnum.CNAB_DIGITADO.getId();
						}else if(CodigoBarrasUtil.identificaTipoConta(codigoBarras) == 2){
							codigoBarras = CodigoBarrasUtil.converteCodigoBarrasConvenio(codigoBarras);
							modoEntrada = FormatoCodigoBarrasEnum.CNAB_DIGITADO.getId();
						}
					}
					respostaPagamentoFaturaCartao.setCodigoBarras(codigoBarras);
					respostaPagamentoFaturaCartao.setModoEntrada(modoEntrada);
				}
				
				respostaPagamentoFaturaCartao.setModalidadePagamento(Contexto.getContexto().getTipoPagamento());
				
				if (entradaApiTefC.getCmc7() != null) {
					respostaPagamentoFaturaCartao.setCmc7(entradaApiTefC.getCmc7());
				}				
				
				saidaCTFClient.setRespostaPagamentoFaturaCartao(respostaPagamentoFaturaCartao);
			} else if (operacao == OperationEnum.OP_CONSULTA_ANALITICA_SPC.getKey()) {
				RespostaConsultaAnaliticaSPC respostaConsultaAnaliticaSPC = new RespostaConsultaAnaliticaSPC();
				
				// The SPC block is attached even when bit 62 is absent, then without data.
				if (saidaApiTefC.getBit62() != null) {
					respostaConsultaAnaliticaSPC.setBit62(saidaApiTefC.getBit62());
				}
				
				saidaCTFClient.setRespostaConsultaAnaliticaSPC(respostaConsultaAnaliticaSPC);
			} else if(operacao == OperationEnum.OP_ATIVACAO_CARTAO_PREPAGO.getKey() || operacao == OperationEnum.OP_RECARGA_CARTAO_PREPAGO_POSA.getKey()) {
				RespostaAtivacaoCartaoPrepago respostaAtivacaoCartaoPrepago = new RespostaAtivacaoCartaoPrepago();
				respostaAtivacaoCartaoPrepago.setValorCartaoPrepago(saidaApiTefC.getValorCartaoPrepago());
				respostaAtivacaoCartaoPrepago.setValorBonus(saidaApiTefC.getValorBonus());
				respostaAtivacaoCartaoPrepago.setValorAtivacao(saidaApiTefC.getValorAcrescimo());
				respostaAtivacaoCartaoPrepago.setValorDesconto(saidaApiTefC.getValorDesconto());
				respostaAtivacaoCartaoPrepago.setValorPago(saidaApiTefC.getValorTransacao());
				
				// Variable-value prepaid cards report the context's minimum and maximum with a
				// card value of zero, and a consulta also zeroes the amount paid. Fixed-value
				// cards report zero limits.
				if (TransactionOperationRules.isCartaoPrePagoValorVariavel()) {
					respostaAtivacaoCartaoPrepago.setValorMinimo(Contexto.getContexto().getValorMinimoPrePago());
					respostaAtivacaoCartaoPrepago.setValorMaximo(Contexto.getContexto().getValorMaximoPrePago());
					respostaAtivacaoCartaoPrepago.setValorCartaoPrepago(BigDecimal.ZERO);
					if (Contexto.getContexto().getEntradaIntegracao().isConsulta()) {
						respostaAtivacaoCartaoPrepago.setValorPago(BigDecimal.ZERO);
					}
				} else {
					respostaAtivacaoCartaoPrepago.setValorMinimo(BigDecimal.ZERO);
					respostaAtivacaoCartaoPrepago.setValorMaximo(BigDecimal.ZERO);
				}
				
				saidaCTFClient.setRespostaAtivacaoCartaoPrepago(respostaAtivacaoCartaoPrepago);
			} else if (operacao == OperationEnum.OP_CARGA_PRODUTOS_PROMOCIONAIS.getKey() 
					|| operacao == OperationEnum.OP_DESCONTO_PRODUTOS_PROMOCIONAIS.getKey()) {
				RespostaProdutosPromocionais respostaProdutosPromocionais = new RespostaProdutosPromocionais();
				respostaProdutosPromocionais.setTimestamp(saidaApiTefC.getTimestampProdutosPromocionais());
				List<ProdutoPromocional> listProdutosPromocionaisApiTefC = null;
				List<ProdutoPromocional> listProdutosPromocionaisCTFClient = new ArrayList<ProdutoPromocional>();
				// Load takes the product list and discount takes the product-data list; discount
				// items also carry quantity and discount value. With no list, no promotional block
				// is attached.
				if (operacao == OperationEnum.OP_CARGA_PRODUTOS_PROMOCIONAIS.getKey()) {
					listProdutosPromocionaisApiTefC = saidaApiTefC.getProdutosPromocionais();
				} else if (operacao == OperationEnum.OP_DESCONTO_PRODUTOS_PROMOCIONAIS.getKey()) {
					listProdutosPromocionaisApiTefC = saidaApiTefC.getDadosProdutosPromocionais();
				}
				if (listProdutosPromocionaisApiTefC != null) {
					for (ProdutoPromocional produtoPromocionalApiTefC : listProdutosPromocionaisApiTefC) {
						ProdutoPromocional produtoPromocionalCTFClient = new ProdutoPromocional();
						produtoPromocionalCTFClient.setCodigoEAN(produtoPromocionalApiTefC.getCodigoEAN());
						if (operacao == OperationEnum.OP_DESCONTO_PRODUTOS_PROMOCIONAIS.getKey()) {
							produtoPromocionalCTFClient.setQuantidade(produtoPromocionalApiTefC.getQuantidade());
							produtoPromocionalCTFClient.setValorDesconto(produtoPromocionalApiTefC.getValorDesconto());
						}
						listProdutosPromocionaisCTFClient.add(produtoPromocionalCTFClient);
					}
					respostaProdutosPromocionais.setListProdutosPromocionais(listProdutosPromocionaisCTFClient);
					saidaCTFClient.setRespostaProdutosPromocionais(respostaProdutosPromocionais);
				}
			} else if(operacao == OperationEnum.OP_CONSULTA_PENDENCIAS.getKey()) {
			    String dadosAdicionais = saidaApiTefC.getDadosAdicionais();

			    if (dadosAdicionais != null) {
			        // NSUs pendentes vêm concatenados em blocos de 6 posições
			        String[] nsusPendentes = StringUtil.splitPorTamanho(dadosAdicionais, 6);

			        // For example, "000123000456" yields pending NSUs 123 and 456. A block that is
			        // not a number makes Integer.parseInt throw NumberFormatException out of this
			        // method.
			        if (nsusPendentes != null && nsusPendentes.length > 0) {
			            List<TransacaoPendente> nsuTransacoesPendentes = new ArrayList<TransacaoPendente>();
			            for (String nsuPndente : nsusPendentes) {
                            nsuTransacoesPendentes.add(new TransacaoPendente(Integer.parseInt(nsuPndente)));
                        }
			            saidaCTFClient.setTransacoesPendentes(nsuTransacoesPendentes);
			        }
			    }
			} else if(operacao == OperationEnum.OP_SIMULACAO_CREDIARIO_DE_CREDITO.getKey()) {
				RespostaSimulacaoCrediario respostaSimulacaoCrediario = new RespostaSimulacaoCrediario();
				
				// Simulation data: the output's financing data when present, else the first coupon
				// (index 0) of the product selected in the context, else nothing.
				if(saidaApiTefC.getDadosFinanciamentoCrediario() != null) {
					respostaSimulacaoCrediario.setDadosSimulacao(saidaApiTefC.getDadosFinanciamentoCrediario());
				} else {
					ProdutoSimulacaoCrediario produtoSimulacaoCrediarioSelecionado = Contexto.getContexto().getProdutoSimulacaoCrediarioSelecionado();
					logger.debug("Recuperado produto da simulacao = {}", produtoSimulacaoCrediarioSelecionado != null);
					if (produtoSimulacaoCrediarioSelecionado != null) {
						respostaSimulacaoCrediario.setDadosSimulacao(produtoSimulacaoCrediarioSelecionado.getCupom(0));
					}
				}
				
				saidaCTFClient.setRespostaSimulacaoCrediario(respostaSimulacaoCrediario);
			} else if(operacao == OperationEnum.OP_CONSULTA_TELEFONE_CREDITO_DIGITAL.getKey()) {
				RespostaConsultaTelefoneCreditoDigital respostaConsultaTelefoneCreditoDigital = new RespostaConsultaTelefoneCreditoDigital();
				respostaConsultaTelefoneCreditoDigital.setVersaoLayout(confCTFClient.getVersaoLayoutCD());
				respostaConsultaTelefoneCreditoDigital.setDdd(saidaApiTefC.getDDD());
				respostaConsultaTelefoneCreditoDigital.setTelefone(saidaApiTefC.getTelefone());
				
				saidaCTFClient.setRespostaConsultaTelefoneCreditoDigital(respostaConsultaTelefoneCreditoDigital);
			} else if (operacao == OperationEnum.OP_CAPTURA_DADO_PINPAD.getKey()) {
				String dados = Contexto.getContexto().getCapturaDadoPinpad();
				saidaCTFClient.setCapturaDadoPinpad(dados);				
			} else if (operacao == OperationEnum.OP_EMISSAO_VALE_TROCA.getKey() || operacao == OperationEnum.OP_RESGATE_VALE_TROCA.getKey()
					|| operacao == OperationEnum.OP_CONSULTA_REIMPRESSAO_VALE_TROCA.getKey() || operacao == OperationEnum.OP_REIMPRESSAO_VALE_TROCA.getKey()
					|| operacao == OperationEnum.OP_CONSULTA_GARANTIA_ESTENDIDA.getKey()
					|| operacao == OperationEnum.OP_CONSULTA_GARANTIA_ROUBO_FURTO.getKey()
					|| operacao == OperationEnum.OP_PAGAMENTO_GARANTIA_EXTENDIDA.getKey()
					|| operacao == OperationEnum.OP_PAGAMENTO_GARANTIA_ROUBO_FURTO.getKey()
					|| operacao == OperationEnum.OP_CONSULTA_RESGATE_GARANTIA_NAO_MAGNETICA.getKey()
					|| operacao == OperationEnum.OP_COMPRA_RESGATE_GARANTIA_NAO_MAGNETICA.getKey()
					|| operacao == OperationEnum.OP_CONSULTA_ASSOCIADO.getKey()
					|| operacao == OperationEnum.OP_COMPRA_ASSOCIADO.getKey()
					|| operacao == OperationEnum.OP_CARGA_HABILITACAO_CARTAO_PRESENTE.getKey()
					|| operacao == OperationEnum.OP_RESGATE_CARTAO_PRESENTE_SAA.getKey()
					|| operacao == OperationEnum.OP_CONSULTA_CARTAO_PRESENTE_SAA.getKey()
					|| operacao == OperationEnum.OP_CARGA_HABILITACAO_CUPONAGEM.getKey()
					|| operacao == OperationEnum.OP_CONSULTA_CUPONAGEM.getKey()
					|| operacao == OperationEnum.OP_RESGATE_CUPONAGEM.getKey()){
				RespostaTransacoesSAA respostaTransacoesSAA = new RespostaTransacoesSAA();
				respostaTransacoesSAA.setBit62(saidaApiTefC.getDadosAdicionais());
				saidaCTFClient.setRespostaTransacoesSAA(respostaTransacoesSAA);
				
				// For issuing and redeeming exchange vouchers, the voucher number is the last 8
				// characters of the card number; a shorter number leaves it unset. For example, a
				// 16-digit number gives its final 8 digits.
				if((operacao == OperationEnum.OP_EMISSAO_VALE_TROCA.getKey() || operacao == OperationEnum.OP_RESGATE_VALE_TROCA.getKey())
					&& (saidaApiTefC.getNumeroCartao() != null) && (saidaApiTefC.getNumeroCartao().length() >= 8)){
					saidaCTFClient.setNumeroValeTroca(saidaApiTefC.getNumeroCartao().substring(saidaApiTefC.getNumeroCartao().length() - 8));
				}
			} else if (operacao == OperationEnum.OP_CONSULTA_ESTABELECIMENTOS_MULTI_EC.getKey()) {
				RespostaConsultaEstabelecimentosMultiEC respostaConsultaEstabelecimentosMultiEC = new RespostaConsultaEstabelecimentosMultiEC();
				List<EstabelecimentoMultiECResposta> listEstabelecimentos = new ArrayList<EstabelecimentoMultiECResposta>();
				ControladorMultiEC controller = ControladorMultiEC.getInstance();
				
				// Establishments come from the data loaded in ControladorMultiEC, not from the
				// process output; with no data the list is empty but still attached.
				if (controller.getDadosEstabelecimentosMultiEC() != null
						&& controller.getDadosEstabelecimentosMultiEC().getListEstabelecimentoMultiECs() != null) {					
					for (EstabelecimentoMultiEC estabelecimentoMultiECRetornoCTF: controller.getDadosEstabelecimentosMultiEC().getListEstabelecimentoMultiECs()) {
						EstabelecimentoMultiECResposta estabelecimentoMultiECResposta = new EstabelecimentoMultiECResposta();
						estabelecimentoMultiECResposta.setEstabelecimento(estabelecimentoMultiECRetornoCTF.getEstabelecimento());
						estabelecimentoMultiECResposta.setLoja(estabelecimentoMultiECRetornoCTF.getLoja());
						estabelecimentoMultiECResposta.setDescricao(estabelecimentoMultiECRetornoCTF.getDescricao());
						estabelecimentoMultiECResposta.setIdentificadorEstabelecimento(estabelecimentoMultiECRetornoCTF.getIdentificadorEstabelecimento());
						listEstabelecimentos.add(estabelecimentoMultiECResposta);
					}
				}
				
				respostaConsultaEstabelecimentosMultiEC.setListEstabelecimentosComerciais(listEstabelecimentos);
								
				saidaCTFClient.setRespostaConsultaEstabelecimentosMultiEC(respostaConsultaEstabelecimentosMultiEC);
				 
			} else if (operacao == OperationEnum.OP_CREDITO.getKey()) {
				// Credit with the authoriser financing query sends the financing data, copied from
				// the output at the top of this branch, back as the bypass response.
				if (entradaCtfClient.isExecutaConsultaFinanciamentoAutorizadora()) {					
					if (saidaCTFClient.getDadosConsultaFinanciamento() != null) {
						RespostaBypass respostaBypass = new RespostaBypass();
						respostaBypass.setValue(saidaCTFClient.getDadosConsultaFinanciamento());
						saidaCTFClient.setRespostaBypass(respostaBypass);
					}
				} 
			} else if (operacao == OperationEnum.OP_CONSULTA_CARTAO_PREPAGO_DIGITAL.getKey()) {
				List<CartaoPrepagoDigital> listCartaoPrepagoDigital = saidaApiTefC.getListCartaoPrepagoDigital();
				
				if (listCartaoPrepagoDigital != null) {					
					List<CartaoPrepagoDigitalResposta> listCartaoPrepagoDigitalResposta = new ArrayList<CartaoPrepagoDigitalResposta>();	
					
					for (CartaoPrepagoDigital cartaoPrepagoDigital: listCartaoPrepagoDigital) {
						CartaoPrepagoDigitalResposta cartaoPrepagoDigitalResposta = new CartaoPrepagoDigitalResposta();
						cartaoPrepagoDigitalResposta.setCodigoEAN(cartaoPrepagoDigital.getCodigoEAN());
						cartaoPrepagoDigitalResposta.setDescricao(cartaoPrepagoDigital.getDescricao());
						cartaoPrepagoDigitalResposta.setValor(cartaoPrepagoDigital.getValor());
						
						listCartaoPrepagoDigitalResposta.add(cartaoPrepagoDigitalResposta);					
					}				
					
					RespostaConsultaCartaoPrepagoDigital respostaConsultaCartaoPrepagoDigital = new RespostaConsultaCartaoPrepagoDigital();
					respostaConsultaCartaoPrepagoDigital.setListCartaoPrepagoDigital(listCartaoPrepagoDigitalResposta);			
					
					saidaCTFClient.setRespostaConsultaCartaoPrepagoDigital(respostaConsultaCartaoPrepagoDigital);
				}				
			} else if ((operacao == OperationEnum.OP_QR_CODE_GENERICO.getKey() 
					|| operacao == OperationEnum.OP_CANCELAMENTO_GENERICO.getKey()
					|| operacao == OperationEnum.OP_CANCELAMENTO_CRED.getKey()
					|| operacao == OperationEnum.OP_CANCELAMENTO_DEB.getKey() 
					|| operacao == OperationEnum.OP_PIX_PAYMENT.getKey() 
					|| operacao == OperationEnum.OP_PIX_QUERY.getKey() 
					) && !StringUtil.isEmpty(ControladorPersistencia.getInstance().getQrCodeImagePath())) {
				
				// Only reached for the QR, PIX and cancellation codes when a QR image path is set;
				// getProcess rewrites credit and debit cancellations to the generic code, so those
				// usually arrive here as OP_CANCELAMENTO_GENERICO.
				QrCodeQueryResponse consultaQrCodeResponse = new QrCodeQueryResponse();
				consultaQrCodeResponse.setQrCodeImagePath(ControladorPersistencia.getInstance().getQrCodeImagePath());
				
				saidaCTFClient.setQrCodeQueryResponse(consultaQrCodeResponse);				
			}
		} else if (saidaApiTefC.getRetorno() == CodigoRetornoAutomacao.ERRO_INTERNO.getCode()) {
			logger.debug("Verificar CTFClient, altera\u00e7\u00e3o na leitura do chip");

			// Everything built so far is dropped in favour of the generic 5331 retry response.
			return getSaidaCTFClientErro(terminal, entradaCtfClient, multitransacoes, multitransacaoConfirmada);
		}	
				
		if (Contexto.getContexto().getCartao() != null) {
			saidaCTFClient.setTipoCapturaCartao(Contexto.getContexto().getCartao().getModoEntrada().getId());
		}

		// Cardholder verification: 1 when a PIN was captured for online check or verified offline;
		// 3 for contactless stripe or EMV requiring neither PIN nor signature; 2 otherwise.
		// Without PIN info, 2 is set only for return 0.
		if (Contexto.getContexto().getPinInfo() != null) {
			if (Contexto.getContexto().getPinInfo().isCapturadoVerificacaoOnline() || Contexto.getContexto().getPinInfo().isVerificadoOffline()) {
				saidaCTFClient.setVerificacaoPortadorCartao(1);
			} else if ((Contexto.getContexto().getCartao() == Cartao.CONTACTLESS_TARJA || Contexto.getContexto().getCartao() == Cartao.CONTACTLESS_EMV) && !(Contexto.getContexto().getPinInfo().isCapturadoVerificacaoOnline() || Contexto.getContexto().getPinInfo().isVerificadoOffline() || Contexto.getContexto().getPinInfo().isRequerAssinatura())) {
				saidaCTFClient.setVerificacaoPortadorCartao(3);
			} else {
				saidaCTFClient.setVerificacaoPortadorCartao(2);
			}
		} else {
			if(saidaApiTefC.getRetorno() == 0) {
				saidaCTFClient.setVerificacaoPortadorCartao(2);
			}
		}
				
		if(saidaApiTefC.getRetorno() != CodigoRetornoAutomacao.ERRO_INTERNO.getCode()) {
			saidaCTFClient.setMensagemCTF(saidaApiTefC.getDisplayCTF());
			saidaCTFClient.setCodigoRetorno(saidaApiTefC.getRetorno());
			saidaCTFClient.setCodigoErro(saidaApiTefC.getCodigoErro());
		}
		saidaCTFClient.setNsuCTF(saidaApiTefC.getNsuCTF());
		saidaCTFClient.setCodigoRespAutorizadora(saidaApiTefC.getCodigoRespostaAutorizadora());
		// A non-numeric authoriser NSU is dropped without a trace; new Long parses decimal text,
		// so "000123" becomes 123.
		if (saidaApiTefC.getNsuAutorizacao() != null) {
			try {
				saidaCTFClient.setNsuAutorizadora(new Long(saidaApiTefC.getNsuAutorizacao()));
			} catch (Exception e) {
				//sem tratamento...
			}
		}
		saidaCTFClient.setDadosComplementaresTef(saidaApiTefC.getDadosComplementaresTef());
		VerifyContentUtil.preencheDadosSaida(saidaApiTefC);
		
		// Transaction time: the output's authoriser date, then the context's, then now.
		if (saidaApiTefC.getDataAutorizadora() != null) {
			saidaCTFClient.setHorarioTransacao(saidaApiTefC.getDataAutorizadora());
		} else if(Contexto.getContexto().getDataAutorizadora() != null){
			saidaCTFClient.setHorarioTransacao(Contexto.getContexto().getDataAutorizadora());
		} else {
			saidaCTFClient.setHorarioTransacao(new Date());
		}
		
		// VAN code, name and alphanumeric code are copied independently, each only when set.
		if (Contexto.getContexto().getCodigoVan() > 0) {
			saidaCTFClient.setCodigoVan(Contexto.getContexto().getCodigoVan());
		}
		
		if (Contexto.getContexto().getNomeVan() != null) {
			saidaCTFClient.setNomeVan(Contexto.getContexto().getNomeVan());			
		}
		
		if (Contexto.getContexto().getCodigoVanAlfa() != null) {
			saidaCTFClient.setCodigoVanAlfa(Contexto.getContexto().getCodigoVanAlfa());
		}
		
		
		// The authoriser name travels only together with its code, and the institution name only
		// with a positive institution code, replacing the name copied from the output earlier.
		if (Contexto.getContexto().getCodigoAutorizadora() != null) {
			saidaCTFClient.setCodigoAutorizadora(Contexto.getContexto().getCodigoAutorizadora());			
			saidaCTFClient.setNomeAutorizadora(Contexto.getContexto().getNomeAutorizadora());
		}		
		if (Contexto.getContexto().getCodigoInstituicaoFinanceira() > 0) {
			saidaCTFClient.setCodigoInstFinanceira(Contexto.getContexto().getCodigoInstituicaoFinanceira());
			saidaCTFClient.setNomeInstFinanceira(Contexto.getContexto().getNomeInstituicaoFinanceira());
		}
		if (saidaApiTefC.getNomeBandeiraProduto() != null) {
			saidaCTFClient.setNomeBandeiraProduto(saidaApiTefC.getNomeBandeiraProduto());
		}
		if (saidaApiTefC.getNomeRedeAdquirente() != null) {
			saidaCTFClient.setNomeRedeAdquirente(saidaApiTefC.getNomeRedeAdquirente());
		}
		
		if (entradaApiTefC.getOperacao() != null) {
			saidaCTFClient.setCodigoTransacaoCTF(entradaApiTefC.getOperacao());
		}
		
		// Outside status queries, a positive NSU from the request fills the original NSU; status
		// queries set it in their own block above.
		if (!Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONSULTA_STATUS_TRANSACAO.getDescription())
				&& entradaCtfClient.getOperacao() != OperationEnum.OP_CONSULTA_STATUS_TRANSACAO.getKey()
				&& entradaApiTefC.getNsuCtf() > 0) {			
			saidaCTFClient.setNsuCTFOriginal(entradaApiTefC.getNsuCtf());
		}
		
		saidaCTFClient.setInformacaoCriptografada(""); 
		saidaCTFClient.setSaldoCliente(saidaApiTefC.getSaldoCliente());

		saidaCTFClient.setLogomarca(saidaApiTefC.getLogomarca());
		
		Plano plano = Contexto.getContexto().getPlano(); 
        // Installments are reported only for plans that Plano.isPlanoParcelado accepts; the down
        // payment, date and installment value below go out for any plan.
        if (Plano.isPlanoParcelado(plano)) { 
        	saidaCTFClient.setNumeroParcelas(entradaApiTefC.getNumeroParcelas());        	
        }
                	
		//disponibilizar para todos os planos
		if (plano != null) {
			if (entradaApiTefC.getValorEntrada() != null) {
				saidaCTFClient.setValorEntrada(entradaApiTefC.getValorEntrada());
			}			
			
			// First installment date: the debit due date first, then the generic due date.
			if (entradaApiTefC.getDataVencimentoDebito() != null) {
				saidaCTFClient.setData1aParcela(entradaApiTefC.getDataVencimentoDebito());
			} else if (entradaApiTefC.getDataVencimento() != null) {
				saidaCTFClient.setData1aParcela(entradaApiTefC.getDataVencimento());				
			}			
			
			if (entradaApiTefC.getValorParcela() != null) {
				saidaCTFClient.setValorParcela(entradaApiTefC.getValorParcela());
			}									
			
			// A guarantee type of -1 is skipped, and the type is reported only for the post-dated
			// plan.
			if (plano == Plano.PREDATADO && entradaApiTefC.getTipoGarantia() != -1) {
				saidaCTFClient.setTipoGarantia(entradaApiTefC.getTipoGarantia());
			}
			
			// For the cash plan the cashback amount is reported as the withdrawal value.
			if (plano == Plano.AVISTA) {
				saidaCTFClient.setValorSaque(entradaApiTefC.getValorCashBack());
			}
		}
		
		if (Contexto.getContexto().getParcelas() != null) {
			saidaCTFClient.setConsultaParcelas(Contexto.getContexto().getParcelas());
		}
		
		if (Contexto.getContexto().getValorDescontoMonetario() != null) {
			saidaCTFClient.setValorDesconto(Contexto.getContexto().getValorDescontoMonetario());
		}
		
		// The multitransaction code is set only when both flags are true; efetuarTransacao passes
		// web integration and web multitransaction for them.
		if(multitransacoes && multitransacaoConfirmada){
			saidaCTFClient.setCodigoMultitransacao(IdentTerminal.parseCodigoMultitransacao(terminal));
		}
		
		// Last value fallback: the request value when nothing above set one.
		if(saidaCTFClient.getValorTransacao() == null && entradaApiTefC.getValorTransacao() != null){
			saidaCTFClient.setValorTransacao(entradaApiTefC.getValorTransacao());
		}
		
		// Customer name: the output's when non-empty, else the context's.
		if(!StringUtil.isEmpty(saidaApiTefC.getNomeCliente())){
			saidaCTFClient.setNomeCliente(saidaApiTefC.getNomeCliente());
		}else{
			saidaCTFClient.setNomeCliente(Contexto.getContexto().getNomeCliente());
		}

		// Card expiry: the output date, then the context date, both parsed with pattern MMyy;
		// otherwise a four-character output string with its halves swapped, so "2712" becomes
		// "1227".
		if (saidaApiTefC.getDataVencimento() != null) {
			saidaCTFClient.setDataVencimentoCartao(DateUtil.parse(saidaApiTefC.getDataVencimento(), "MMyy"));
		} else if (Contexto.getContexto().getDataVencimento() != null) {
			saidaCTFClient.setDataVencimentoCartao(DateUtil.parse(Contexto.getContexto().getDataVencimento(), "MMyy"));
	        } else if (saidaApiTefC.getVencimentoCartao() != null && saidaApiTefC.getVencimentoCartao().trim().length() == 4) {
			String vencimentoCartao = saidaApiTefC.getVencimentoCartao();
			saidaCTFClient.setDataVencimentoCartao(vencimentoCartao.substring(2) + vencimentoCartao.substring(0, 2));
		}


		// Fills remaining nulls with zero or empty defaults before returning.
		validaSaidaCTFClient(saidaCTFClient);
		
		logger.info("terminal " + terminal 
								+ " retorno=" + saidaCTFClient.getCodigoRetorno()
								+ " erro=" + saidaCTFClient.getCodigoErro()
								+ " nsu_ctf=" + saidaCTFClient.getNsuCTF() 
								+ " resp_autorizadora=" + saidaCTFClient.getCodigoRespAutorizadora());		
		
		return saidaCTFClient;
	}
	

	/**
	 * Fills the given output in place and returns that same object; a null entrada or terminal leaves
	 * its fields unchanged, but saidaCTFClient itself must not be null.
	 */
	private SaidaCTFClient getSaidaCTFClient(IdentTerminal terminal, EntradaCTFClient entrada,SaidaCTFClient saidaCTFClient) {
		if (entrada != null) {
			saidaCTFClient.setOperacao(entrada.getOperacao());
			saidaCTFClient.setDocumento(entrada.getNumeroCupom());
		}
		if(terminal != null) {
			saidaCTFClient.setEstabelecimento(terminal.getEstabelecimento());
			saidaCTFClient.setLoja(terminal.getLoja());
			saidaCTFClient.setTerminal(terminal.getTerminal());
		}
		return saidaCTFClient;
	}
	
	private void trataByPass(EntradaCTFClientCtrl entradaCtrl) {
		// Merges the new request into the stored bypass context. Fields the automation flagged are
		// copied only where the context has no value yet, so data captured during the consulta
		// takes precedence. The transaction value is the exception: it is kept only when the new
		// request flags one and is cleared otherwise.
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();

		//************ VALOR ************//
		if (entradaCtrl.isValorTransacaoCtrl())
			entrada.setValorTransacao(entrada.getValorTransacao());
		else
			entrada.setValorTransacao(null);

			//************ INFORMACOES ADICIONAIS ************//
		if (entrada.getInfo() == null && entradaCtrl.isInfoCtrl())
			entrada.setInfo(entradaCtrl.getInfo());

			//************ VALOR DESCONTO ************//
		if (entrada.getValorDesconto() == null && entradaCtrl.isValorDescontoCtrl())  {
			entrada.setValorDesconto(entradaCtrl.getValorDesconto());
			
			//************ VALOR ACRESCIMO ************//
		}if (entrada.getValorAcrescimo() == null && entradaCtrl.isValorAcrescimoCtrl())  {
			entrada.setValorAcrescimo(entradaCtrl.getValorAcrescimo());
		}
		//************ MODO ENTRADA CARTAO ************//
		if (Contexto.getContexto().getCartao() == null && entradaCtrl.isModoEntradaCartaoCtrl()) {
			// The entry mode is set only when the context recorded no card during the consulta.
			entrada.setModoEntrada(entradaCtrl.getModoEntradaCartao());
		}

		//************ PLANO ************//
		if (Contexto.getContexto().getPlano() == null && entradaCtrl.isNumeroParcelasCtrl()) {
			// Plan from installments when the context has none: more than 1 with a down payment
			// gives CDC, more than 1 without gives ADMINISTRADORA, exactly 1 gives AVISTA with
			// optional cashback, and 0 or a negative count sets 0 installments and no plan. For
			// example, 3 installments with a down payment give CDC with 3.
			int parcelas = entradaCtrl.getNumeroParcelas();

			if(parcelas>1) {
				if(entradaCtrl.isValorEntradaCtrl()){
					Contexto.getContexto().setPlano(Plano.CDC);
					entrada.setValorEntrada(entradaCtrl.getValorEntrada());
					entrada.setNumeroParcelas(parcelas);
				}else {
					Contexto.getContexto().setPlano(Plano.ADMINISTRADORA);
					entrada.setNumeroParcelas(parcelas);
				}
			} else if(parcelas==1){
				Contexto.getContexto().setPlano(Plano.AVISTA);
				if (entradaCtrl.isValorSaqueCtrl())
					entrada.setValorCashBack(entradaCtrl.getValorSaque());

				entrada.setNumeroParcelas(1);
			} else {
				entrada.setNumeroParcelas(0);
			}
		}

		//************ NSU CTF ************//
		if (entrada.getNsuCtf() == 0 && entradaCtrl.isNsuCTFCtrl()) {
			// NSU 0 in the context counts as unset.
			entrada.setNsuCtf(entradaCtrl.getNsuCTF());
		}
		//************ TaxaEmbarque ************//
		if (entrada.getValorTaxaEmbarque() == null && entradaCtrl.isValorTaxaEmbarqueCtrl()) {
			entrada.setValorTaxaEmbarque(entradaCtrl.getValorTaxaEmbarque());
		}
		//************ Taxa Servico ************//
		if (entrada.getValorTaxaServico() == null && entradaCtrl.isValorTaxaServicoCtrl()) {
			entrada.setValorTaxaServico(entradaCtrl.getValorTaxaServico());
		}
	}



	/**
	 * Descobre qual processo deve ser utilizado.
	 *
	 * @param entradaCtrl - dados de entrada.
	 *
	 * @return processo a ser executado.
	 */
	private com.fensaro.ctfclient.operacoes.Process getProcess(EntradaCTFClientCtrl entradaCtrl) {

		// Only the undo branch changes this default of 1.
		int numeroTransacao = 1;
		// Codes without a case below fall to the default branch and yield null, which the caller
		// answers with 5306.
		OperationEnum operationEnum = OperationEnum.getEnumByKey(entradaCtrl.getOperacao());

		// Every call makes this input the context's entry, which is why efetuarTransacao replaces
		// it afterwards when resuming a stored context.
		Contexto.getContexto().setEntradaIntegracao(entradaCtrl);
		// Every process shares this core's logger factory and QR generator, together with the
		// operation being run.
		ProcessConstructorArguments processConstructorArguments = new ProcessConstructorArguments(minoniaLoggerFactory,
				qrCodeGenerator, operationEnum);

		switch (operationEnum) {
		case OP_CRED_CARTAO_QUALIDADE:
			return new ProcessCreditoCartaoQualidade(processConstructorArguments, entradaCtrl);
		case OP_PIX_PAYMENT:
			return new ProcessPixPayment(processConstructorArguments);
		case OP_PIX_QUERY:
			return new ProcessPixQuery(processConstructorArguments);
		case OP_QR_CODE_GENERICO:
			return new ProcessQrCodeGenerico(processConstructorArguments, entradaCtrl);
		case OP_CONSULTA_CPF_PROMOCAO_SHELL:
			return new ProcessConsultaCPFPromocaoShell(processConstructorArguments, entradaCtrl);
		case OP_RESGATE_PREMIO_SHELL:
			return new ProcessResgatePremiosShell(processConstructorArguments, entradaCtrl);
		case OP_ATUALIZACAO_PARTICIPANTE:
			return new ProcessAtualizacaoParticipante(processConstructorArguments, entradaCtrl);
		case OP_GERACAO_BENEFICIO:
			return new ProcessGeracaoBeneficio(processConstructorArguments, entradaCtrl);
		case OP_CONFIRMACAO:
			return new ProcessConfirmacao(processConstructorArguments, entradaCtrl);
		case OP_DESFAZIMENTO:
			// Undo keeps its transaction number in TEF IP or TEF Disc integration. In any other
			// mode the input is forced to 1 and the process gets 1, so an undo of transaction 3
			// runs as transaction 1.
			if(controladorConfCTFClient.getConfig().isIntegracaoTefIP() || controladorConfCTFClient.getConfig().isIntegracaoTefDisc()) {
				numeroTransacao = entradaCtrl.getNumeroTransacao();
			}else {
				entradaCtrl.setNumeroTransacao(1);
			}
			return new ProcessDesfazimento(processConstructorArguments, entradaCtrl, numeroTransacao);
		case OP_DESFAZIMENTO_TODAS_TRANS:
			// Undo-all always runs as transaction 1, both on the input and in the process.
			entradaCtrl.setNumeroTransacao(1);
			return new ProcessDesfazimentoGeral(processConstructorArguments, entradaCtrl, 1);
		case OP_CREDIARIO_DE_CREDITO:
		case OP_DEB_VOUCHER:
		case OP_CREDIARIO_DE_DEBITO:
		case OP_SIMULACAO_CREDIARIO_DE_CREDITO:
			// These four pass their own description, unlike the credit variants below, which all
			// share the generic credit description.
			return new ProcessTransacoesGenericas(processConstructorArguments, entradaCtrl.getNumeroTransacao(), entradaCtrl, operationEnum.getDescription());
		case OP_CRED_PARC_COM_JUROS:
		case OP_CRED_PARC_SEM_JUROS:
		case OP_CREDITO:
			// As with debit, the generic process knows these only under the generic credit description.
			return new ProcessTransacoesGenericas(processConstructorArguments, entradaCtrl.getNumeroTransacao(), entradaCtrl, OperationEnum.OP_CREDITO_GENERICO.getDescription());
		case OP_VOUCHER:
			return new ProcessVoucher(processConstructorArguments, entradaCtrl);
		case OP_DEBITO:
		case OP_DEB_PRE_DATADO:
		case OP_DEB_PARCELADO_COM_PARC_AVISTA:
		case OP_DEB_PARCELADO_SEM_PARC_AVISTA:
		case OP_DEB_CDC_COM_PARC_AVISTA:
		case OP_DEB_CDC_SEM_PARC_AVISTA:
		case OP_DEB_CDC_GENERICO:
			// Issuer-authenticated debit variants run as authenticated e-commerce; every other
			// variant becomes generic debit, whatever the specific kind.
			if(entradaCtrl.isAutenticacaoEmissor()) {
				return new ProcessEcommerceAutenticado(processConstructorArguments, entradaCtrl);
			} else {
				return new ProcessTransacoesGenericas(processConstructorArguments, entradaCtrl.getNumeroTransacao(), entradaCtrl,
						OperationEnum.OP_DEBITO_GENERICO.getDescription());
			}
		case OP_DEBITO_GENERICO:
		case OP_OUTRAS_TRANSACOES:
			// Built from value, coupon and description only, with origin DEFAULT; other input
			// fields reach the process only through the context entry set above.
			return new ProcessTransacoesGenericas(processConstructorArguments, entradaCtrl.getNumeroTransacao(), entradaCtrl.getValorTransacao(), entradaCtrl.getNumeroCupom(), operationEnum.getDescription(), OrigemTransacaoEnum.DEFAULT);
		case OP_CONSULTA_CDC_GENERICO:
			/*Operação genérica tratada como consulta com parcela à vista*/
		case OP_CONSULTA_CDC_SEM_PARC_AVISTA:
		case OP_CONSULTA_CDC_COM_PARC_AVISTA:

			// All three CDC queries run under the description of the query with cash installment.
			return new ProcessTransacoesGenericas(processConstructorArguments, entradaCtrl.getNumeroTransacao(), entradaCtrl, OperationEnum.OP_CONSULTA_CDC_COM_PARC_AVISTA.getDescription());
		case OP_CRED_DIGITADO:
		case OP_CRED_DIGITADO_PARC_COM_JUROS:
		case OP_CRED_DIGITADO_PARC_SEM_JUROS:

			if(entradaCtrl.isAutenticacaoEmissor()) {
				return new ProcessEcommerceAutenticado(processConstructorArguments, entradaCtrl);
			} else {
				// Typed credit: issuer authentication is checked first, then the multi-terminal
				// flag, which is true under web integration, selects ProcessCreditoMultiTerminal,
				// a process run without the integration wrapper.
				if(entradaCtrl.isMultiTerminal()) {
					return new ProcessCreditoMultiTerminal(processConstructorArguments, entradaCtrl);
				} else {
					return new ProcessTransacoesGenericas(processConstructorArguments, entradaCtrl.getNumeroTransacao(), entradaCtrl,
							OperationEnum.OP_CREDITO_GENERICO.getDescription());
				}
			}
		case OP_CREDITO_GENERICO:
			// The value is also written to the context's ApiTefC input before the process is
			// built, and the request's own origin is passed on.
			Contexto.getContexto().getEntradaApiTefC().setValorTransacao(entradaCtrl.getValorTransacao());
			return new ProcessTransacoesGenericas(processConstructorArguments, entradaCtrl.getNumeroTransacao(), entradaCtrl.getValorTransacao(), entradaCtrl.getNumeroCupom(), operationEnum.getDescription(), entradaCtrl.getOrigemTransacao());
		case OP_CRED_PRIVATE_LABEL:
		case OP_CRED_PRIVATE_LABEL_DIGITADO:
		case OP_CONSULTA_PRIVATE_LABEL:
		case OP_CONSULTA_PRIVATE_LABEL_DIGITADO:
			return new ProcessCreditoPrivateLabel(processConstructorArguments, entradaCtrl, operationEnum.getDescription());
		case OP_CASH_PRIVATE_LABEL_ROTATIVO_OU_PARC:
			return new ProcessCashPrivateLabel(processConstructorArguments, entradaCtrl, 1);
		case OP_CONSULTA_CASH_PRIVATE_LABEL:
			return new ProcessCashPrivateLabel(processConstructorArguments, entradaCtrl, 2);
		case OP_CRED_IATA_GENERICO:
		case OP_CRED_IATA:
		case OP_CRED_IATA_COM_JUROS:
		case OP_CRED_IATA_SEM_JUROS:
		case OP_CRED_DIGITADO_IATA:
		case OP_CRED_DIGITADO_IATA_COM_JUROS:
		case OP_CRED_DIGITADO_IATA_SEM_JUROS:
			return new ProcessCreditoIATA(processConstructorArguments, entradaCtrl);
		case OP_AUT_IATA_GENERICO:
		case OP_AUT_IATA:
		case OP_AUT_IATA_DIGITADO:
		case OP_AUT_IATA_DIGITADO_SEM_JUROS:
		case OP_AUT_IATA_SEM_JUROS:
			return new ProcessAutorizacaoIATA(processConstructorArguments, entradaCtrl);
		case OP_CONFIRMACAO_PRE_AUT_GENERICO:
		case OP_CONFIRMACAO_PRE_AUT:
		case OP_CONFIRMACAO_PRE_AUT_COM_JUROS:
		case OP_CONFIRMACAO_PRE_AUT_SEM_JUROS:
		case OP_CONFIRMACAO_PRE_AUT_DIGITADO:
		case OP_CONFIRMACAO_PRE_AUT_DIGITADO_COM_JUROS:
		case OP_CONFIRMACAO_PRE_AUT_DIGITADO_SEM_JUROS:
			if(entradaCtrl.isMultiTerminal()) {
				// In web mode, capture type 1 routes pre-authorisation confirmation through
				// ProcessCreditoMultiTerminal; any other type uses the web confirmation process.
				if(entradaCtrl.getTipoCapturaPreAutorizacao() == 1) {
					return new ProcessCreditoMultiTerminal(processConstructorArguments, entradaCtrl);
				} else {
					return new ProcessConfirmacaoPreAutorizacaoWEB(processConstructorArguments, entradaCtrl);
				}
			} else {
				return new ProcessConfirmacaoPreAutorizacao(processConstructorArguments, entradaCtrl);
			}
		case OP_CANCELAMENTO_CRED:
		case OP_CANCELAMENTO_DEB:
		case OP_CANCELAMENTO_GENERICO:
		case OP_CANCELAMENTO_PRE_AUT:
		case OP_CANCELAMENTO_DIGITADO:
			// Cancellations are normalised on the input itself: every kind except typed
			// cancellation becomes the generic cancellation code, so the response builder later
			// sees that code. Only pre-authorisation cancellation keeps its own description.
			if (operationEnum == OperationEnum.OP_CANCELAMENTO_DIGITADO) {
				entradaCtrl.setOperacao(operationEnum.getKey());
			} else {
				entradaCtrl.setOperacao(OperationEnum.OP_CANCELAMENTO_GENERICO.getKey());
			}

			String description = (operationEnum == OperationEnum.OP_CANCELAMENTO_PRE_AUT) ? operationEnum.getDescription() :
				OperationEnum.OP_CANCELAMENTO_GENERICO.getDescription();

			if(entradaCtrl.isMultiTerminal()) {
				return new ProcessCancelamentoMultiTerminal(processConstructorArguments, entradaCtrl);
			} else {
				return new ProcessCancelamento(processConstructorArguments, entradaCtrl, description);
			}
		case OP_ESTORNO_PAG:
			if(entradaCtrl.isMultiTerminal()) {
				return new ProcessCancelamentoMultiTerminal(processConstructorArguments, entradaCtrl);
			} else {
				// Payment reversal uses the cancellation constructor without a description.
				return new ProcessCancelamento(processConstructorArguments, entradaCtrl);
			}
		case OP_CONSULTA_AVS:
			if(entradaCtrl.isMultiTerminal()) {
				return new ProcessConsultaAvsMultiTerminal(processConstructorArguments, entradaCtrl);
			} else {
				return new ProcessConsultaAvs(processConstructorArguments, entradaCtrl);
			}
		case OP_REIMPRESSAO_OUTRO_COMPROVANTE:
			return new ProcessReimpressaoComprovante(processConstructorArguments, entradaCtrl);
		case OP_CONSULTA_FICHA_COMPENSACAO:
		case OP_CONSULTA_CONVENIO:
		case OP_PGTO_FICHA_COMPENSACAO:
		case OP_PGTO_CONVENIO:
		case OP_PGTO_CONVENIO_COM_CONSULTA:
		case OP_PGTO_FICHA_COMPENSACAO_COM_CONSULTA:
			return new ProcessCorrespondenteBancario(processConstructorArguments, entradaCtrl, operationEnum.getDescription());
		case OP_CONSULTA_CHEQUE:
		case OP_GARANTIA_CHEQUE:
			return new ProcessConsultaCheque(processConstructorArguments, entradaCtrl, entradaCtrl.getNumeroTransacao(), operationEnum.getDescription());
		case OP_PAGUE_CONTAS_CONCECIONARIA:
		case OP_PAGUE_CONTAS_FICHA_COMPENSACAO:
			return new ProcessPagamentoContas(processConstructorArguments, entradaCtrl, false);
		case OP_CONSULTA_FATURA_CARTAO:
		case OP_CONSULTA_FATURA_CARTAO_DETALHADA:
		case OP_PAGAMENTO_FATURA_CARTAO:
			// The null argument is passed for the third constructor parameter, while the
			// operation's description still selects the kind of invoice work.
			return new ProcessPagamentoFaturaCartao(processConstructorArguments, entradaCtrl, null, operationEnum.getDescription());
		case OP_PRE_AUT_CRED_GENERICO:
		case OP_PRE_AUT_CRED:
		case OP_PRE_AUT_CRED_DIGITADO:
		case OP_PRE_AUT_ADMINISTRADORA:
		case OP_PRE_AUT_LOJISTA:
			if(entradaCtrl.isMultiTerminal()) {
				return new ProcessPreAutorizacaoWEB(processConstructorArguments, entradaCtrl);
			} else {
				return new ProcessPreAutorizacao(processConstructorArguments, entradaCtrl);
			}
		case OP_CARGA_TABELA:
			return new ProcessCargaTabelaForcada(processConstructorArguments);
		case OP_CONSULTA_VALORES_CREDITO_DIGITAL:
		case OP_COMPRA_CREDITO_DIGITAL:
			if(entradaCtrl.isMultiTerminal()) {
				return new ProcessCreditoDigitalMultiTerminal(processConstructorArguments, entradaCtrl, operationEnum.getDescription());
			} else {
				return new ProcessCreditoDigital(processConstructorArguments, entradaCtrl, entradaCtrl.getNumeroTransacao(), operationEnum.getDescription());
			}
		case OP_INICIO_DIA:
			return new ProcessInicioDia(processConstructorArguments, entradaCtrl);
		case OP_CONSULTA_CARTAO:
			return new ProcessConsultaCartao(processConstructorArguments, entradaCtrl, entradaCtrl.getNumeroTransacao());
		case OP_BYPASS:
		case OP_VENDA_PBM_GETNET_AVISTA:
		case OP_VENDA_PBM_GETNET_SEM_JUROS:
		case OP_VENDA_PBM_GETNET_COM_JUROS:
			return new ProcessBypass(processConstructorArguments, entradaCtrl, entradaCtrl.getNumeroTransacao());
		case OP_CREDITO_CELULAR_AVISTA:
		case OP_CREDITO_CELULAR_PARC_LOJISTA:
		case OP_CREDITO_CELULAR_PARC_ADMINISTRADORA:
			return new ProcessCreditoCelular(processConstructorArguments, entradaCtrl, entradaCtrl.getNumeroTransacao());
		case OP_COMPRA_VALE_GAS:
			return new ProcessValeGas(processConstructorArguments, entradaCtrl, entradaCtrl.getNumeroTransacao(), entradaCtrl.getNumeroCupom());
		case OP_TROCO_SURPRESA:
			return new ProcessTroco(processConstructorArguments, entradaCtrl, entradaCtrl.getNumeroTransacao(), entradaCtrl.getNumeroCupom(), operationEnum.getDescription());
		case OP_RESGATE_PREMIO:
			return new ProcessResgatePremio(processConstructorArguments, entradaCtrl, entradaCtrl.getNumeroTransacao());
		case OP_ESTATISTICA_MANUAL:
			return new ProcessEstatisticaManual(processConstructorArguments, entradaCtrl);
		case OP_BAIXA_TECNICA_MANUAL:
			return new ProcessBaixaTecnicaManual(processConstructorArguments, entradaCtrl.getNumeroTransacao());
		case OP_CONSULTA_FINANCIAMENTO_CREDITO:
		case OP_CONSULTA_CREDITO_DIGITADO:
			// Both financing queries are logged as redirected to the financing credit query; the
			// multi-terminal flag chooses the web variant.
			logger.info("transação " + operationEnum.getKey().toString() + " redirecionada para " + OperationEnum.OP_CONSULTA_FINANCIAMENTO_CREDITO);
			if(entradaCtrl.isMultiTerminal()) {
				return new ProcessConsultaFinanciamentoCreditoWeb(processConstructorArguments, entradaCtrl);
			} else {
				return new ProcessConsultaFinanciamentoCredito(processConstructorArguments, entradaCtrl);
			}
		case OP_SAQUE_CREDITO:
		case OP_SAQUE_DEBITO:
		case OP_SIMULACAO_SAQUE_CREDITO:
			return new ProcessSaqueCartao(processConstructorArguments, entradaCtrl, operationEnum.getDescription());
		case OP_TEF_IP_MENU_ADM:
			return new ProcessTefIPFuncoesADM(processConstructorArguments, entradaCtrl);
		case OP_TEF_IP_VENDA_CARTAO:
			return new ProcessTefIPVendaCartao(processConstructorArguments, entradaCtrl);
		case OP_TEF_IP_CHEQUE:
			return new ProcessTefIPOperacoesCheque(processConstructorArguments, entradaCtrl);
		case OP_TEF_IP_ENVIO_FACIL:
			return new ProcessTefIpEnvioFacil(processConstructorArguments, entradaCtrl);
		case OP_TEF_IP_VENDA_QR_CODE:
			return new ProcessTefIPVendaQrCode(processConstructorArguments, entradaCtrl);
		case OP_FUEL_CONTROL:
		case OP_RESERVA_FUEL_CONTROL:
			// Fuel control records its operation description in the context before the process is
			// built.
			Contexto.getContexto().setTipoOperacao(operationEnum.getDescription());
			return new ProcessFuelControl(processConstructorArguments, entradaCtrl);
		case OP_REIMPRESSAO_ULTIMO_COMPROVANTE:
			return new ProcessUltimoComprovante(processConstructorArguments);
		case OP_CONFIGURACAO_TERMINAL:
			return new ProcessConfigurarTerminal(processConstructorArguments);
		case OP_CONSULTA_DROGAO_COM_CARTAO:
		case OP_CONSULTA_DROGAO_COM_CPF:
		case OP_PAGAMENTO_EMS_DROGAO:
			return new ProcessOperacoesDrogao(processConstructorArguments, entradaCtrl, entradaCtrl.getNumeroTransacao(), operationEnum.getDescription());
		case OP_CONSULTA_SAQUE_DEBITO:
		case OP_CONSULTA_SAQUE_CREDITO:
			return new ProcessConsultaSaldo(processConstructorArguments, entradaCtrl, operationEnum.getDescription());
		case OP_SAQUE_TRANSFERENCIA_CREDITO:
		case OP_SIMULACAO_SAQUE_TRANSFERENCIA_CREDITO:
			return new ProcessSaqueTransferencia(processConstructorArguments, entradaCtrl, operationEnum.getDescription());
		case OP_RESGATE_FIDELIDADE:
			return new ProcessResgateFidelidade(processConstructorArguments, entradaCtrl);
		case OP_RECARGA_CARTAO_PREPAGO:
			return new ProcessRecargaCartaoPrePago(processConstructorArguments, entradaCtrl);
		case OP_RECARGA_CARTAO_PREPAGO_POSA:
			return new ProcessRecargaCartaoPrePagoPOSA(processConstructorArguments, entradaCtrl);
		case OP_RESGATE_CARTAO_PREPAGO_POSA:
			return new ProcessResgateCartaoPrePagoPOSA(processConstructorArguments, entradaCtrl);
		case OP_CONSULTA_ANALITICA_SPC:
			if(entradaCtrl.isMultiTerminal()) {
				return new ProcessConsultaAnaliticaSpcWeb(processConstructorArguments, entradaCtrl, entradaCtrl.getNumeroTransacao(), entradaCtrl.getNumeroCupom(), entradaCtrl.getIdentTerminal());
			} else {
				return new ProcessConsultaAnaliticaSpc(processConstructorArguments, entradaCtrl, entradaCtrl.getNumeroTransacao(), entradaCtrl.getNumeroCupom(), entradaCtrl.getIdentTerminal());
			}
		case OP_INJECAO_MANUAL_CHAVE_DUKPT:
			// Manual DUKPT key injection passes transaction number 0 and origin DEFAULT.
			return new ProcessCriptografiaDUKPT(processConstructorArguments, operationEnum.getDescription(), entradaCtrl, 0, OrigemTransacaoEnum.DEFAULT);
		case OP_CONSULTA_CARTAO_PRESENTE:
		case OP_RECARGA_CARTAO_PRESENTE:
		case OP_ATIVACAO_CARTAO_PRESENTE:
			return new ProcessCartaoPresente(processConstructorArguments, operationEnum.getDescription(), entradaCtrl, entradaCtrl.getNumeroTransacao(), entradaCtrl.getNumeroCupom());
		case OP_DEPOSITO_COM_DOCUMENTO:
			return new ProcessDepositoConta(processConstructorArguments, entradaCtrl);
		case OP_DEPOSITO_COM_CARTAO:
			return new ProcessDepositoCartao(processConstructorArguments, entradaCtrl);
		case OP_CARGA_PRODUTOS_PROMOCIONAIS:
			return new ProcessCargaProdutosPromocionais(processConstructorArguments, entradaCtrl, entradaCtrl.getNumeroTransacao(), entradaCtrl.getNumeroCupom());
		case OP_DESCONTO_PRODUTOS_PROMOCIONAIS:
			return new ProcessDescontoProdutosPromocionais(processConstructorArguments, entradaCtrl, entradaCtrl.getNumeroTransacao(), entradaCtrl.getNumeroCupom(), entradaCtrl.getIdentTerminal());
		case OP_CONSULTA_PENDENCIAS:
			return new ProcessConsultaPendencia(processConstructorArguments, entradaCtrl);
		case OP_TROCA_SENHA:
			return new ProcessTrocaSenha(processConstructorArguments, entradaCtrl, entradaCtrl.getNumeroTransacao());
		case OP_CONFIRMACAO_PRE_VENDA:
			return new ProcessConfirmacaoPreVenda(processConstructorArguments, entradaCtrl);
		case OP_CONFIRMACAO_NSU_CTF:
		case OP_DESFAZIMENTO_NSU_CTF:
			return new ProcessConfirmacaoDesfazimentoNSUCTF(processConstructorArguments, entradaCtrl, entradaCtrl.getNumeroTransacao(), operationEnum.getDescription());
		case OP_CONVENIO_COMBUSTIVEL_PRE_VALIDACAO:
		case OP_CONVENIO_COMBUSTIVEL_AUTORIZACAO:
			return new ProcessConvenioCombustivel(processConstructorArguments, entradaCtrl, operationEnum.getDescription());
		case OP_CONSULTA_TELEFONE_CREDITO_DIGITAL:
			return new ProcessConsultaTelefoneCreditoDigital(processConstructorArguments, entradaCtrl);
		case OP_CAPTURA_CREDITO:
			return new ProcessCapturaCredito(processConstructorArguments, entradaCtrl);
		case OP_DOTZ_ACUMULO:
		case OP_DOTZ_RESGATE:
		case OP_DOTZ_CONSULTA_SALDO:
		case OP_DOTZ_CONSULTA_EXTRATO:
			return new ProcessDotz(processConstructorArguments, entradaCtrl, operationEnum.getDescription());
		case OP_IDENTIFICACAO_CARTAO_ASSOCIADO:
		case OP_IDENTIFICACAO_CARTAO_ASSOCIADO_DIGITADO:
			return new ProcessIdentificacaoAssociado(processConstructorArguments);
		case OP_ATIVACAO_CARTAO_PREPAGO:
		case OP_PRE_AUTORIZACAO_CARTAO_PREPAGO:
		case OP_DESATIVACAO_CARTAO_PREPAGO:
		case OP_VENDA_FASTPIN:
		case OP_RETORNO_FASTPIN:
			// These five share the prepaid process with the flag false; only activation with
			// pre-authorisation below passes true.
			return new ProcessCartaoPrepago(processConstructorArguments, false, entradaCtrl);
		case OP_ATIVACAO_PRE_AUTORIZACAO_CARTAO_PREPAGO:
			return new ProcessCartaoPrepago(processConstructorArguments, true, entradaCtrl);
		case OP_ATUALIZACAO_CHIP:
			return new ProcessAtualizacaoChip(processConstructorArguments);
		case OP_AUTO:
		case OP_AUTO_CONSULTA_SALDO:
			return new ProcessAuto(processConstructorArguments, operationEnum.getDescription());
		case OP_CAPTURA_DADO_PINPAD:
			return new ProcessCapturaDadosPinpad(processConstructorArguments, entradaCtrl);
		case OP_EMISSAO_VALE_TROCA:
		case OP_RESGATE_VALE_TROCA:
		case OP_CONSULTA_REIMPRESSAO_VALE_TROCA:
		case OP_REIMPRESSAO_VALE_TROCA:
		case OP_CONSULTA_GARANTIA_ESTENDIDA:
		case OP_CONSULTA_GARANTIA_ROUBO_FURTO:
		case OP_PAGAMENTO_GARANTIA_EXTENDIDA:
		case OP_PAGAMENTO_GARANTIA_ROUBO_FURTO:
		case OP_CONSULTA_RESGATE_GARANTIA_NAO_MAGNETICA:
		case OP_COMPRA_RESGATE_GARANTIA_NAO_MAGNETICA:
		case OP_CONSULTA_ASSOCIADO:
		case OP_COMPRA_ASSOCIADO:
		case OP_CARGA_HABILITACAO_CARTAO_PRESENTE:
		case OP_RESGATE_CARTAO_PRESENTE_SAA:
		case OP_CONSULTA_CARTAO_PRESENTE_SAA:
		case OP_CARGA_HABILITACAO_CUPONAGEM:
		case OP_CONSULTA_CUPONAGEM:
		case OP_RESGATE_CUPONAGEM:
			// Every SAA-family operation shares one process, told apart only by its description.
			return new ProcessTransacoesSAA(processConstructorArguments, operationEnum.getDescription());
		case OP_CONSULTA_ESTABELECIMENTOS_MULTI_EC:
			return new ProcessConsultaEstabelecimentosMultiEC(processConstructorArguments, entradaCtrl);
		case OP_RESGATE_FACIL:
		case OP_RESGATE_FACIL_EXTRATO:
			// Easy redemption records its description in the context and receives just the
			// transaction number.
			Contexto.getContexto().setTipoOperacao(operationEnum.getDescription());
			return new ProcessResgateFacil(processConstructorArguments, entradaCtrl.getNumeroTransacao());
		case OP_ECO:
			return new ProcessECO(processConstructorArguments);
		case OP_ATIVACAO_SERVICO_SOLUCAO_CERTA:
			return new ProcessAtivacaoSolucaoCerta(processConstructorArguments);
		case OP_CONSULTA_FIDELIDADE_MILHAS:
		case OP_PRECIFICACAO_FIDELIDADE_EM_MILHAS:
			return new ProcessFidelidadeMilhas(processConstructorArguments, entradaCtrl, operationEnum.getDescription());
		case OP_ALTERACAO_PRE_AUT:
			return new ProcessAlteracaoPreAutorizacao(processConstructorArguments, entradaCtrl);
		case OP_CREDITO_4ALL:
			return new ProcessCreditoDebito4All(processConstructorArguments, entradaCtrl, operationEnum.getDescription());
		case OP_DEBITO_4ALL:
			return new ProcessCreditoDebito4All(processConstructorArguments, entradaCtrl, operationEnum.getDescription());
		case OP_DESBLOQUEIO_CARTAO:
			return new ProcessDesbloqueioCartao(processConstructorArguments, entradaCtrl);
		case OP_CONSULTA_CARTAO_PREPAGO_DIGITAL:
		case OP_CARTAO_PREPAGO_DIGITAL:
			return new ProcessCartaoPrepagoDigital(processConstructorArguments, entradaCtrl, operationEnum.getDescription());
		case OP_CONSULTA_CONTA:
		case OP_CONSULTA_CONTA_CREDITO:
			return new ProcessConsultaContaCartao(processConstructorArguments, entradaCtrl);
		case OP_SIMULACAO_EMPRESTIMO:
		case OP_EMPRESTIMO:
			return new ProcessEmprestimo(processConstructorArguments, entradaCtrl);
		case OP_PAGAMENTO_FATURA_CARTAO_CREDITO:
		case OP_PAGAMENTO_CONTA_BANCARIA:
		case OP_PAGAMENTO_CONTA_CONCESSIONARIA:
			return new ProcessCredito(processConstructorArguments, entradaCtrl, operationEnum.getDescription());
		case OP_PAGAMENTO_VCMAIS:
			return new ProcessVcMais(processConstructorArguments);
		case OP_ADESAO_SEGURO:
			return new ProcessAdesaoSeguro(processConstructorArguments, entradaCtrl);
		case OP_PRE_AUTORIZACAO_ADICIONAL:
			return new ProcessPreAutorizacaoAdicional(processConstructorArguments, entradaCtrl);
		case OP_TESTE_COMUNICACAO_5N:
			return new ProcessTesteComunicacao(processConstructorArguments);
		case OP_RESGATE_BR_PREMMIA:
			return new ProcessResgateBrPremmia(processConstructorArguments);
		case OP_PAGAMENTO_DINHEIRO_BR_PREMMIA:
			return new ProcessPagamentoDinheiroBrPremmia(processConstructorArguments);
		case OP_AUTENTICACAO_TERMINAL:
			return new ProcessAutenticacaoTerminal(processConstructorArguments);
		case OP_GENERICA:
			// The generic operation passes an empty description.
			return new ProcessTransacoesGenericas(processConstructorArguments, entradaCtrl.getNumeroTransacao(), entradaCtrl, "");
		case OP_CONSULTA_STATUS_TRANSACAO:
			return new ProcessConsultaStatusTransacao(processConstructorArguments, entradaCtrl);
		default: {
			// Unmapped operations are logged with their numeric key before null is returned.
			logger.error(String.format("Processo %d não encontrado...", operationEnum.getKey()));
			return null;
		}
		}
	}






	private void executeProcess(final com.fensaro.ctfclient.operacoes.Process process) {
		// Each run gets a new ApiTefC controller and the shared peripherals controller before
		// ProcessManager runs it; the caller reads the results from the context afterwards.
		process.setApitef(ControladorApitefC.newInstancia());
		process.setPerifericos(controladorPerifericos);
		ProcessManager.getInstance().process(process);
	}

	private boolean validaGrupoTransacao(final int operacao, final int tipoTransacao) {
		// Decides whether a request may continue a stored consulta: the consulta's operation picks
		// a family and the new operation must belong to it. A card consulta accepts any operation,
		// and an unlisted consulta operation accepts none. For example, a debit consulta accepts
		// OP_DEB_PRE_DATADO but not OP_CREDITO; QR, PIX, financing and cancellation consultas
		// require the same code.
		boolean ret = false;
		if (operacao == OperationEnum.OP_DEBITO.getKey().intValue())
			ret = tipoTransacao == OperationEnum.OP_DEBITO.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_DEB_PRE_DATADO.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_DEB_PARCELADO_COM_PARC_AVISTA.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_DEB_PARCELADO_SEM_PARC_AVISTA.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_DEB_CDC_COM_PARC_AVISTA.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_DEB_CDC_SEM_PARC_AVISTA.getKey().intValue();
		else if (operacao == OperationEnum.OP_CREDITO.getKey().intValue()
				|| operacao == OperationEnum.OP_CRED_DIGITADO.getKey().intValue())
			ret = tipoTransacao == OperationEnum.OP_CREDITO.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_CRED_PARC_COM_JUROS.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_CRED_PARC_SEM_JUROS.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_CRED_DIGITADO.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_CRED_DIGITADO_PARC_COM_JUROS.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_CRED_DIGITADO_PARC_SEM_JUROS.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_CREDITO_CELULAR_AVISTA.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_CREDITO_CELULAR_PARC_ADMINISTRADORA.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_CREDITO_CELULAR_PARC_LOJISTA.getKey().intValue();
		else if (operacao == OperationEnum.OP_CRED_IATA.getKey().intValue())
			ret = tipoTransacao == OperationEnum.OP_CRED_IATA.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_CRED_IATA_COM_JUROS.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_CRED_IATA_SEM_JUROS.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_CRED_DIGITADO_IATA.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_CRED_DIGITADO_IATA_COM_JUROS.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_CRED_DIGITADO_IATA_SEM_JUROS.getKey().intValue();
		else if (operacao == OperationEnum.OP_CRED_PRIVATE_LABEL.getKey().intValue())
			ret = tipoTransacao == OperationEnum.OP_CRED_PRIVATE_LABEL.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_CRED_PRIVATE_LABEL_DIGITADO.getKey().intValue();
		else if (operacao == OperationEnum.OP_DEB_VOUCHER.getKey().intValue())
			ret = tipoTransacao == OperationEnum.OP_DEB_VOUCHER.getKey().intValue();
		else if (operacao == OperationEnum.OP_CONSULTA_CDC_GENERICO.getKey().intValue())
			ret = tipoTransacao == OperationEnum.OP_CONSULTA_CDC_GENERICO.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_CONSULTA_CDC_SEM_PARC_AVISTA.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_CONSULTA_CDC_COM_PARC_AVISTA.getKey().intValue();
		else if (operacao == OperationEnum.OP_CONSULTA_CARTAO.getKey().intValue())
			ret = true;
		else if (operacao == OperationEnum.OP_CREDITO_CELULAR_AVISTA.getKey().intValue()
				|| operacao == OperationEnum.OP_CREDITO_CELULAR_PARC_ADMINISTRADORA.getKey().intValue()
				|| operacao == OperationEnum.OP_CREDITO_CELULAR_PARC_LOJISTA.getKey().intValue())
			ret = tipoTransacao == OperationEnum.OP_CREDITO.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_CRED_PARC_COM_JUROS.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_CRED_PARC_SEM_JUROS.getKey().intValue();
		else if (operacao == OperationEnum.OP_CONSULTA_DROGAO_COM_CARTAO.getKey().intValue())
			ret = tipoTransacao == OperationEnum.OP_CONSULTA_DROGAO_COM_CARTAO.getKey().intValue();
		else if (operacao == OperationEnum.OP_CONSULTA_DROGAO_COM_CPF.getKey().intValue())
			ret = tipoTransacao == OperationEnum.OP_CONSULTA_DROGAO_COM_CPF.getKey().intValue();
		else if (operacao == OperationEnum.OP_ATIVACAO_CARTAO_PREPAGO.getKey().intValue())
			ret = tipoTransacao == OperationEnum.OP_ATIVACAO_CARTAO_PREPAGO.getKey().intValue();
		else if (operacao == OperationEnum.OP_RECARGA_CARTAO_PREPAGO_POSA.getKey().intValue())
			ret = tipoTransacao == OperationEnum.OP_RECARGA_CARTAO_PREPAGO_POSA.getKey().intValue();
		else if (operacao == OperationEnum.OP_RESGATE_CARTAO_PREPAGO_POSA.getKey().intValue())
			ret = tipoTransacao == OperationEnum.OP_RESGATE_CARTAO_PREPAGO_POSA.getKey().intValue();
		else if (operacao == OperationEnum.OP_QR_CODE_GENERICO.getKey().intValue())
			ret = operacao == tipoTransacao;
		else if (operacao == OperationEnum.OP_PIX_PAYMENT.getKey().intValue())
			ret = operacao == tipoTransacao;
		else if (operacao == OperationEnum.OP_CONSULTA_FINANCIAMENTO_CREDITO.getKey().intValue())
			ret = operacao == tipoTransacao;
		else if (operacao == OperationEnum.OP_CONSULTA_CREDITO_DIGITADO.getKey().intValue())
			ret = operacao == tipoTransacao;
		else if (operacao == OperationEnum.OP_CANCELAMENTO_GENERICO.getKey().intValue()
				|| operacao == OperationEnum.OP_CANCELAMENTO_CRED.getKey().intValue()
				|| operacao == OperationEnum.OP_CANCELAMENTO_DEB.getKey().intValue())
			ret = operacao == tipoTransacao;
		return ret;
	}

	private long getIdentConsulta(final ContextoCTFClient contexto) {
		long ret;
		// Identifier sent back with a consulta. A card consulta yields the authoriser date in
		// milliseconds, or 0 when there is no output or date; any other context yields its
		// hashCode widened to long. Passing the date through Calendar returns the same
		// milliseconds as the Date itself.
		if (contexto.getEntradaIntegracao() != null
				&& contexto.getEntradaIntegracao().getOperacao() == OperationEnum.OP_CONSULTA_CARTAO.getKey()
						.intValue()) {
			if (contexto.getSaidaApiTefC() != null && contexto.getSaidaApiTefC().getDataAutorizadora() != null) {
				final Calendar now = Calendar.getInstance();
				now.setTime(contexto.getSaidaApiTefC().getDataAutorizadora());
				ret = now.getTimeInMillis();
			} else {
				logger.warn("Consulta não efetuada ou data não recuperada, a captura do timestamp não pôde ser realizada");
				ret = 0;
			}
		} else
			ret = contexto.hashCode();
		return ret;
	}

	private SaidaCTFClient getSaidaCTFClientErro(final IdentTerminal terminal, final EntradaCTFClient entrada,
			final boolean multiloja, final boolean temCodigoMultitransacao) {
		// Generic retry response, used when a process reports an error or the output returns
		// ERRO_INTERNO.
		return getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5331", "TENTE NOVAMENTE",
				terminal, entrada, multiloja, temCodigoMultitransacao);
	}

	private SaidaCTFClient getSaidaCTFClientErro(final int codigoRetorno, final String codigoErro, final String mensagem,
			final IdentTerminal terminal, final EntradaCTFClient entrada, final boolean multiloja,
			final boolean temCodigoMultitransacao) {
		// Wraps a single message line for the array overload.
		return getSaidaCTFClientErro(codigoRetorno, codigoErro, new String[] { mensagem }, terminal, entrada, multiloja, temCodigoMultitransacao);
	}

	private SaidaCTFClient getSaidaCTFClientErro(final int codigoRetorno, final String codigoErro,
			final String[] mensagem, final IdentTerminal terminal, final EntradaCTFClient entrada,
			final boolean multiloja, final boolean temCodigoMultitransacao) {
		// Builds every error response: codes and message, the request's operation and coupon, the
		// terminal identity, the multitransaction code when both flags are set and a terminal is
		// present, and a value. It reads the current Contexto, so it relies on the context of the
		// run in progress.
		final SaidaCTFClient ret = new SaidaCTFClient(codigoRetorno, codigoErro, mensagem);
		logger.info("transação recusada: " + terminal + " retorno=" + codigoRetorno + " erro=" + codigoErro);
		if (entrada != null) {
			ret.setOperacao(entrada.getOperacao());
			ret.setDocumento(entrada.getNumeroCupom());
		}
		if (terminal != null) {
			ret.setEstabelecimento(terminal.getEstabelecimento());
			ret.setLoja(terminal.getLoja());
			ret.setTerminal(terminal.getTerminal());
		}
		if (multiloja && temCodigoMultitransacao && terminal != null)
			ret.setCodigoMultitransacao(IdentTerminal.parseCodigoMultitransacao(terminal));
		final EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		// The context's value wins over the request's; with neither, validaSaidaCTFClient sets it
		// to 0.
		if (entradaApiTefC != null && entradaApiTefC.getValorTransacao() != null)
			ret.setValorTransacao(entradaApiTefC.getValorTransacao());
		else if (entrada != null && entrada.getValorTransacao() != null)
			ret.setValorTransacao(entrada.getValorTransacao());
		validaSaidaCTFClient(ret);
		return ret;
	}

	private void validaSaidaCTFClient(final SaidaCTFClient saida) {
		// Replaces nulls in the listed fields with zero, an empty string, or a one-element array
		// holding an empty string, so these fields are never null in a response.
		if (saida.getTaxaJuros() == null)
			saida.setTaxaJuros(new BigDecimal(0));
		if (saida.getValorParcela() == null)
			saida.setValorParcela(new BigDecimal(0));
		if (saida.getValorTransacao() == null)
			saida.setValorTransacao(new BigDecimal(0));
		if (saida.getValorTotal() == null)
			saida.setValorTotal(new BigDecimal(0));
		if (saida.getNomeVan() == null)
			saida.setNomeVan("");
		if (saida.getNomeCliente() == null)
			saida.setNomeCliente("");
		if (saida.getNomeOperacao() == null)
			saida.setNomeOperacao("");
		if (saida.getCodigoAprovacao() == null)
			saida.setCodigoAprovacao("");
		if (saida.getMensagemCTF() == null)
			saida.setMensagemCTF(new String[] {""});
		if (saida.getNomeTransacao() == null)
			saida.setNomeTransacao("");
		if (saida.getStatusTransacao() == null)
			saida.setStatusTransacao("");
	}

	/**
	 * Protected access to the shared static controllers for same-package code.
	 */
	protected ControladorPerifericos getControladorPerifericos() {
		return controladorPerifericos;
	}

	protected ControladorConfCTFClient getControladorConfCTFClient() {
		return controladorConfCTFClient;
	}

	@Deprecated
	public QrCodeGenerator getQrCodeGenerator() {
		// Returns the generator passed to the first getInstancia call.
		return qrCodeGenerator;
	}

	/** Rethrows the given throwable without the compiler requiring it to be declared. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(final Throwable thrown) throws T {
		throw (T) thrown;
	}

}
