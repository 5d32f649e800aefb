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
import java.util.Date;
import java.util.Objects;

public class CTFClientCore {
    private static MinoniaLogger logger;

    private ContextoCTFClient searchContexto = null;

    private CTFClientCore(MinoniaLoggerFactory minoniaLoggerFactory, QrCodeGenerator qrCodeGenerator) throws ExcecaoApiAc {
        CTFClientCore.minoniaLoggerFactory = minoniaLoggerFactory;
        this.qrCodeGenerator = qrCodeGenerator;
    }

    private static MinoniaLoggerFactory minoniaLoggerFactory;

    /**
     * Returns the factory given to the first getInstancia call, or a default one if no instance
     * has been built yet.
     */
    public static synchronized MinoniaLoggerFactory getMinoniaLoggerFactory() {
        if (CTFClientCore.minoniaLoggerFactory == null) {
            return getDefaultFactoryLogger();
        }
        return CTFClientCore.minoniaLoggerFactory;
    }

    private static Boolean log4jHabilitado = null;

    public static MinoniaLoggerFactory getDefaultFactoryLogger() {
        // The log4j probe runs once and its result is cached, but a new factory object is still
        // built on every call.
        if (log4jHabilitado == null) {

            if (!isJUnitTest()) {
                try {
                    // Loading LogManager by name checks whether log4j2 is on the classpath without
                    // linking to it at compile time; if it is absent the null factory is used, so
                    // logging is silently dropped.
                    Class.forName("org.apache.logging.log4j.LogManager");
                    log4jHabilitado = true;
                } catch (ClassNotFoundException ex) {
                    log4jHabilitado = false;
                }
            } else {
                log4jHabilitado = false;
            }

        }

        return log4jHabilitado ? new MinoniaLoggerFactoryLog4j2() : new MinoniaLoggerFactoryNull();
    }

    public static boolean isJUnitTest() {
        final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (final StackTraceElement element : stackTrace) {
            if (element.getClassName().startsWith("org.junit.")) {
                // Any frame whose class is in the org.junit package counts as a test run; other
                // test runners are not detected.
                return true;
            }
        }
        return false;
    }


    public static synchronized CTFClientCore getInstancia(MinoniaLoggerFactory minoniaLoggerFactory, QrCodeGenerator qrCodeGenerator)  throws ExcecaoApiAc {
        try {
            // Everything below runs only for the first caller. Later calls return the existing
            // instance and ignore the factory and generator they pass in.
            if (CTFClientCore.instance == null) {
                CTFClientCore.instance = new CTFClientCore(minoniaLoggerFactory, qrCodeGenerator);
                dataAtual = new Date();
                // The logger has to exist before init(), which writes the version banner through
                // it. If the factory passed in is null, this throws and the catch below then fails
                // on the null logger.
                logger = minoniaLoggerFactory.getLogger(CTFClientCore.class);
                init();


                controladorConfCTFClient = ControladorConfCTFClient.getInstance();
                ConfCTFClient config = Objects.requireNonNull(controladorConfCTFClient).getConfig();

                logger.info("Carregando estrutura de perifericos");
                // With web integration this passes false to the peripheral configuration; every
                // other integration passes true.
                confPerifericos = new ConfiguracaoPerifericos(!(config.isIntegracaoWeb()));
                InternacionalizacaoUtil internacionalizacaoUtil = InternacionalizacaoUtil.getInstance();
                if (confPerifericos.isDisplayExterno()) {
                    internacionalizacaoUtil.setLanguage(new DisplayFisicoCSILanguage());
                }
                logger.info("InternacionalizacaoUtil carregada");

                // Peripherals are connected only for the DLL, web or Android integrations.
                boolean conectaPeriferico = (config.isIntegracaoDll() || config.isIntegracaoWeb() || config.isIntegracaoAndroid());

                controladorPerifericos = new ControladorPerifericos(confPerifericos, conectaPeriferico);
                logger.info("Estrutura de perifericos carregada");
                String diretorioTrabalho = ControladorConfCTFClient.getDiretorioTrabalho();
                // An empty working directory becomes null, so the three persistence classes below
                // all get the same null instead of an empty path.
                diretorioTrabalho = "".equals(diretorioTrabalho) ? null : diretorioTrabalho;
                PersistService.setPathApp(diretorioTrabalho, config.getVersaoPathTerminal());
                ControladorPersistencia.setPathApp(diretorioTrabalho, config.getVersaoPathTerminal());
                ControladorInicioDia.setPathApp(diretorioTrabalho, config.getVersaoPathTerminal());

                // Only one of these branches runs. Web sets up terminal control, Android sets the
                // CMOS pin pad path, and anything else sets pin pad timeouts and may connect the
                // POSTef service.
                if (config.isIntegracaoWeb()) {
                    if (config.isControleTerminais()) {
                        terminalManager = TerminalManager.getInstance();
                    }
                } else if (config.isIntegracaoAndroid()){
                    CMOSPinPad.setPathApp(ControladorConfCTFClient.getDiretorioTrabalho());
                    GenericPinpadController.setSecureCommunication(config.isComunicacaoSeguraPinpad());
                } else {
                    GenericPinpadController.setSecureCommunication(config.isComunicacaoSeguraPinpad());
                    // Pin pad timeouts are changed only when the configuration has a timeout
                    // block; otherwise the controller's own values stay.
                    if(config.getTimeoutPin() != null) {
                        GenericPinpadController.setTimeoutPin(
                                config.getTimeoutPin().getTimeoutDefault(), config.getTimeoutPin().getTimeoutBlocking(),
                                config.getTimeoutPin().getTimeoutNoblocking(),config.getTimeoutPin().getTimeoutStandard());
                    }
                    // POSTef is started and connected only when a client-service block exists and
                    // is enabled.
                    if (null != config.getConfClienteServico() && config.getConfClienteServico().isHabilitado()) {
                        POSTef.init(POSTefServico.class);
                        POSTef.getInstance().conecta();
                    }
                }

                // The CMOS pin pad singleton is created here, after the Android branch has had the
                // chance to set its path.
                CMOSPinPad.getInstance();

                Cache1FUtil.inicializaCache1F(config);

            }
        } catch (ExcecaoApiAc ex) {
            logger.error(ex);
            throw ex;

        } catch (Throwable e) {
            logger.error(e);
        }
        return CTFClientCore.instance;
    }

