/*
 * Loads the CTF client configuration once and then serves it to the rest of the program. The first
 * call to getInstance builds a handler object from the class named in HANDLER, then has that
 * handler read the configuration. All reads, validations and saves are passed on to that single
 * static handler. setHandler must therefore be called before the first successful getInstance, and
 * the static getDiretorioTrabalho works only after getInstance has assigned the handler.
 */
package com.fensaro.ctfclient.config;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.ctfclient.Version;
import br.com.minonia.model.constants.DisplayDelay;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.config.ConfPeriferico;

import java.text.SimpleDateFormat;

/**
 * 
 * Implementação de padrão Singleton para carga das configurações iniciais do CTFClient
 *
 */
public class ControladorConfCTFClient {

    public static final String CTFCLIENT_HOME = "CTFCLIENT_HOME";
    public static final String FABRICANTE_TEF = "MINONIA PROCESSAMENTO DE DADOS";
    public static final String PIN_EMV = "16";
    public static final String VERSAO_REDECARD = "C0138";
    public static final String VERSAO_CIELO = "C0409";
    public static final String DATA_VERSAO = new SimpleDateFormat("dd/MM/yyyy").format(Version.getBuildDate());
    /**
     * Each version part is padded to two digits; for example major 3, minor 1 and patch 12 give
     * "C030112", and draft 5 then makes VERSAO_CLIENT_FULL "C030112D05".
     */
    public static final String VERSAO_CLIENT = String.format("C%02d%02d%02d", Version.getMajor(), Version.getMinor(), Version.getPatch());
    public static final String VERSAO_CLIENT_DRAFT = String.format("D%02d",Version.getDraft());
    public static final String VERSAO_CLIENT_FULL = String.format("%s%s",VERSAO_CLIENT, VERSAO_CLIENT_DRAFT);
    public static final String VERSAO_ESPECIFICACAO_REDECARD = "L0602";
    /** Tempo de delay de exibicao */
    public static final long TIME_OUT_DELAY = DisplayDelay.DELAY_1_5_SECONDS.getValue();
    public static final long TIME_OUT_DELAY_PLATAFORMA_PROMOCIONAL = DisplayDelay.DELAY_5_SECONDS.getValue();
    private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
    /**
     * HANDLER is read only inside the null branch of getInstance, so a value given to setHandler
     * has no effect once an instance exists.
     */
    private static String HANDLER = null;
    private static ControladorConfCTFClient readerConfClientCTF = null;
    private static ConfCTFClientHandler configCTFClintHandler = null;
    private static final String DEFAULT_HANDLER = "com.fensaro.ctfclient.config.ConfCTFClientAutenticacaoHandler";

    private ControladorConfCTFClient() {
        // Mantido privado para implementacao do Singleton.
    }

    /**
     * Implementacao do singleton
     *
     * @throws ExcecaoNaoLocal
     */
    public static synchronized ControladorConfCTFClient getInstance() throws ExcecaoNaoLocal {
        if (readerConfClientCTF == null) {
            logger.info("Inicializando controlador de configuracoes...");
            // With no handler set, the authentication handler class named in DEFAULT_HANDLER is
            // used.
            if (HANDLER == null)
                HANDLER = DEFAULT_HANDLER;

            try {
                // The class must have an accessible no-argument constructor and must implement
                // ConfCTFClientHandler. A missing class, a failed constructor and a failed cast
                // all reach the catch below and become error CCCC03.
                Class<?> handlerClass = Class.forName(HANDLER);
                configCTFClintHandler = (ConfCTFClientHandler) handlerClass.newInstance();
            } catch (Exception e) {
                logger.error("Erro no carregamento da classe de configuracao: {}", e.getMessage());
                throw new ExcecaoNaoLocal(e, "CCCC03", String.format("Erro ao carregar handler: %s", HANDLER));
            }

            // configCTFClintHandler is already assigned at this point, so a later retry after a
            // failed read replaces it with a new handler object.
            ControladorConfCTFClient instancia = new ControladorConfCTFClient();
            // readerConfClientCTF is set only after reader() succeeds, so a failed read is
            // retried on the next call.
            instancia.reader();
            readerConfClientCTF = instancia;
        }

        return readerConfClientCTF;
    }
    
    /**
     * This reads the static handler and does not go through getInstance, so before the handler is
     * loaded the field is still null and the call throws.
     */
    public static String getDiretorioTrabalho() {
        return configCTFClintHandler.getDiretorioTrabalho();
    }

    /**
     * Retorna as configuracoes do CTF
     *
     * @return as configuracoes do CTF.
     */
    public ConfCTFClient getConfig() {
        return configCTFClintHandler.getConfCTFClient();
    }

