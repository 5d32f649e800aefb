package com.fensaro.ctfclient.servicos;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.MinoniaLoggerFactory;
import br.com.minonia.QrCodeGenerator;
import br.com.minonia.model.constants.CipherSuites;
import br.com.minonia.model.constants.CodigoRetornoAutomacao;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoEntradaCTFClient;
import com.fensaro.ctfclient.integracao.InexistentTeminalException;
import com.fensaro.ctfclient.integracao.Terminal;
import com.fensaro.ctfclient.integracao.TerminalManager;
import com.fensaro.ctfclient.operacoes.ControladorCupons;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.action.ProcessAutenticacaoTerminal;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoMultiTerminal;
import com.fensaro.ctfclient.operacoes.action.ProcessIntegracao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.ControladorInicioDia;
import com.fensaro.ctfclient.operacoes.model.DadosConfirmacaoDesfazimento;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.util.DateUtil;
import com.fensaro.ctfclient.tools.util.PersistService;
import com.fensaro.ctfclient.tools.util.ReflectHelp;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;
import java.util.Collection;
import java.util.Date;
import java.util.Objects;

import lombok.SneakyThrows;

public class CTFClientCore {

    /**
     * Terminal Manager.
     */
    private static TerminalManager terminalManager;

    /**
     * Data atual (utilizada para detecção de mudança de dia).
     */
    private static Date dataAtual;

    private static MinoniaLogger logger;
    private static MinoniaLoggerFactory minoniaLoggerFactory;
    private static ControladorConfCTFClient controladorConfCTFClient;

    private static ControladorPerifericos controladorPerifericos;

    private final QrCodeGenerator qrCodeGenerator;
    
    /**
     * Singleton
     */
    private static CTFClientCore instance;

    /**
     * Contexto guardado da última transação de consulta.
     */
    private ContextoCTFClient searchContexto = null;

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
        // Drops whatever the previous call left in the thread context, so state from another
        // transaction cannot leak into this one. A continued query gets its context back only
        // through contextoCtf, which is set again further down.
        Contexto.limparContexto();

        // Testa mudança de dia
        Date d = new Date();

        // Se mudança de dia inicializa
        if (!DateUtil.equalsData(dataAtual, d)) {
            // dataAtual is static, so the day check and init() are shared by every caller of the
            // class. On the first call dataAtual is still unset, and the check decides whether
            // init() runs before any transaction.
            dataAtual = d;
            logger.info("mudanca de dia detectada");
            init();
        }

        logger.info("Iniciando solicitação de execução da transação");

        SaidaCTFClient saidaCTFClientErro = null;

        boolean integracaoWeb = false; // indica integração web

        IdentTerminal terminalUtilizado = terminal;