    private static CTFClientCore instance;
    private static Date dataAtual;
    private final QrCodeGenerator qrCodeGenerator;
    private static ConfiguracaoPerifericos confPerifericos;
    private static ControladorPerifericos controladorPerifericos;
    private static TerminalManager terminalManager;
    private static ControladorConfCTFClient controladorConfCTFClient;

    public static void init() {
        String versao = ControladorConfCTFClient.VERSAO_CLIENT + "-" + ControladorConfCTFClient.VERSAO_CLIENT_DRAFT;
        String dataVersao = ControladorConfCTFClient.DATA_VERSAO;
        logger.info("#########################################");
        logger.info("#  Certificação Cielo    -> C0409       #");
        logger.info("#  Certificação Redecard -> C0138       #");
        logger.info("#  CTFClient versão      -> " + versao + " #");
        logger.info("#  Data versão           -> " + dataVersao + "  #");
        logger.info("#########################################");


        String[] classPathEntries = System.getProperty(
                "java.class.path")
                .split(File.pathSeparator);
        logger.info("ClassPathEntries: " + Arrays.asList(classPathEntries));

    }

    public synchronized void config(ConfCTFClient config) throws ExcecaoApiAc {
        ControladorConfCTFClient.getInstance().save(config);
    }

    public synchronized ConfCTFClient getConfig() throws ExcecaoApiAc {
        return Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
    }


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
        // Exits the JVM with status 0 for every argument, including unknown ones, which print
        // nothing.
        System.exit(0);
    }

    public synchronized SaidaCTFClient efetuarTransacao(IdentTerminal terminal, EntradaCTFClient entrada) {

        // If the last stored context came from a query, the peripherals it held are released
        // before a new transaction starts.
        if (this.searchContexto!=null
                && this.searchContexto.getEntradaIntegracao()!=null
                && this.searchContexto.getEntradaIntegracao().isConsulta()){
            try {
                controladorPerifericos.liberarRecursos(true);
            } catch (ExcecaoPerifericos ex) {
                logger.error("Erro periferico: ", ex);
            }
        }

        // A plain transaction never reuses the stored query context, so null is passed.
        SaidaCTFClient saida = this.efetuarTransacao(terminal, entrada, false, null);
        return saida;
    }

    public synchronized SaidaCTFClient efetuarConsulta(IdentTerminal terminal, EntradaCTFClient entrada) {
        SaidaCTFClient saida = null;
        // Generic debit and credit cannot be queried and are rejected with code 5306 before any
        // peripheral is touched.
        if (entrada.getOperacao() == OperationEnum.OP_DEBITO_GENERICO.getKey() || entrada.getOperacao() == OperationEnum.OP_CREDITO_GENERICO.getKey()) {
            final int errorCode = CodigoRetornoAutomacao.ERRO_INTERNO.getCode();

            saida = getSaidaCTFClientErro(errorCode, "5306", new String[]{"OPERACAO  NAO PERMITIDA"}, terminal, entrada, false, false);
            logger.warn("consulta não habilitada para essa operação.");
            return saida;
        }

        // Peripherals are released before every query, and a failure to release them only gets
        // logged.
        try {
            controladorPerifericos.liberarRecursos(true);
        } catch (ExcecaoPerifericos ex) {
            logger.error("erro ao liberar recusos");
        }
        saida = this.efetuarTransacao(terminal, entrada, true, null);
        return saida;
    }

    public synchronized SaidaCTFClient efetuarTransacao(IdentTerminal terminal, EntradaCTFClient entrada, long identTerm) {
        SaidaCTFClient saida;
        EntradaCTFClientCtrl entradaConsulta;

        // The stored query context is reused only when its identifier equals identTerm and the
        // requested operation belongs to the same transaction group.
        if (this.searchContexto != null && getIdentConsulta(this.searchContexto) == identTerm) {
            if (validaGrupoTransacao(this.searchContexto.getEntradaIntegracao().getOperacao(), entrada.getOperacao())) {
                // The query was made without the final amount, so the amount from this request is
                // copied into the stored context.
                this.searchContexto.getEntradaApiTefC().setValorTransacao(entrada.getValorTransacao());

                entradaConsulta = this.searchContexto.getEntradaIntegracao();

                // consulta de crédito celular: a operação pedida passa para a variante celular equivalente
                if (entradaConsulta.getOperacao() == OperationEnum.OP_CREDITO_CELULAR_AVISTA.getKey() || entradaConsulta.getOperacao() == OperationEnum.OP_CREDITO_CELULAR_PARC_ADMINISTRADORA.getKey() || entradaConsulta.getOperacao() == OperationEnum.OP_CREDITO_CELULAR_PARC_LOJISTA.getKey()) {
                    // For example, OP_CRED_PARC_SEM_JUROS becomes OP_CREDITO_CELULAR_PARC_LOJISTA.
                    // Any other operation is left as it is.
                    if (entrada.getOperacao() == OperationEnum.OP_CREDITO.getKey()) {
                        entrada.setOperacao(OperationEnum.OP_CREDITO_CELULAR_AVISTA.getKey());
                    } else if (entrada.getOperacao() == OperationEnum.OP_CRED_PARC_SEM_JUROS.getKey()) {
                        entrada.setOperacao(OperationEnum.OP_CREDITO_CELULAR_PARC_LOJISTA.getKey());
                    } else if (entrada.getOperacao() == OperationEnum.OP_CRED_PARC_COM_JUROS.getKey()) {
                        entrada.setOperacao(OperationEnum.OP_CREDITO_CELULAR_PARC_ADMINISTRADORA.getKey());
                    }
                }

                logger.info("Transação consulta " + this.searchContexto.getEntradaIntegracao().getOperacao() + " setada para " + entrada.getOperacao());
                saida = this.efetuarTransacao(terminal, entrada, false, this.searchContexto);
            } else {
                logger.info("Execução de transação: Entrada difere da consulta");
                saida = this.efetuarTransacao(terminal, entrada);
            }
        } else {
            logger.info("Execução de transação: Identificador da consulta não encontrado");
            // A nonzero identifier that does not match a pending card query is an error (5365).
            // With an identifier of zero, or no pending card query, the request simply runs as a
            // normal transaction.
            if(identTerm != 0 && this.searchContexto != null &&
                    OperationEnum.OP_CONSULTA_CARTAO.getDescription().equals(this.searchContexto.getTipoOperacao())){

                final int errorCode = CodigoRetornoAutomacao.ERRO_INTERNO.getCode();

                saida = getSaidaCTFClientErro(errorCode, "5365", "IDENTIFICADOR DA CONSULTA NAO ENCONTRADO", terminal, entrada, false, false);

                return saida;
            }
            // The crypto table is cleared only on the path where no query context is reused.
            ControladorCriptografia.limparTabelaCriptografia();

            saida = this.efetuarTransacao(terminal, entrada);
        }

        return saida;
    }

}
