/*
 * Routes a card sale either to a remote mobile POS (POSTef) or to local processing. When the
 * remote path is taken, it turns the POS result into fresh API input/output objects and receipt
 * files. execute returns SUCCESS at once unless POSTef is configured, enabled, and the integration
 * operation is OP_TEF_IP_VENDA_CARTAO. Without a card reader it goes straight to the remote path;
 * otherwise the user chooses. processaTrasacaoRemota registers the payment with the POSTef
 * singleton, waits for a keyboard or POSTef event, and passes the result to preparaRepostaPOSTef,
 * which writes receipts through preparaCupom. The returned string selects the next step.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.postef.EventoPOSTef;
import com.fensaro.ctfclient.tools.devices.postef.POSTef;
import com.fensaro.ctfclient.tools.devices.postef.POSTefListener;
import com.fensaro.ctfclient.tools.devices.postef.model.RegistroPagamento;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.io.File;
import java.io.FileWriter;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;

/**
 * Classe que realiza a conexão com o POSTef.
 *
 */
public class MicPOSTef extends MicAbstractBase {

    /**
     * Mensagem de sucesso
     */
    public static final String SUCCESS = "SUCCESS";
    /**
     * Mensagem de usuário cancelado
     */
    public static final String USER_CANCEL = "USER_CANCEL";

    /**
     * Returned when the mobile POS is unavailable and no local alternative is offered, or when
     * capturing the POSTef event throws.
     */
    public static final String ERROR = "ERROR";

    /**
     * Returned when the user opts for local processing, either from the first menu or from the
     * fallback question.
     */
    public static final String POSTEF_LOCAL = "POSTEF_LOCAL";

    /**
     * Returned once the remote flow ends without cancel or error, including when the captured
     * event is of neither handled kind.
     */
    public static final String POSTEF_REMOTO = "POSTEF_REMOTO";

    /**
     * Método principal da classe.
     *
     * @param processo processo cotexto do processo.
     * @return sucesso
     */
    public String execute(Process processo) throws ExcecaoNaoLocal {

        if (config.getConfPOSTef() == null || !config.getConfPOSTef().isHabilitado() || !isSuportaPOSMovel()) {
            return SUCCESS;
        }

        ControladorPerifericos perifericos = processo.getPerifericos();
        // With no local card reader, remote is the only path, so no local fallback is offered
        // (controleAlternativa false).
        if (tryGetCardReader(processo) == null) {
            contexto.setPinpadPOSTefRemoto(true);
            return processaTrasacaoRemota(processo, false);
        } else {
            LayoutMenu menu = new LayoutMenu(inter.getMessage(MessageEnum.CAPPOSTES_TITLE), true);
            menu.addItem(new ItemMenu(inter.getMessage(MessageEnum.CAPPOSTES_REMOTO), "1"));
            menu.addItem(new ItemMenu(inter.getMessage(MessageEnum.CAPPOSTES_LOCAL), "2"));
            int selecao = perifericos.imprimeMenu(menu);

            if (selecao == -1) {
                return USER_CANCEL;
            } else if (selecao == 1) {
                // The remote pinpad flag is set before the attempt and is not cleared if the
                // fallback later returns POSTEF_LOCAL.
                contexto.setPinpadPOSTefRemoto(true);
                return processaTrasacaoRemota(processo, true);
            } else if (selecao == 2) {
                return POSTEF_LOCAL;
            }
        }
        // Reached when the menu returns a value other than -1, 1 or 2.
        return SUCCESS;
    }