        try {
            ConfCTFClient conf = controladorConfCTFClient.getConfig();

            integracaoWeb = conf.isIntegracaoWeb();
            boolean multitransacaoWeb = conf.isMultitransacaoWeb();
            boolean controlarTerminais = conf.isControleTerminais();
            boolean isOrigemDelivery = client.getOrigemTransacao().equals(OrigemTransacaoEnum.TELEFONE);

            boolean multiEC = conf.isMultiEC();

            if (client.isConfigTerminalInterno()) {
                controladorPerifericos.configTerminalInterno(true);
            }

            IdentTerminal terminalOriginal = null;

            // In POS TEF mode the caller's identity is swapped for the configured one. It applies
            // only with HTTPS support on, and never for delivery, web integration or multi-EC.
            boolean isPOSTef = conf.isSuporteHttps() && (!isOrigemDelivery && !integracaoWeb && !multiEC);

            if (isPOSTef) {
                // Saves a copy of the caller's identity before terminal is overwritten. Receipts
                // are copied back to this original identity later, and its cupons are deleted
                // after a confirmation.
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

            int qtdTransacoes = 1;

            if (!integracaoWeb) {
                ConfCTFClient confLocal;
                try {
                    // Reads the configuration again through the singleton, apart from conf. A read
                    // failure ends the call with error 5102, before any terminal is picked or any
                    // peripheral is used.
                    confLocal = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
                } catch (ExcecaoApiAc e) {
                    logger.error("ERRO LENDO ARQUIVO DE CONFIGURAÇÃO DO CTFCLIENT (CONFCLIENTCTF.XML)" + client.getCodigoMultitransacao());
                    return getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5102", "ERRO LENDO ARQUIVO DE CONFIGURAÇÃO DO CTFCLIENT (CONFCLIENTCTF.XML)", terminal, client, false, false);
                }

                if (isOrigemDelivery) {
                    logger.info("Transação configurada para delivery");
                    try {
                        // For delivery, the multitransaction code carries the terminal identity. A
                        // code that does not parse gives error 5369.
                        terminalUtilizado = IdentTerminal.parseIdentTerminal(client.getCodigoMultitransacao());
                    } catch (IllegalArgumentException e) {
                        logger.error("CÓDIGO IDENTIFICADOR DO DELIVERY INVÁLIDO. IDENTIFICADOR: " + client.getCodigoMultitransacao());
                        return getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5369", "CÓDIGO IDENTIFICADOR DO DELIVERY INVALIDO", terminal, client, false, false);
                    }
                } else if (!multiEC) {
                    // completa a identificação com os dados da configuração
                    if (terminal.getEstabelecimento() == null || terminal.getEstabelecimento().trim().isEmpty()) {
                        // Only blank fields are filled from the configuration, so values the
                        // caller sent are kept. A value of spaces only counts as blank.
                        terminal.setEstabelecimento(confLocal.getEstabelecimento());
                    }
                    if (terminal.getLoja() == null || terminal.getLoja().trim().isEmpty()) {
                        terminal.setLoja(confLocal.getLoja());
                    }
                    if (terminal.getTerminal() == null || terminal.getTerminal().trim().isEmpty()) {
                        terminal.setTerminal(confLocal.getTerminal());
                    }
                } else {
                    // Multi-EC takes its identity from the configuration through
                    // configuraTerminalMultiEC. Any identity sent by the caller is ignored for
                    // this route.
                    terminalUtilizado = configuraTerminalMultiEC(confLocal);
                }
            } else {
                logger.debug("transação configurada para múltiplos terminais");
                if (controlarTerminais) {
                    // A later transaction of a sequence (number above 1) that carries a
                    // multitransaction code reuses the terminal that is already active.
                    // Confirmation and undo are excluded here and handled in the last branch.
                    if ((client.getOperacao() != OperationEnum.OP_CONFIRMACAO.getKey())
                            && (client.getOperacao() != OperationEnum.OP_DESFAZIMENTO.getKey())
                            && (client.getOperacao() != OperationEnum.OP_DESFAZIMENTO_TODAS_TRANS.getKey())
                            && (client.getNumeroTransacao() > 1) && (client.getCodigoMultitransacao() != null && !client
                            .getCodigoMultitransacao().trim().isEmpty())) {
                        try {
                            // em multitransação web o identificador é o código da multitransação;
                            // caso contrário, é o nsu do ctf
                            IdentTransacoes trans;
                            if (multitransacaoWeb) {
                                IdentTerminal identTerminal = IdentTerminal.parseIdentTerminal(client
                                        .getCodigoMultitransacao());
                                trans = new IdentTransacoes(identTerminal);
                            } else {
                                trans = new IdentTransacoes(client.getNsuCTF());
                            }

                            // The false argument picks a different lookup from the one-argument
                            // call used for confirmation and undo. If no active terminal matches,
                            // the call ends with error 5368.
                            TerminalTransacoes tt = terminalManager.getTerminalAtivo(trans, false);

                            if (tt.getNumeroTransacoes() > 1) {
                                // A quantity of 0 marks an open multitransaction. In that state
                                // the terminal is not released after confirmation or undo; see the
                                // release check at the end.
                                qtdTransacoes = 0;
                            }

                            terminalDisponivel = tt.getTerminal();
                            terminalUtilizado = terminalDisponivel;
                        } catch (InexistentTeminalException e) {
                            logger.error(e.getMessage());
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
                            // A new sequence takes a free terminal from the pool. If none is left,
                            // the call ends with error 5367.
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
                            // In web multitransaction, a confirmation or single undo while
                            // transactions are still counted keeps the terminal held. Undo of all
                            // transactions leaves qtdTransacoes at 1, so it can release the
                            // terminal.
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
                    // With terminal control off, web integration uses the identity the caller
                    // sent, unchanged.
                    terminalUtilizado = terminal;
                }
            }

            logger.info(
                    "terminal " + terminalUtilizado + " solicita transação " + client.getOperacao() + " com sequencial "
                            + client.getNumeroTransacao() + ". valor= " + client.getValorTransacao());

            SaidaApiTefC saidaApiTefC = null;

            // These control operations, and queries, are not checked for the previous sequence
            // number.
            if ((client.getOperacao() != OperationEnum.OP_CONFIRMACAO.getKey())
                    && (client.getOperacao() != OperationEnum.OP_CONFIRMACAO_PRE_VENDA.getKey())
                    && (client.getOperacao() != OperationEnum.OP_DESFAZIMENTO.getKey())
                    && (client.getOperacao() != OperationEnum.OP_DESFAZIMENTO_TODAS_TRANS.getKey())
                    && (client.getOperacao() != OperationEnum.OP_INICIO_DIA.getKey())
                    && (client.getOperacao() != OperationEnum.OP_ESTATISTICA_MANUAL.getKey())
                    && (client.getOperacao() != OperationEnum.OP_CONFIGURACAO_TERMINAL.getKey()) && !consulta) {
                int numeroTransacao = client.getNumeroTransacao();
                PersistService persistService = PersistService.getInstance();
                // Sequence rule: transaction N is accepted only if data for N-1 is stored for the
                // terminal. For example, number 3 needs key "2" to exist, or the call ends with
                // error 5378. Multi-EC skips this check.
                if ((numeroTransacao > 1) && !multiEC && !persistService.exists(String.valueOf(numeroTransacao - 1), terminalUtilizado)) {
                    return getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5378", "NUMERO TRANS INVALIDO", terminalUtilizado, client, false, false);
                }

                // The first transaction of a web sequence throws away stored confirmation or undo
                // data when confirmarDesfazimento is off. Entries left from an earlier sequence
                // are not carried over.
                if (numeroTransacao == 1 && conf.isIntegracaoWeb()) {
                    boolean confirmarDesfazimento = conf.isConfirmarDesfazimento();
                    if (!confirmarDesfazimento) {
                        try {
                            Collection<Object> entradas = persistService.loadAll(terminalUtilizado);
                            if (entradas != null && !entradas.isEmpty()) {
                                for (Object obj : entradas) {
                                    // Every stored entry is cast to DadosConfirmacaoDesfazimento,
                                    // and its transaction number is used as the key to remove it.
                                    DadosConfirmacaoDesfazimento dadosConfirmacaoDesfazimento = (DadosConfirmacaoDesfazimento) obj;
                                    persistService.remove(Integer.toString(dadosConfirmacaoDesfazimento.getNumeroTransacao()), terminalUtilizado);
                                }
                            }
                        } catch (ExcecaoApiAc e) {
                            logger.error("erro ao remover arquivos .dat: " + e.getMessage());
                        }
                    }
                }
            }

            // For stand-alone and DLL integration, the identity must match the configuration.
            // HTTPS mode is excluded because it has already replaced the identity with the
            // configured one.
            if (!conf.isSuporteHttps() &&
                    (conf.isIntegracaoStandAlone() || conf.isIntegracaoDll())
                    && !isOrigemDelivery && !multiEC && client.getOperacao() != OperationEnum.OP_CONFIGURACAO_TERMINAL.getKey()) {
                if (!validaIdentTerminal(terminalUtilizado)) {
                    saidaCTFClientErro = getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5000", "IDENTIFICADOR DIFERE DA CONFIGURACAO", terminalUtilizado, client, integracaoWeb, multitransacaoWeb);
                    return saidaCTFClientErro;
                }
            }

            EntradaCTFClientCtrl entradaInterna = new EntradaCTFClientCtrl();
            entradaInterna.setMultiTerminal(integracaoWeb);
            entradaInterna.setIdentTerminal(terminalUtilizado);

            // Copia entrada para estrutura interna
            try {
                logger.debug("Refletindo EntradaCTFClient para estrutura interna EntradaCTFClientCtrl");
                // A failed copy is only logged. Processing goes on with whatever fields were
                // filled, and validaEntrada below is the real check on the input.
                ReflectHelp.populate(entradaInterna, client);
            } catch (IllegalAccessException exception) {
                logger.error("Erro ao copiar entrada para estrutura interna: " + exception.getMessage());
            }

            try {
                validaEntrada(entradaInterna, conf);
            } catch (ExcecaoEntradaCTFClient e) {
                saidaCTFClientErro = getSaidaCTFClientErro(e.getRetorno(), e.getErro(), e.getMensagem(), terminalUtilizado, client, false, false);
                return saidaCTFClientErro;
            }

            if ((conf.isIntegracaoStandAlone() || conf.isIntegracaoDll()) && !isOrigemDelivery) {
                String versaoAc = entradaInterna.getVersaoAc();
                if (!validaVersaoAc(versaoAc) && (entradaInterna.getOperacao() != OperationEnum.OP_CONFIGURACAO_TERMINAL.getKey())) {
                    saidaCTFClientErro = getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5326", "VERSAO AC DIFERE DA CONFIGURACAO", terminalUtilizado, client, false, false);
                    return saidaCTFClientErro;
                }
            }

            IdentTerminal identTerminal;

            // This identity is what the API layer sees, and it can differ from terminalUtilizado.
            // For plain local integration it is always the configured terminal.
            if (integracaoWeb || isOrigemDelivery) {
                identTerminal = entradaInterna.getIdentTerminal();
            } else if (multiEC) {
                identTerminal = configuraTerminalMultiEC(conf);
            } else {
                identTerminal = new IdentTerminal(conf.getEstabelecimento(), conf.getLoja(), conf.getTerminal());
            }

            IdentApiTefC identApiTefC = Contexto.getContexto().getIdentApiTefC();
            identApiTefC.setNumeroEstabelecimento(identTerminal.getEstabelecimento());
            identApiTefC.setNumeroLoja(identTerminal.getLoja());
            identApiTefC.setNumeroPdv(identTerminal.getTerminal());
            identApiTefC.setNumeroSites(String.valueOf(conf.getNumeroSites()));
            identApiTefC.setQuantidadeVias(conf.getQuantidadeVias());

            com.fensaro.ctfclient.operacoes.Process process;
            boolean consultaCartao = false;
            // A card query context is not resumed: a fresh process is built from the new input,
            // and bypass is checked after it. Any other saved context replaces the thread context,
            // and its stored input picks the process.
            if (contextoCtf != null) {
                if (OperationEnum.OP_CONSULTA_CARTAO.getDescription().equals(contextoCtf.getTipoOperacao())) {
                    process = getProcess(entradaInterna);
                    consultaCartao = true;
                } else {
                    // continua a transação a partir do contexto recebido
                    Contexto.setContexto(contextoCtf);
                    // The process is chosen from the original input of the saved context. The new
                    // input is then stored in that context in place of the old one.
                    process = getProcess(contextoCtf.getEntradaIntegracao());
                    contextoCtf.setEntradaIntegracao(entradaInterna);
                }
            } else {
                if (conf.getConfPOSTef() != null && conf.getConfPOSTef().isHabilitado()
                        && (entradaInterna.getOperacao() == OperationEnum.OP_CONFIRMACAO.getKey()
                        || entradaInterna.getOperacao() == OperationEnum.OP_DESFAZIMENTO.getKey())) {
                    try {
                        String keyDfat = String.valueOf(entradaInterna.getNumeroTransacao());
                        // A remote POS TEF PIN pad in modes 1 or 4 needs the confirmation or undo
                        // sent by CTF NSU. The NSU, date and original terminal come from data
                        // saved when the transaction was approved. Any failure is logged, and the
                        // original operation is used instead.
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
                        logger.warn("Erro ao restaurar dados persistidos para confirmacao: " + exception.getMessage());
                    }
                }
                process = getProcess(entradaInterna);
            }

            if (consultaCartao) {
                // After a card query, the process can have set the context to bypass. In that case
                // the saved query context is resumed with the new input and coupon number, and
                // control goes to trataByPass.
                if (OperationEnum.OP_BYPASS.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
                    contextoCtf.setTipoOperacao(OperationEnum.OP_BYPASS.getDescription());
                    contextoCtf.setEntradaIntegracao(entradaInterna);
                    contextoCtf.getEntradaApiTefC().setNumeroCupom(entradaInterna.getNumeroCupom());
                    Contexto.setContexto(contextoCtf);
                    trataByPass(entradaInterna);
                }
            }

            if (process != null) {

                entradaInterna.setConsulta(consulta);

                com.fensaro.ctfclient.operacoes.Process processoExecucao;
                // Most processes run wrapped in ProcessIntegracao, with the inner process stored
                // as the subprocess. Multi-terminal credit and terminal authentication run
                // directly.
                if (!(process instanceof ProcessCreditoMultiTerminal) && !(process instanceof ProcessAutenticacaoTerminal)) {
                    ProcessConstructorArguments constructorArguments = new ProcessConstructorArguments(minoniaLoggerFactory, qrCodeGenerator, process.getOperation());
                    processoExecucao = new ProcessIntegracao(constructorArguments, entradaInterna);
                    Contexto.getContexto().setEntradaIntegracao(entradaInterna);
                    Contexto.getContexto().setSubProcess(process);
                } else {
                    logger.info("efetuarTransacao: process: " + process.getClass().getSimpleName());
                    processoExecucao = process;
                }

                Contexto.getContexto().setFinishChipMessage(InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_PINPAD_REMOVE_DEFAULT));

                if (entradaInterna.isCodigoOrigemTransacaoCtrl()) {
                    Contexto.getContexto().getEntradaApiTefC().setOrigemTransacao(entradaInterna.getOrigemTransacao());
                }
                // With no opening date sent, the client date is the current time.
                if (!entradaInterna.isDataAberturaCtrl()) {
                    Contexto.getContexto().getEntradaApiTefC().setDataCliente(new Date());
                } else {
                    Contexto.getContexto().getEntradaApiTefC().setDataCliente(entradaInterna.getDataAbertura());
                }
                Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(entradaInterna.getNumeroTransacao());
                Contexto.getContexto().getEntradaApiTefC().setNumeroCupom(entradaInterna.getNumeroCupom());
                Contexto.getContexto().getEntradaApiTefC().setHashChavePublica(entradaInterna.getHashChavePublica());
                Contexto.getContexto().getEntradaApiTefC().setTimestamp(new Date());
                Contexto.getContexto().getEntradaApiTefC().setListaCifras(CipherSuites.getListCipherSuites());

                executeProcess(processoExecucao);

                // A multi-EC process can choose the merchant while it runs, so the identity is
                // read again from the input after execution.
                if (multiEC) {
                    identTerminal = entradaInterna.getIdentTerminal();
                    terminalUtilizado = entradaInterna.getIdentTerminal();
                }
                // The error is cleared before returning, so it cannot show up on a later call that
                // reuses the same process instance.
                if (process.getErro() != null) {
                    process.setErro(null);
                    // Dados do Processo
                    return getSaidaCTFClientErro(terminalUtilizado, client, integracaoWeb, multitransacaoWeb);
                }

                SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
                // Return codes 0 and 13 count as success. Any other API return with no integration
                // error is sent back as it is. For a web sequence at number 0 or 1, the terminal
                // is released first.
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

                // When an integration error is set, this branch always takes it. The USERCANCEL
                // branch after it can never be reached.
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
                    saidaCTFClientErro = getSaidaCTFClient(saidaApiTefC, entradaInterna.getOperacao(), terminalUtilizado, client, integracaoWeb, multitransacaoWeb);
                    if (consulta) {
                        // Keeps the query context so a later call can continue it, and the caller
                        // gets an identifier for it.
                        searchContexto = Contexto.getContexto();
                        IdentConsulta identConsulta = getIdentConsulta(searchContexto);
                        saidaCTFClientErro.setIdentConsulta(identConsulta);
                    }

                    try {
                        IdentTransacoes transacoes;

                        if (multitransacaoWeb) {
                            // Web multitransactions are keyed by a clone of the terminal identity.
                            // Other transactions are keyed by the CTF NSU of the response.
                            IdentTerminal identTerminal2 = (IdentTerminal) terminalUtilizado.clone();
                            transacoes = new IdentTransacoes(identTerminal2);
                        } else {
                            transacoes = new IdentTransacoes(saidaApiTefC.getNsuCTF());
                        }

                        // A successful business transaction needs a later confirmation or undo, so
                        // its terminal is held and its data is stored. Control operations,
                        // confirmations, undos and queries skip this and go to the cleanup branch.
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
                            EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

                            // An administrative menu operation with API code "F7", or a remote POS
                            // TEF PIN pad, does not reset the identity and does not copy receipts.
                            if (!(client.getOperacao() == OperationEnum.OP_TEF_IP_MENU_ADM.getKey()
                                    && entradaApiTefC.getOperacao().equals("F7"))
                                    && !Contexto.getContexto().isPinpadPOSTefRemoto()) {
                                ConfCTFClient conf2 = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
                                if (!integracaoWeb && !isOrigemDelivery && !multiEC) {
                                    terminalUtilizado = new IdentTerminal(conf2.getEstabelecimento(), conf2.getLoja(), conf2.getTerminal());
                                }

                                if (saidaApiTefC.getNumeroViasCupom() != null) {
                                    identApiTefC.setQuantidadeVias(saidaApiTefC.getNumeroViasCupom());
                                } else {
                                    identApiTefC.setQuantidadeVias(conf2.getQuantidadeVias());
                                }

                                process.getApitef().getCupom();

                                // In HTTPS mode, receipts made under the configured terminal are
                                // copied to the caller's original terminal. Transaction 1 first
                                // deletes that terminal's old receipts.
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

                                saidaCTFClientErro.setCupomCliente(controladorCupons.carregarCupom(identTerminal, "CUPOMCTF.1", client.getNumeroTransacao()));
                                saidaCTFClientErro.setCupomClienteReimpressao(controladorCupons.carregarCupom(identTerminal, "CUPOMCTF.5", client.getNumeroTransacao()));
                                saidaCTFClientErro.setCupomLojista(controladorCupons.carregarCupom(identTerminal, "CUPOMCTF.2", client.getNumeroTransacao()));
                                saidaCTFClientErro.setCupomLojistaReimpressao(controladorCupons.carregarCupom(identTerminal, "CUPOMCTF.6", client.getNumeroTransacao()));
                                saidaCTFClientErro.setCupomReduzido(controladorCupons.carregarCupom(identTerminal, "REDUZIDO.1", client.getNumeroTransacao()));
                                saidaCTFClientErro.setDadosCupom(saidaApiTefC.getDadosCupom());
                            }

                            // The four query operations free the terminal at once. All others hold
                            // it until a confirmation or undo arrives.
                            if (integracaoWeb && controlarTerminais) {
                                // operações de consulta liberam o terminal; as demais aguardam confirmação
                                if ((client.getOperacao() == OperationEnum.OP_CONSULTA_AVS.getKey())
                                        || (client
                                        .getOperacao() == OperationEnum.OP_CONSULTA_VALORES_CREDITO_DIGITAL.getKey())
                                        || (client.getOperacao() == OperationEnum.OP_CONSULTA_FINANCIAMENTO_CREDITO.getKey())
                                        || (client.getOperacao() == OperationEnum.OP_CONSULTA_CREDITO_DIGITADO.getKey())) {
                                    terminalManager.liberaTerminal(terminalDisponivel);
                                } else {
                                    // registra transação solicitada.
                                    terminalManager.aguardandoConfirmacao(transacoes, terminalDisponivel);
                                }
                            }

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

                            // Numbers 0 and below are not stored, so the next transaction's
                            // sequence check and a later confirmation will find nothing for them.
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
                                String numeroTransacao = String.valueOf(client.getNumeroTransacao());
                                PersistService persist = PersistService.getInstance();

                                persist.remove(numeroTransacao, terminalUtilizado);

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
                                terminalManager.liberaTerminal(terminalDisponivel);
                            }
                        }
                    } catch (ExcecaoApiAc e) {
                        // falha ao persistir: desfaz a transação
                        logger.fatal("Erro ao persistir dados de entrada");
                        // A failure to store the data means a later confirmation would have
                        // nothing to use, so the transaction is undone at once. The caller gets
                        // return code 18, error 2001.
                        saidaCTFClientErro = getSaidaCTFClientErro(18, "2001", "TRANSACAO DESFEITA", terminalUtilizado, client, integracaoWeb, multitransacaoWeb);
                        EntradaCTFClient entradaDesfazimento = new EntradaCTFClient();
                        entradaDesfazimento.setOperacao(OperationEnum.OP_DESFAZIMENTO.getKey());
                        entradaDesfazimento.setNumeroTransacao(entradaInterna.getNumeroTransacao());
                        // The undo goes through the two-argument overload, with a new input that
                        // carries only the operation and the transaction number.
                        efetuarTransacao(terminalUtilizado, entradaDesfazimento);
                        return saidaCTFClientErro;
                    }
                }

                if (entradaInterna.getOperacao() == OperationEnum.OP_OUTRAS_TRANSACOES.getKey()) {
                    saidaCTFClientErro.setOperacao(Contexto.getContexto().getOperacao());
                } else {
                    saidaCTFClientErro.setOperacao(entradaInterna.getOperacao());
                }

                saidaCTFClientErro.setNumeroTransacao(client.getNumeroTransacao());

                if (saidaCTFClientErro.getDataVencimentoCartao() == null) {
                    // When no card expiry date is present, "****" is put in its place.
                    saidaCTFClientErro.setDataVencimentoCartao("****");
                }
                saidaCTFClientErro.setEstabelecimento(terminalUtilizado.getEstabelecimento());
                saidaCTFClientErro.setLoja(terminalUtilizado.getLoja());
                saidaCTFClientErro.setTerminal(terminalUtilizado.getTerminal());
            } else {
                saidaCTFClientErro = getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5306", "OPERACAO  NAO PERMITIDA", terminalUtilizado, client, integracaoWeb, multitransacaoWeb);
            }

            return saidaCTFClientErro;
        } finally {
            // Web integration keeps peripherals and the crypto table between calls. Local modes
            // always release them, even after an early return or an exception.
            if (!integracaoWeb) {
                if (!consulta) {
                    ControladorCriptografia.limparTabelaCriptografia();
                }
                boolean liberarRecursosEMV = true;
                if (consulta && saidaCTFClientErro != null) {
                    try {
                        // A successful query keeps the EMV resources for the continuation. That
                        // happens only if the start-of-day data can be read; otherwise they are
                        // released.
                        if (saidaCTFClientErro.getCodigoRetorno() == 00) {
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
                try {
                    logger.debug("Iniciando rotina para liberar recursos");
                    controladorPerifericos.liberarRecursos(liberarRecursosEMV);
                    logger.debug("Rotina de liberação de recursos finalizada");
                    logger.debug("ConfigTerminalInterno: " + client.isConfigTerminalInterno());
                    // Undoes the internal terminal setting that was turned on at the start of the
                    // call.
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
}