    /**
     * Reseta os dados de autenticacao
     *
     * @throws ExcecaoApiAc
     */
    public void resetDadosAutenticacao() throws ExcecaoApiAc {
        configCTFClintHandler.resetDadosAutenticacao();
    }

    /**
     * Realiza a leitura do arquivo XML de configuracoes.
     *
     * @throws ExcecaoNaoLocal
     */
    private void reader() throws ExcecaoNaoLocal {
        logger.info("inicializando carga dos parametros de configuracao...");

        try {
            logger.info("inicializando leitura do arquivo de configuracoes");

            logger.info("CTFCLIENT_HOME = " + getDiretorioTrabalho());
            logger.info("SO = " + System.getProperty("os.name").toLowerCase());
            
            // Every exception from the handler's read, including runtime ones, is logged as fatal
            // and wrapped as CCCC01.
            configCTFClintHandler.reader();

            logger.info("Finalizando atualizacao do arquivo de configuracoes...");
        } catch (Exception ex) {
            logger.fatal(ex.getMessage());
            throw new ExcecaoNaoLocal(ex, "CCCC01", "Erro ao ler arquivo de configuracoes");
        }
    }

    /**
     * Salva as configuracoes
     *
     * @param confCTFClient base para salvar as informacoes
     * @throws ExcecaoNaoLocal
     */
    public void save(final ConfCTFClient confCTFClient) throws ExcecaoNaoLocal {
        // The refresh flag comes from the currently loaded config, not from the argument; when it
        // has HTTPS support the handler receives false, and otherwise true.
        this.save(confCTFClient, !getConfig().isSuporteHttps());
    }

    /**
     * Salva as configuracoes
     *
     * @param confCTFClient base para salvar as informacoes
     * @param refreshConfig repassado ao handler de configuracao
     * @throws ExcecaoNaoLocal
     */
    public void save(final ConfCTFClient confCTFClient, final boolean refreshConfig) throws ExcecaoNaoLocal {
        logger.info("Inicializando atualizacao do arquivo de configuracoes...");
        // Any failure while saving is wrapped as CCCC02, and the full stack trace is logged.
        try {
        	configCTFClintHandler.save(confCTFClient, refreshConfig);
        } catch (Exception ex) {
			logger.fatal("", ex);
            throw new ExcecaoNaoLocal(ex, "CCCC02", "Erro ao salvar arquivo de configuracoes");
        }
    }

    /**
     * Valida se o estabelecimento esta preenchido
     */
    public boolean isEstabelecimentoValido() {
        return configCTFClintHandler.isEstabelecimentoValido();
    }

    /**
     * Valida se a loja esta preenchida
     */
    public boolean isLojaValida() {
        return configCTFClintHandler.isLojaValida();
    }

    /**
     * Valida se o terminal esta preenchido
     */
    public boolean isTerminalValido() {
        return configCTFClintHandler.isTerminalValido();
    }

    /**
     * Valida a lista de IP
     */
    public boolean isListaIPValida() {
        return configCTFClintHandler.isListaIPValida();
    }

    public boolean isMultiEc() {
        return configCTFClintHandler.isMultiEc();
    }

    public void configuraPinpad(String tituloPinpadLeitor, String mensagemPinpadLeitor) throws ExcecaoNaoLocal {
        // The card reader and PIN pad settings are set on the object returned by getConfig, which
        // is then saved. The refresh flag for that save is chosen as in save(ConfCTFClient).
        ConfCTFClient confCTFClient = getConfig();

        ConfPeriferico confLeitorCartao = new ConfPeriferico("PARAMS_LEITOR_CARTAO");
        confLeitorCartao.setNomeClasse("com.fensaro.ctfclient.tools.devices.LeitorCartaoHandler");
        // The parameters stay in this order: title, the fixed swipe prompt, then the message.
        confLeitorCartao.setParametros(new String[] { tituloPinpadLeitor, "PASSE O CARTAO",
                mensagemPinpadLeitor });

        confCTFClient.setLeitorCartao(confLeitorCartao);

        ConfPeriferico confPINPad = new ConfPeriferico("PARAMS_PINPAD");
        confPINPad.setNomeClasse("com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad");
        confPINPad.setParametros(new String[] { tituloPinpadLeitor, mensagemPinpadLeitor, "DIGITE A SENHA",
                "PROCESSANDO..." });

        confCTFClient.setPinPad(confPINPad);

        this.save(confCTFClient);
    }

    /**
     * This takes effect only while getInstance has not yet stored an instance.
     */
    public static void setHandler(final String handler) {
        ControladorConfCTFClient.HANDLER = handler;
    }
    
    public ConfCTFClientHandler getHandler() {
    	return configCTFClintHandler;
    }
    
}