    private String processaTrasacaoRemota(Process processo, boolean controleAlternativa) throws ExcecaoNaoLocal {
        final ControladorPerifericos perifericos = processo.getPerifericos();
        POSTef<?> posTef = POSTef.getInstance();

        // An uninitialized POSTef either offers local payment (when an alternative exists) or
        // shows a message, records TENTE_NOVAMENTE and returns ERROR.
        if (!posTef.isInicializado()) {
            if (controleAlternativa) {
                String titulo[] = {
                        "POS-MOVEL NAO CONECTADO",
                        "CONTINUAR COM PAGAMENTO LOCAL?"
                };

                LayoutMenu menu = new LayoutMenu();
                menu.setTitulo(titulo);

                menu.addItem(new ItemMenu("SIM", "1"));
                menu.addItem(new ItemMenu("NAO", "2"));

                int selecao = perifericos.imprimeMenu(menu);

                // -1 cancels, 1 ("SIM") switches to local, and any other choice logs and cancels.
                if (selecao == -1) {
                    return USER_CANCEL;
                } else if (selecao == 1) {
                    return POSTEF_LOCAL;
                } else {
                    logger.info("client-servico nao inicializado.");
                    return USER_CANCEL;
                }
            } else {
                LayoutDisplay ld = new LayoutDisplay();
                ld.addLinha(new Linha("POS-MOVEL NAO INICIALIZADO OU CONECTADO"));
                perifericos.confirmaDado(ld);
                logger.error("POS-MOVEL nao inicializado ou conectado");
                contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.TENTE_NOVAMENTE, "TENTE NOVAMENTE"));
                return ERROR;
            }
        }

        LayoutDisplay ld = new LayoutDisplay();
        ld.addLinha(new Linha("RECUPERE O PAGAMENTO NO POS-MOVEL"));
        // This layout stays on screen and is handed to capturaPOSTef while waiting for the POS
        // result.
        perifericos.imprimeDisplay(ld);

        // The payment request copies operation, value, installments, opening date and document
        // from the integration input.
        RegistroPagamento pagamento = new RegistroPagamento();
        pagamento.setOperacao(entradaIntegracao.getOperacao());
        pagamento.setValorTransacao(entradaIntegracao.getValorTransacao());
        pagamento.setNumeroParcelas(entradaIntegracao.getNumeroParcelas());
        pagamento.setDataAbertura(entradaIntegracao.getDataAbertura());
        pagamento.setDocumento(entradaIntegracao.getDocumento());
        // Each event emitted by the POSTef for this payment is forwarded to the peripherals
        // controller.
        posTef.registrarPagamento(pagamento, new POSTefListener() {
            public void onEvent(EventoPOSTef evt) {
                perifericos.eventoPOSTef(evt);
            }
        });

        try {
            EventoDispositivoEntrada resultadoPTEF = perifericos.capturaPOSTef(ld);

            if (resultadoPTEF instanceof EventoTeclado) {
                // The VOLTA key resets the POSTef singleton and builds a response with return code
                // 20 and error code "5317", so the context holds a response before USER_CANCEL is
                // returned.
                if (((EventoTeclado) resultadoPTEF).getTeclaFinalizadora().equals("VOLTA")) {
                    POSTef.getInstance().reset();

                    EventoPOSTef retPOSTef = new EventoPOSTef("PER_POSTEF", "");
                    retPOSTef.setCodigoRetorno(20);
                    retPOSTef.setCodigoErro("5317");
                    preparaRepostaPOSTef(retPOSTef);
                    return USER_CANCEL;
                }
            } else if (resultadoPTEF instanceof EventoPOSTef) {
                preparaRepostaPOSTef((EventoPOSTef) resultadoPTEF);
            }
        } catch (ExcecaoNaoLocal e) {
            // A capture failure returns ERROR without preparing any response in the context.
            logger.error("Erro no processamento do evento POSTEF: " + e.getMessage());
            return ERROR;
        }
        return POSTEF_REMOTO;
    }

    /**
     * Replaces the context's input and output with new objects (transaction number 1, CTF timeout
     * 15) before filling them from the POSTef event. A null event leaves those empty objects in
     * place.
     */
    private void preparaRepostaPOSTef(EventoPOSTef retPOSTef) {

        EntradaApiTefC entradaApiTefC = new EntradaApiTefC();
        entradaApiTefC.setNumeroTransacao(1);
        entradaApiTefC.setTimeoutCtf(15);

        SaidaApiTefC saidaApiTefC = new SaidaApiTefC();
        contexto.atualizaEntradaApiTefC(entradaApiTefC);
        contexto.setSaidaApiTefC(saidaApiTefC);

        if (retPOSTef != null) {
            saidaApiTefC.setRetorno(retPOSTef.getCodigoRetorno());

            if (retPOSTef.getCodigoTransacaoCTF() != null) {
                entradaApiTefC.setOperacao(retPOSTef.getCodigoTransacaoCTF());
            }

            if (retPOSTef.getValorTransacao() != null) {
                entradaApiTefC.setValorTransacao(retPOSTef.getValorTransacao());
                saidaApiTefC.setValorTransacao(retPOSTef.getValorTransacao());
            }
            retPOSTef.getNumeroParcelas();
            contexto.setCodigoAutorizadora(retPOSTef.getCodigoAutorizadora());

            if (retPOSTef.getCodigoRespAutorizadora() != null) {
                saidaApiTefC.setCodigoRespostaAutorizadora(retPOSTef.getCodigoRespAutorizadora());
            }

            retPOSTef.getDocumento();

            saidaApiTefC.setNsuCTF(retPOSTef.getNsuCTF());
            saidaApiTefC.setTaxaServico(new BigDecimal(retPOSTef.getTaxaServico()));
            saidaApiTefC.setNsuAutorizacao(retPOSTef.getNsuAutorizadora());
            saidaApiTefC.setCodigoAprovacao(retPOSTef.getCodigoAprovacao());

            // A non-numeric MAC is ignored and leaves the output MAC unset; the error code below
            // is handled the same way.
            if (retPOSTef.getMac() != null) {
                try {
                    saidaApiTefC.setMac(Integer.parseInt(retPOSTef.getMac()));
                } catch (NumberFormatException e) {

                }
            }

            entradaApiTefC.setCnpj(retPOSTef.getCnpj());

            if (retPOSTef.getCodigoErro() != null) {
                try {
                    saidaApiTefC.setCodigoErro(Integer.parseInt(retPOSTef.getCodigoErro()));
                } catch (Exception e) {

                }
            }

            retPOSTef.getDescricaoTransacao();

            if (retPOSTef.getCupomCliente() != null) {
                // Receipt files are named by kind: CUPOMCTF.1 for the client copy, .2 for the
                // establishment copy, .5 and .6 for their reprints, and REDUZIDO.1 for the reduced
                // receipt. Each name gets the two-digit transaction number appended.
                preparaCupom(retPOSTef.getCupomCliente(), "CUPOMCTF.1", entradaApiTefC.getNumeroTransacao());
            }

            if (retPOSTef.getCupomEstabelecimento() != null) {
                preparaCupom(retPOSTef.getCupomEstabelecimento(), "CUPOMCTF.2", entradaApiTefC.getNumeroTransacao());
            }

            if (retPOSTef.getCupomClienteReimpressao() != null) {
                preparaCupom(retPOSTef.getCupomClienteReimpressao(), "CUPOMCTF.5", entradaApiTefC.getNumeroTransacao());
            }

            if (retPOSTef.getCupomEstabelecimentoReimpressao() != null) {
                preparaCupom(retPOSTef.getCupomEstabelecimentoReimpressao(), "CUPOMCTF.6", entradaApiTefC.getNumeroTransacao());
            }

            contexto.setNomeAutorizadora(retPOSTef.getNomeAutorizadora());

            // A numeric VAN code is stored as an int; anything else is kept as an alphanumeric
            // code instead.
            if (retPOSTef.getCodigoVan() != null) {
                try {
                    contexto.setCodigoVan(Integer.parseInt(retPOSTef.getCodigoVan()));
                } catch (Exception e) {
                    contexto.setCodigoVanAlfa(retPOSTef.getCodigoVan());
                }
            }

            contexto.setNomeVan(retPOSTef.getNomeVan());
            if (retPOSTef.getCodigoInstFinanceira() != null && !retPOSTef.getCodigoInstFinanceira().trim().isEmpty()) {
                // This parse is not guarded. A non-blank, non-numeric value throws
                // NumberFormatException out of this method and past the ExcecaoNaoLocal handler in
                // processaTrasacaoRemota.
                contexto.setCodigoInstituicaoFinanceira(Integer.parseInt(retPOSTef.getCodigoInstFinanceira()));
            }

            if (retPOSTef.getNomeInstFinanceira() != null) {
                saidaApiTefC.setNomeInstituicaoFinanceira(retPOSTef.getNomeInstFinanceira());
                contexto.setNomeInstituicaoFinanceira(retPOSTef.getNomeInstFinanceira());
            }

            String dataAutorizadora = retPOSTef.getDataTransacao();
            String horaAutorizadora = retPOSTef.getHoraTransacao();

            if (retPOSTef.getLogomarca() != null) {
                saidaApiTefC.setLogomarca(retPOSTef.getLogomarca());
            }

            if (retPOSTef.getCpf() != null) {
                entradaApiTefC.setCpf(retPOSTef.getCpf());
            }

            if (retPOSTef.getCupomReduzido() != null) {
                preparaCupom(retPOSTef.getCupomReduzido(), "REDUZIDO.1", entradaApiTefC.getNumeroTransacao());
            }

            saidaApiTefC.setDisplayCTF(retPOSTef.getDisplay());
            saidaApiTefC.setNomeBandeiraProduto(retPOSTef.getNomeBandeira());
            saidaApiTefC.setNomeRedeAdquirente(retPOSTef.getNomeRedeAdquirente());

            if (dataAutorizadora != null && horaAutorizadora != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
                try {
                    // Any parse failure is swallowed and leaves the authorizer date unset.
                    saidaApiTefC.setDataAutorizadora(sdf.parse(dataAutorizadora + horaAutorizadora));
                } catch (Exception e) {
                }
            }

            entradaApiTefC.setCodigoTerminalOriginal(retPOSTef.getCodigoTerminal());
            contexto.setModoIntegracaoPOSTef(retPOSTef.getModeloIntegracao());
        }
    }

    /**
     * Writes receipt text to a file under the terminal's directory. Null content writes nothing,
     * and write failures are only logged.
     */
    private void preparaCupom(String conteudoCupom, String nomeArquivo, int numeroTransacao) {
        if (conteudoCupom == null) {
            return;
        }

        try {
            boolean habilitouMultiEC = config.isMultiEC();
            IdentTerminal identTerminal = null;
            // Under multi-EC with integration input present, the terminal identity comes from the
            // integration data; otherwise it comes from the configuration.
            if (entradaIntegracao != null && habilitouMultiEC) {
                identTerminal = contexto.getEntradaIntegracao().getIdentTerminal();
            } else {
                identTerminal = new IdentTerminal(
                        config.getEstabelecimento(),
                        config.getLoja(),
                        config.getTerminal()
                );
            }

            // The directory is the establishment without its first character, then the store, a
            // dot, the terminal and a slash. For example, "01234", "0001", "001" gives
            // "12340001.001/". It is prefixed by the working directory when one is configured.
            String dir = identTerminal.getEstabelecimento().substring(1) + identTerminal.getLoja() + "." + identTerminal.getTerminal() + "/";
            if (ControladorConfCTFClient.getDiretorioTrabalho() != null) {
                dir = ControladorConfCTFClient.getDiretorioTrabalho() + dir;
            }

            // Both backslash and ampersand act as line separators. For example, "A\B&C" is written
            // as three lines: A, B, C.
            conteudoCupom = conteudoCupom.replace('\\', '&');
            String[] linhas = conteudoCupom.split("&");
            // Transaction number 1 is padded to "01", so the client receipt becomes CUPOMCTF.101.
            String stringArquivo = dir + nomeArquivo + StringUtil.completaString(numeroTransacao + "", 2, '0', StringUtil.COMPLETAR_ESQUERDA);
            File arquivoCupom = new File(stringArquivo);
            FileWriter fw = new FileWriter(arquivoCupom);
            for (String linha : linhas) {
                fw.write(linha + "\n");
            }
            fw.close();
        } catch (Exception e) {
            logger.warn("Erro ao escrever o cupom: " + e.getMessage());
        }
    }

    private boolean isSuportaPOSMovel() {
        boolean suportaPOSMovel = false;

        // Only a card sale arriving with integration input qualifies for the mobile POS.
        if (entradaIntegracao != null && entradaIntegracao.getOperacao() == OperationEnum.OP_TEF_IP_VENDA_CARTAO.getKey()) {
            suportaPOSMovel = true;
        }

        return suportaPOSMovel;
    }
}
