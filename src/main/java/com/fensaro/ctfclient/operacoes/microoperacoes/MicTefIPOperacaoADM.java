/*
 * Shows the administrative operations menu on the terminal's peripherals, runs the chosen
 * operation as a child process through ProcessManager and turns the child's final state into one
 * of the string codes declared below. Most choices follow one pattern: set an operation code on
 * entradaIntegracao, build a Process from the parent's constructor arguments, mark the parent, run
 * it with subProcess and copy its error back to the parent. Two choices work locally instead. The
 * last-receipt reprint moves numbered CUPOMCTF files inside the terminal's working directory. The
 * Fusion check pings the CTF under a temporary terminal identity and lets the user switch Fusion
 * contingency mode. Menu entries are identified by their text, and the integration operation code
 * is saved before dispatch and put back once the chosen branch ends.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessAuto;
import com.fensaro.ctfclient.operacoes.action.ProcessCancelamento;
import com.fensaro.ctfclient.operacoes.action.ProcessConfirmacaoPreAutorizacao;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaCDC;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaSaldo;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaStatusTransacao;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoDigital;
import com.fensaro.ctfclient.operacoes.action.ProcessFidelidadeMilhas;
import com.fensaro.ctfclient.operacoes.action.ProcessPagamentoDinheiroBrPremmia;
import com.fensaro.ctfclient.operacoes.action.ProcessPing;
import com.fensaro.ctfclient.operacoes.action.ProcessPixQuery;
import com.fensaro.ctfclient.operacoes.action.ProcessReimpressaoComprovante;
import com.fensaro.ctfclient.operacoes.action.ProcessResgateBrPremmia;
import com.fensaro.ctfclient.operacoes.action.ProcessResgateFacil;
import com.fensaro.ctfclient.operacoes.action.ProcessResgatePremio;
import com.fensaro.ctfclient.operacoes.action.ProcessTransacoesGenericas;
import com.fensaro.ctfclient.operacoes.action.ProcessValeGas;
import com.fensaro.ctfclient.operacoes.model.ControladorInicioDia;
import com.fensaro.ctfclient.operacoes.model.DadosInicioDia;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.fusion.ControladorFusion;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * Microoperação genérica para menu de operações administrativas de IP.
 */
public class MicTefIPOperacaoADM extends MicAbstractBase {

    /**
     * Result codes returned by execute. USER_CANCEL is returned when the user leaves one of this
     * class's own menus. USER_CANCEL_INTERNAL is returned when a child process ends in
     * Process.STATE_USER_CANCEL. ERROR_AC maps Process.STATE_ERROR_INTEGRATOR_AC.
     */
    public static final String USER_CANCEL_INTERNAL = "USER_CANCEL_INTERNAL";
    public static final String USER_CANCEL = "USER_CANCEL";
    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";
    public static final String ERROR_AC = "ERROR_AC";

    /* (non-Javadoc)
     * @see com.fensaro.ctfclient.operacoes.microoperacoes.MicAbstractBase#execute(com.fensaro.ctfclient.operacoes.Process)
     */
    @Override
    public String execute(Process processo) throws ExcecaoNaoLocal {
        // Flow: read the start-of-day flags, build the numbered menu, wait for a choice, dispatch
        // on the chosen item's text, restore the saved operation code and translate the resulting
        // state. Only the reprint menu's cancel and the Fusion option's invalid key leave before
        // the final mapping.
        ControladorPerifericos perifericos = processo.getPerifericos();

        // The establishment, store and terminal from config identify this terminal both for the
        // start-of-day lookup and for the receipt directory built in the reprint branch.
        String estabelecimento = config.getEstabelecimento();
        String loja = config.getLoja();
        String terminal = config.getTerminal();

        IdentTerminal gmt = new IdentTerminal(estabelecimento, loja, terminal);
        // When no start-of-day data exists for this terminal, dados is null and both optional
        // flags stay false, so the resgate fácil and milhas entries are left out of the menu.
        DadosInicioDia dados = ControladorInicioDia.getInstance().getDadosInicioDia(gmt);

        boolean milhas = false;
        boolean resgateFacil = false;
        if (dados != null) {
            resgateFacil = dados.isResgateFacil();
            milhas = dados.isResgateFidelidadeMilhas();
        }

        // Each localized label is used twice: as the text shown in the menu and as the key the
        // dispatch below compares against the selected item's text. Two options whose labels
        // resolve to the same text would therefore always run the first matching branch.
        String stringOpcoesADM = inter.getMessage(MessageEnum.TIPOPEADM_OP_OPERACOES_ADMINISTRATIVAS);
        String cancelamento = inter.getMessage(MessageEnum.TIPOPEADM_OP_CANCELAMENTO);
        String consultaCDC = inter.getMessage(MessageEnum.TIPOPEADM_OP_CONSULTA_CDC);
        String voucher = inter.getMessage(MessageEnum.TIPOPEADM_OP_VOUCHER);
        String captuAutorizacao = inter.getMessage(MessageEnum.TIPOPEADM_OP_CAPTURA_AUTORIZACAO);
        String recargaCelular = inter.getMessage(MessageEnum.TIPOPEADM_OP_RECARGA_CELULAR);
        String reimpressao = inter.getMessage(MessageEnum.TIPOPEADM_OP_REIMPRESSAO);
        String consultaSaldo = inter.getMessage(MessageEnum.TIPOPEADM_OP_CONSULTA_SALDO);
        String premios = inter.getMessage(MessageEnum.TIPOPEADM_OP_RESGATE_DE_PREMIO);
        String comunicacaoFusion = inter.getMessage(MessageEnum.TIPOPEADM_OP_COMUNICACAO_FUSION);
        String valeGas = inter.getMessage(MessageEnum.TIPOPEADM_OP_VALE_GAS);
        String extratoResgateFacil = inter.getMessage(MessageEnum.TIPOPEADM_OP_MENU_EXTRATO_RESGATE_FACIL);
        String consultaMilhas = inter.getMessage(MessageEnum.TIPOPEADM_OP_CONSULTA_FIDELIDADE_MILHAS);
        String cashPremmia = inter.getMessage(MessageEnum.TIPOPEADM_OP_CASH_PREMMIA);
        String resgatePremio = inter.getMessage(MessageEnum.TIPOPEADM_OP_RESGATE_BR_PREMMIA);
        String consultaPix = inter.getMessage(MessageEnum.TIPOPEADM_OP_CONSULTA_PIX);
        String consultaStatusTransacao = inter.getMessage(MessageEnum.TIPOPEADM_OP_CONSULTA_STATUS_TRANSACAO);
        String auto = inter.getMessage(MessageEnum.TIPOPEADM_OP_AUTO);

        // Item numbers are handed out in insertion order starting at 1, so the thirteen fixed
        // entries always take 1 to 13.
        int contadorItem = 1;

        // Montar menu com funções diponiveis na IP.
        LayoutMenu menu = new LayoutMenu(stringOpcoesADM, true);
        menu.addItem(new ItemMenu(cancelamento, String.valueOf(contadorItem++)));
        menu.addItem(new ItemMenu(consultaCDC, String.valueOf(contadorItem++)));
        menu.addItem(new ItemMenu(voucher, String.valueOf(contadorItem++)));
        menu.addItem(new ItemMenu(captuAutorizacao, String.valueOf(contadorItem++)));
        menu.addItem(new ItemMenu(recargaCelular, String.valueOf(contadorItem++)));
        menu.addItem(new ItemMenu(reimpressao, String.valueOf(contadorItem++)));
        menu.addItem(new ItemMenu(consultaSaldo, String.valueOf(contadorItem++)));
        menu.addItem(new ItemMenu(premios, String.valueOf(contadorItem++)));
        menu.addItem(new ItemMenu(comunicacaoFusion, String.valueOf(contadorItem++)));
        menu.addItem(new ItemMenu(valeGas, String.valueOf(contadorItem++)));
        menu.addItem(new ItemMenu(cashPremmia, String.valueOf(contadorItem++)));
        menu.addItem(new ItemMenu(resgatePremio, String.valueOf(contadorItem++)));
        menu.addItem(new ItemMenu(consultaPix, String.valueOf(contadorItem++)));

        // O contadorItem deve continuar automaticamente após a numeração das operações administrativas sem 'furo'.
        if (resgateFacil) {
            // The optional entries take the next free numbers, so the last two entries shift. With
            // both flags false, status is 14 and auto is 15. With both true, extrato is 14, milhas
            // 15, status 16 and auto 17.
            menu.addItem(new ItemMenu(extratoResgateFacil, Integer.toString(contadorItem++)));
        }

        if (milhas) {
            menu.addItem(new ItemMenu(consultaMilhas, Integer.toString(contadorItem++)));
        }

        menu.addItem(new ItemMenu(consultaStatusTransacao, Integer.toString(contadorItem++)));
        menu.addItem(new ItemMenu(auto, Integer.toString(contadorItem++)));

        // Fim das chamadas aos itens de menu.
        int selecionado = perifericos.imprimeMenu(menu);
        // imprimeMenu returns -1 when the user leaves the menu; otherwise the value is used as a
        // one-based position in the item list.
        if (selecionado == -1) {
            return USER_CANCEL;
        }

        // Starts as SUCCESS, so a child state that matches none of the four mapped states at the
        // end still yields SUCCESS.
        String retorno = SUCCESS;

        ProcessManager processManager = ProcessManager.getInstance();

        // Guarda a operação que estava no processo
        int bkpOperacao = entradaIntegracao.getOperacao();

        // Stays at STATE_SUCESS if no branch matches the selected text.
        int estadoSubProcesso = Process.STATE_SUCESS;

        List<ItemMenu> listaItens = menu.getItens();
        // The menu numbers start at 1 while the list is zero-based, hence the minus one; selection
        // 1 maps to the cancelamento item at index 0.
        ItemMenu itemSelecionado = listaItens.get(selecionado - 1);

        // "Cancelamento"
        if (itemSelecionado.getTexto().equalsIgnoreCase(cancelamento)) {

            // Only this comparison ignores case; every other option is matched with an exact
            // equals.
            this.entradaIntegracao.setOperacao(OperationEnum.OP_CANCELAMENTO_GENERICO.getKey());

            ProcessConstructorArguments processCA = processo.getProcessConstructorArguments();

            int numeroTran = entradaIntegracao.getNumeroTransacao();
            ProcessCancelamento processCancelamento = new ProcessCancelamento(processCA, numeroTran);
            processCancelamento.setParent(processo);

            // The child is registered under the parent's id, and its error and state are read as
            // soon as subProcess returns, so the branch relies on the child having finished by
            // then.
            processManager.subProcess(processo.getIdProcess(), processCancelamento);
            processo.setErro(processCancelamento.getErro());
            estadoSubProcesso = processCancelamento.getState();

        } else if (itemSelecionado.getTexto().equals(consultaCDC)) { // "Consulta CDC"

            // The transaction number is cleared before the CDC query, so the child receives
            // entradaIntegracao with transaction 0 rather than whatever the caller had set.
            this.entradaIntegracao.setNumeroTransacao(0);
            this.entradaIntegracao.setOperacao(OperationEnum.OP_CONSULTA_CDC_GENERICO.getKey());

            ProcessConstructorArguments processCA = processo.getProcessConstructorArguments();
            ProcessConsultaCDC processconsultaCDC = new ProcessConsultaCDC(processCA, entradaIntegracao);
            processconsultaCDC.setParent(processo);

            processManager.subProcess(processo.getIdProcess(), processconsultaCDC);
            processo.setErro(processconsultaCDC.getErro());
            estadoSubProcesso = processconsultaCDC.getState();

        } else if (itemSelecionado.getTexto().equals(voucher)) { // "Voucher"

            this.entradaIntegracao.setOperacao(OperationEnum.OP_DEB_VOUCHER.getKey());

            ProcessConstructorArguments processCA = processo.getProcessConstructorArguments();

            int numeroTran = entradaIntegracao.getNumeroTransacao();
            // The voucher debit runs through the generic transaction process, told which operation
            // to perform by the OP_DEB_VOUCHER description as well as by the operation code set
            // above.
            ProcessTransacoesGenericas transGenericas = new ProcessTransacoesGenericas(processCA, numeroTran,
                    entradaIntegracao, OperationEnum.OP_DEB_VOUCHER.getDescription());

            transGenericas.setParent(processo);
            processManager.subProcess(processo.getIdProcess(), transGenericas);
            processo.setErro(transGenericas.getErro());
            estadoSubProcesso = transGenericas.getState();

        } else if (itemSelecionado.getTexto().equals(captuAutorizacao)) { // "Captura da Autorização"

            this.entradaIntegracao.setOperacao(OperationEnum.OP_CONFIRMACAO_PRE_AUT_GENERICO.getKey());

            ProcessConstructorArguments processCA = processo.getProcessConstructorArguments();

            int numeroTran = entradaIntegracao.getNumeroTransacao();
            // The pre-authorization capture gets only the current transaction number; unlike most
            // siblings it is not handed entradaIntegracao directly.
            ProcessConfirmacaoPreAutorizacao preAu = new ProcessConfirmacaoPreAutorizacao(processCA, numeroTran);

            preAu.setParent(processo);
            processManager.subProcess(processo.getIdProcess(), preAu);
            processo.setErro(preAu.getErro());
            estadoSubProcesso = preAu.getState();

        } else if (itemSelecionado.getTexto().equals(recargaCelular)) { // "Recarga Celular"

            this.entradaIntegracao.setOperacao(OperationEnum.OP_COMPRA_CREDITO_DIGITAL.getKey());

            ProcessConstructorArguments processCA = processo.getProcessConstructorArguments();

            int numeroTran = entradaIntegracao.getNumeroTransacao();
            // Mobile top-up is driven by the digital-credit purchase operation code and
            // description.
            ProcessCreditoDigital creditoD = new ProcessCreditoDigital(processCA, entradaIntegracao, numeroTran,
                    OperationEnum.OP_COMPRA_CREDITO_DIGITAL.getDescription());

            creditoD.setParent(processo);
            processManager.subProcess(processo.getIdProcess(), creditoD);
            processo.setErro(creditoD.getErro());
            estadoSubProcesso = creditoD.getState();

        } else if (itemSelecionado.getTexto().equals(reimpressao)) { // "Reimpressao"

            // Menu para seleção
            LayoutMenu menuReimpressao = new LayoutMenu("OPERACOES DE REIMPRESSAO", true);
            // This submenu uses fixed texts and numbers, and the branch below compares the
            // returned number rather than the text.
            menuReimpressao.addItem(new ItemMenu("ULTIMO COMPROVANTE", "1"));
            menuReimpressao.addItem(new ItemMenu("OUTROS COMPROVANTES", "2"));

            selecionado = perifericos.imprimeMenu(menuReimpressao);
            if (selecionado == -1) {
                // No operation code has been changed on this path yet, so returning here without
                // the restore at the end leaves entradaIntegracao as the caller had it.
                return USER_CANCEL;
            }

            // Any choice other than 1 is treated as "other receipts".
            if (selecionado == 1) {

                // Caminho para o cupom
                String estabelecimento1 = gmt.getEstabelecimento();
                // The first character of the establishment code is dropped to form the directory
                // name (kept with path version 1). An empty code makes substring throw.
                String nomeEstabelecimento = estabelecimento1.substring(config.getVersaoPathTerminal() == 1 ? 0 : 1);
                String loja2 = gmt.getLoja();
                String terminal2 = gmt.getTerminal();
                String caminho = nomeEstabelecimento + loja2 + "." + terminal2 + "/";

                // The working directory is prefixed by plain concatenation, so it has to end with
                // a separator for the result to be a valid path; when it is null the path stays
                // relative.
                if (ControladorConfCTFClient.getDiretorioTrabalho() != null) {
                    caminho = ControladorConfCTFClient.getDiretorioTrabalho() + caminho;
                }

                // Encontrar último cupom
                boolean terminou = false;
                // Scans CUPOMCTF.3 files upward from number 1 until the next number is missing.
                // Example: with 01, 02 and 03 present and 04 absent, the counter stops at 3.
                int contador = 1;
                while (!terminou) {
                    String cupom3 = caminho + "CUPOMCTF.3" + StringUtil.completaString(String.valueOf(contador), 2, '0',
                            StringUtil.COMPLETAR_ESQUERDA);
                    File c3 = new File(cupom3);
                    // If CUPOMCTF.301 itself is missing there is no last receipt to reprint, and
                    // control falls to the other-receipts process instead.
                    if (c3.exists()) {
                        int j = contador + 1;
                        String cupom3Prox = caminho + "CUPOMCTF.3"
                                + StringUtil.completaString(String.valueOf(j), 2, '0', StringUtil.COMPLETAR_ESQUERDA);
                        File c3Prox = new File(cupom3Prox);
                        if (c3Prox.exists()) {
                            // The next file exists, so the scan advances and checks it on the next
                            // pass.
                            contador = j;
                        } else {
                            // Sobrescreve o cupom inicial com o último cupom encontrado
                            if (contador > 1) {

                                // When the last receipt is not already number 01, it is moved onto
                                // 01. In the example, CUPOMCTF.303 replaces CUPOMCTF.301 and is
                                // deleted by copiaCupom, leaving the last receipt always at number
                                // 01.
                                String cupom3_1 = caminho + "CUPOMCTF.3"
                                        + StringUtil.completaString("1", 2, '0', StringUtil.COMPLETAR_ESQUERDA);
                                File cupom3_1File = new File(cupom3_1);
                                copiaCupom(c3, cupom3_1File);

                                // Se houver cupom 4 correspondente, atualiza o cupom inicial.
                                String cupom4 = caminho + "CUPOMCTF.4"
                                        + StringUtil.completaString(String.valueOf(contador), 2, '0', StringUtil.COMPLETAR_ESQUERDA);
                                File c4 = new File(cupom4);

                                String cupom4_1 = caminho + "CUPOMCTF.4"
                                        + StringUtil.completaString("1", 2, '0', StringUtil.COMPLETAR_ESQUERDA);
                                File cupom4_1File = new File(cupom4_1);

                                // The matching CUPOMCTF.4 file is moved only if it exists; a
                                // leftover CUPOMCTF.401 is otherwise kept as it was.
                                if (c4.exists()) {
                                    copiaCupom(c4, cupom4_1File);
                                }
                            }

                            // Constroi a saida para indicar que foi sucesso
                            SaidaApiTefC saida = new SaidaApiTefC();
                            // Return code 0 in the shared context marks the reprint as done, and
                            // entry operation "F7" is recorded for the parent to read. No child
                            // process runs on this path.
                            saida.setRetorno(0);
                            contexto.setSaidaApiTefC(saida);

                            // Atualiza entrada
                            EntradaApiTefC entrada = new EntradaApiTefC();
                            entrada.setOperacao("F7");
                            contexto.atualizaEntradaApiTefC(entrada);

                            estadoSubProcesso = Process.STATE_SUCESS;

                            terminou = true;
                        }
                    } else {
                        // Only reached when no numbered receipt 01 exists; the loop ends in both
                        // this case and the one above.
                        estadoSubProcesso = executaReimpressaoOutrosComprovantes(processo);

                        terminou = true;
                    }
                }

            } else {
                estadoSubProcesso = executaReimpressaoOutrosComprovantes(processo);
            }

        } else if (itemSelecionado.getTexto().equals(consultaSaldo)) { // "Consulta Saldo"

            // As with the CDC query, the transaction number is cleared before the balance query is
            // built.
            this.entradaIntegracao.setNumeroTransacao(0);
            this.entradaIntegracao.setOperacao(OperationEnum.OP_CONSULTA_SAQUE_CREDITO.getKey());

            ProcessConstructorArguments processCA = processo.getProcessConstructorArguments();

            ProcessConsultaSaldo processConsultaSaldo = new ProcessConsultaSaldo(processCA, entradaIntegracao,
                    OperationEnum.OP_CONSULTA_SAQUE_CREDITO.getDescription());

            processConsultaSaldo.setParent(processo);
            processManager.subProcess(processo.getIdProcess(), processConsultaSaldo);
            processo.setErro(processConsultaSaldo.getErro());
            estadoSubProcesso = processConsultaSaldo.getState();

        } else if (itemSelecionado.getTexto().equals(premios)) { // "Resgate de Premios"

            this.entradaIntegracao.setOperacao(OperationEnum.OP_RESGATE_PREMIO.getKey());

            ProcessConstructorArguments processCA = processo.getProcessConstructorArguments();

            // The third argument is passed as the literal 1, as it is for the vale gás process
            // below.
            ProcessResgatePremio processResgatePremio = new ProcessResgatePremio(processCA, entradaIntegracao, 1);
            processResgatePremio.setParent(processo);

            processManager.subProcess(processo.getIdProcess(), processResgatePremio);
            processo.setErro(processResgatePremio.getErro());
            estadoSubProcesso = processResgatePremio.getState();

        } else if (itemSelecionado.getTexto().equals(comunicacaoFusion)) { // "Comunicação Fusion"

            // Operação interna: sempre termina com sucesso.
            estadoSubProcesso = Process.STATE_SUCESS;

            // A null address or port 0 counts as unconfigured; only a message is shown for 1500,
            // and the check and mode switch are skipped.
            if ((config.getIpFusion() == null) || (config.getPortaFusion() == 0)) {
                logger.info("Fusion não configurado");

                LayoutDisplay layout = new LayoutDisplay();
                layout.addLinha(new Linha("FUSION NAO CONFIGURADO"));
                layout.setDelay(1500);
                perifericos.imprimeDisplay(layout);
            } else {

                LayoutDisplay layoutStatus = new LayoutDisplay();

                // The same layout object collects lines, so the second display also shows this
                // first line above the two added later.
                layoutStatus.addLinha(new Linha("VERIFICANDO STATUS CTF..."));
                perifericos.imprimeDisplay(layoutStatus);

                // The CTF check temporarily changes the terminal identity on entradaIntegracao and
                // restores it before returning.
                boolean ctfOk = testaComunicacaoCTF(processo);

                layoutStatus.addLinha(new Linha("VERIFICANDO STATUS CONEXAO"));
                layoutStatus.addLinha(new Linha("CONCENTRADOR DE BOMBAS..."));
                perifericos.imprimeDisplay(layoutStatus);

                // Parameters are set on ControladorFusion before getInstancia is called, so the
                // instance used for eco sees the current config.
                ControladorFusion.setParametrosInicializacao(config.getIpFusion(), config.getPortaFusion());
                boolean fusionOk = ControladorFusion.getInstancia().eco();
                logger.info("Comunicação com o Fusion: " + fusionOk);
                LayoutDisplay layout = new LayoutDisplay();
                // The trailing spaces in these labels line up the SIM/NAO answers in one column on
                // the display.
                String linha = "COMUNICACAO COM O CTF:      ";

                linha = linha.concat(ctfOk ? "SIM" : "NAO");
                layout.addLinha(new Linha(linha));

                linha = "COMUNICACAO COM O FUSION:   ";
                linha = linha.concat(fusionOk ? "SIM" : "NAO");
                layout.addLinha(new Linha(linha));

                linha = "UTILIZANDO CONTINGENCIA:    ";
                // The contingency flag is read from ControladorFusion each time, so the "(ATUAL)"
                // marker below follows the mode in effect before the user chooses.
                linha = linha.concat(ControladorFusion.isModoContingencia() ? "SIM" : "NAO");
                layout.addLinha(new Linha(linha));

                layout.addLinha(new Linha(""));
                layout.addLinha(new Linha(""));

                layout.addLinha(new Linha("SELECIONE A CONFIGURACAO DESEJADA"));
                layout.addLinha(new Linha(""));

                linha = "[1] - UTILIZAR FUSION ";
                linha = linha.concat(ControladorFusion.isModoContingencia() ? "" : "(ATUAL)");
                layout.addLinha(new Linha(linha));

                linha = "[2] - UTILIZAR CONTINGENCIA ";
                linha = linha.concat(ControladorFusion.isModoContingencia() ? "(ATUAL)" : "");
                layout.addLinha(new Linha(linha));

                ConstantesApiAc.TipoCampo mask = ConstantesApiAc.CAP_QUESTIONAMENTO_CONTINGENCIA_FUSION;
                // Reads one key through the contingency question field type; the result is cast to
                // EventoTeclado.
                EventoTeclado keyEvent = (EventoTeclado) perifericos.capturaDado(layout, true, mask);

                String key;

                // Pressing VOLTA keeps the current mode and goes straight to the success output
                // below.
                if (keyEvent.getTeclaFinalizadora().equals("VOLTA")) {
                    logger.info("Tecla volta pressionada");
                } else {

                    key = keyEvent.getStringLida();

                    if (key.equals("1")) {
                        // false selects Fusion integration and true selects contingency mode; the
                        // info screen then stays for 1500.
                        ControladorFusion.setModoContingencia(false);

                        LayoutDisplay layoutInfo = new LayoutDisplay();
                        layoutInfo.addLinha(new Linha("APLICATIVO UTILIZARA"));
                        layoutInfo.addLinha(new Linha("INTEGRACAO FUSION"));
                        layoutInfo.setDelay(1500);

                        perifericos.imprimeDisplay(layoutInfo);

                    } else if (key.equals("2")) {
                        ControladorFusion.setModoContingencia(true);

                        LayoutDisplay layoutInfo = new LayoutDisplay();
                        layoutInfo.addLinha(new Linha("APLICATIVO ENTROU EM"));
                        layoutInfo.addLinha(new Linha("MODO DE CONTINGENCIA"));
                        layoutInfo.setDelay(1500);

                        perifericos.imprimeDisplay(layoutInfo);
                    } else {
                        // Any other key escapes execute as an unchecked exception, before the
                        // result is recorded in the context.
                        throw new IllegalArgumentException("opção inválida");
                    }
                }
            }

            // Both the configured and unconfigured paths record return code 0 and entry operation
            // "6N" in the context.
            SaidaApiTefC saida = new SaidaApiTefC();
            saida.setRetorno(0);
            contexto.setSaidaApiTefC(saida);

            // Atualiza entrada
            EntradaApiTefC entrada = new EntradaApiTefC();
            entrada.setOperacao("6N");
            contexto.atualizaEntradaApiTefC(entrada);

        } else if (itemSelecionado.getTexto().equals(valeGas)) { // "Vale Gas"

            ProcessConstructorArguments processCA = processo.getProcessConstructorArguments();

            // The coupon number from the integration input is passed to the vale gás process as
            // its cancellation identifier; this branch leaves the operation code unchanged.
            String identificadorCanelamento = entradaIntegracao.getNumeroCupom();

            ProcessValeGas processValeGas = new ProcessValeGas(processCA, entradaIntegracao, 1, identificadorCanelamento);
            processValeGas.setParent(processo);

            processManager.subProcess(processo.getIdProcess(), processValeGas);
            processo.setErro(processValeGas.getErro());
            estadoSubProcesso = processValeGas.getState();

        } else if (itemSelecionado.getTexto().equals(consultaStatusTransacao)) { // "Consulta Status Transacao"

            ProcessConstructorArguments processCA = processo.getProcessConstructorArguments();
            // The status query and the auto option below also keep the caller's operation code;
            // only the child's input differs.
            ProcessConsultaStatusTransacao ctransacao = new ProcessConsultaStatusTransacao(processCA,
                    entradaIntegracao);
            ctransacao.setParent(processo);

            processManager.subProcess(processo.getIdProcess(), ctransacao);
            processo.setErro(ctransacao.getErro());
            estadoSubProcesso = ctransacao.getState();

        } else if (itemSelecionado.getTexto().equals(auto)) { // "Auto"

            ProcessConstructorArguments processCA = processo.getProcessConstructorArguments();
            ProcessAuto cauto = new ProcessAuto(processCA, OperationEnum.OP_AUTO.getDescription());
            cauto.setParent(processo);

            processManager.subProcess(processo.getIdProcess(), cauto);
            processo.setErro(cauto.getErro());
            estadoSubProcesso = cauto.getState();

        }

        // Fim atendimento de mecanismos anteriores ao resgate fácil.
        if (itemSelecionado.getTexto().equals(extratoResgateFacil)) {

            // Seta o tipo de operação no contexto de ciclo de vida
            contexto.setTipoOperacao(OperationEnum.OP_RESGATE_FACIL_EXTRATO.getDescription());

            // This second if-chain runs after the first one has finished; a single selected text
            // can match only one label, so at most one branch from both chains runs. Instead of
            // changing the operation code, this branch records the extrato operation description
            // in contexto.
            ProcessConstructorArguments processCA = processo.getProcessConstructorArguments();

            int numeroTran = entradaIntegracao.getNumeroTransacao();
            // The extrato process receives the caller's current transaction number.
            ProcessResgateFacil processResgFacil = new ProcessResgateFacil(processCA, numeroTran);
            processResgFacil.setParent(processo);

            processManager.subProcess(processo.getIdProcess(), processResgFacil);
            processo.setErro(processResgFacil.getErro());

            estadoSubProcesso = processResgFacil.getState();
        } else if (itemSelecionado.getTexto().equals(consultaMilhas)) {

            ProcessConstructorArguments processCA = processo.getProcessConstructorArguments();

            // Only offered when the start-of-day data enabled milhas, since the item is otherwise
            // absent from the menu.
            ProcessFidelidadeMilhas fidelidade = new ProcessFidelidadeMilhas(processCA, entradaIntegracao,
                    OperationEnum.OP_CONSULTA_FIDELIDADE_MILHAS.getDescription());
            fidelidade.setParent(processo);

            processManager.subProcess(processo.getIdProcess(), fidelidade);
            processo.setErro(fidelidade.getErro());

            estadoSubProcesso = fidelidade.getState();
        } else if (itemSelecionado.getTexto().equals(cashPremmia)) {

            // Both Premmia branches set their operation code on entradaIntegracao but build the
            // child from the constructor arguments alone.
            this.entradaIntegracao.setOperacao(OperationEnum.OP_PAGAMENTO_DINHEIRO_BR_PREMMIA.getKey());

            ProcessConstructorArguments constructorArguments = processo.getProcessConstructorArguments();

            ProcessPagamentoDinheiroBrPremmia processCashPremmia = new ProcessPagamentoDinheiroBrPremmia(
                    constructorArguments);
            processCashPremmia.setParent(processo);

            processManager.subProcess(processo.getIdProcess(), processCashPremmia);
            processo.setErro(processCashPremmia.getErro());

            estadoSubProcesso = processCashPremmia.getState();
        } else if (itemSelecionado.getTexto().equals(resgatePremio)) {

            this.entradaIntegracao.setOperacao(OperationEnum.OP_RESGATE_BR_PREMMIA.getKey());

            ProcessConstructorArguments constructorArguments = processo.getProcessConstructorArguments();

            ProcessResgateBrPremmia processResgateBrPremmia = new ProcessResgateBrPremmia(constructorArguments);
            processResgateBrPremmia.setParent(processo);

            processManager.subProcess(processo.getIdProcess(), processResgateBrPremmia);
            processo.setErro(processResgateBrPremmia.getErro());

            estadoSubProcesso = processResgateBrPremmia.getState();
        } else if (itemSelecionado.getTexto().equals(consultaPix)) {

            ProcessConstructorArguments processCA = processo.getProcessConstructorArguments();
            // The PIX query is built from the constructor arguments alone and leaves the operation
            // code unchanged.
            ProcessPixQuery pix = new ProcessPixQuery(processCA);
            pix.setParent(processo);

            processManager.subProcess(processo.getIdProcess(), pix);
            processo.setErro(pix.getErro());

            estadoSubProcesso = pix.getState();
        }

        // Retorna a operação original
        this.entradaIntegracao.setOperacao(bkpOperacao);

        // Tratar retorno
        if (estadoSubProcesso == Process.STATE_ERROR) {
            // Four child states are mapped; any other leaves retorno at SUCCESS. A user cancel
            // inside a child gives USER_CANCEL_INTERNAL, kept apart from USER_CANCEL, which means
            // this class's own menu was left.
            retorno = ERROR;
        } else if (estadoSubProcesso == Process.STATE_SUCESS) {
            retorno = SUCCESS;
        } else if (estadoSubProcesso == Process.STATE_USER_CANCEL) {
            retorno = USER_CANCEL_INTERNAL;
        } else if (estadoSubProcesso == Process.STATE_ERROR_INTEGRATOR_AC) {
            retorno = ERROR_AC;
        }

        return retorno;
    }

    /**
     * Runs the receipt reprint process and, when the context reports return code 0, moves its
     * CUPOMCTF.1 and .2 files to the .3 and .4 names. Returns the child's state whether or not the
     * files were moved.
     */
    private int executaReimpressaoOutrosComprovantes(Process processo) throws ExcecaoNaoLocal {

        // "Outros Comprovantes"
        ProcessManager processManager = ProcessManager.getInstance();

        ProcessConstructorArguments processCA = processo.getProcessConstructorArguments();
        ProcessReimpressaoComprovante reimpComp = new ProcessReimpressaoComprovante(processCA, entradaIntegracao);
        reimpComp.setParent(processo);

        processManager.subProcess(processo.getIdProcess(), reimpComp);
        processo.setErro(reimpComp.getErro());

        // Se a reimpressão foi executada, copia os cupons gerados
        if (contexto.getSaidaApiTefC().getRetorno() == 0) {
            reimpComp.getApitef().getCupom();

            // Clears the transaction number on the context's own entry object; the file names
            // below are built from entradaIntegracao's transaction number.
            contexto.getEntradaApiTefC().setNumeroTransacao(0);

            IdentTerminal gmtTerm = new IdentTerminal(config.getEstabelecimento(), config.getLoja(),
                    config.getTerminal());

            // Monta informação com o caminho do diretório de
            // estabelecimento.loja.terminal
            String estabelecimento1 = gmtTerm.getEstabelecimento();
            // Builds the same establishment/store/terminal directory as the last-receipt search in
            // execute, but ends it with File.separator instead of "/".
            String nomeEstabelecimento = estabelecimento1.substring(config.getVersaoPathTerminal() == 1 ? 0 : 1);

            String loja2 = gmtTerm.getLoja();
            String terminal2 = gmtTerm.getTerminal();

            String caminho = nomeEstabelecimento + loja2 + "." + terminal2 + File.separator;

            if (ControladorConfCTFClient.getDiretorioTrabalho() != null) {
                caminho = ControladorConfCTFClient.getDiretorioTrabalho() + caminho;
            }

            // Caminho do cupom3 e do cupom4
            String cupom3 = caminho + "CUPOMCTF.3"
                    + StringUtil.completaString(String.valueOf(entradaIntegracao.getNumeroTransacao()), 2, '0', StringUtil.COMPLETAR_ESQUERDA);
            File c3 = new File(cupom3);

            // Files are named by the transaction number in two digits. Example: transaction 5
            // moves CUPOMCTF.105 to CUPOMCTF.305 and, if present, CUPOMCTF.205 to CUPOMCTF.405.
            String cupom1 = caminho + "CUPOMCTF.1"
                    + StringUtil.completaString(String.valueOf(entradaIntegracao.getNumeroTransacao()), 2, '0', StringUtil.COMPLETAR_ESQUERDA);
            File c1 = new File(cupom1);

            // The move happens only when the source exists; an existing target is overwritten
            // because FileWriter truncates it.
            if (c1.exists()) {
                copiaCupom(c1, c3);
            }

            String cupom2 = caminho + "CUPOMCTF.2"
                    + StringUtil.completaString(String.valueOf(entradaIntegracao.getNumeroTransacao()), 2, '0', StringUtil.COMPLETAR_ESQUERDA);
            File c2 = new File(cupom2);

            if (c2.exists()) {
                String cupom4 = caminho + "CUPOMCTF.4"
                        + StringUtil.completaString(String.valueOf(entradaIntegracao.getNumeroTransacao()), 2, '0', StringUtil.COMPLETAR_ESQUERDA);
                File c4 = new File(cupom4);

                copiaCupom(c2, c4);
            }
        }

        // On a nonzero return code the files are left untouched and the state is still passed
        // back.
        return reimpComp.getState();
    }

    /**
     * Moves a receipt: copies origem into destino character by character, then deletes origem.
     * Failures are logged and never thrown, so callers cannot tell a failed move from a successful
     * one.
     */
    private void copiaCupom(File origem, File destino) {

        // Copia o conteúdo do cupom para o destino e remove a origem.
        FileReader fr = null;
        FileWriter fw = null;
        try {

            int c;
            // FileReader and FileWriter use the platform default charset, so the text is decoded
            // and re-encoded with the same charset.
            fr = new FileReader(origem);
            fw = new FileWriter(destino);
            while ((c = fr.read()) != -1) {
                fw.write(c);
            }

            fr.close();
            fw.close();

            // Deletion happens only after both streams closed without error; if the copy throws,
            // origem is kept, while destino may already be truncated or partly written.
            if (origem.exists() && !origem.delete()) {
                logger.warn("Não foi possível remover o arquivo de origem " + origem.getAbsolutePath());
            }

        } catch (IOException e) {
            // On failure each stream is closed separately, so an error closing the reader does not
            // stop the writer from being closed.
            logger.warn("Não foi possível copiar o cupom: " + e.getMessage());
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e1) {
                    logger.warn("Não foi possível fechar o arquivo de origem do cupom: " + e1.getMessage());
                }
            }

            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e1) {
                    logger.warn("Não foi possível fechar o arquivo de destino do cupom: " + e1.getMessage());
                }
            }
        }
    }

    /**
     * Pings the CTF through a ProcessPing child while entradaIntegracao is switched to terminal
     * "ZZZ" in multiterminal mode, and restores both settings before returning.
     */
    private boolean testaComunicacaoCTF(Process processo) {
        // Usa temporariamente o terminal ZZZ em modo multiterminal
        String zzzOriginal = this.entradaIntegracao.getIdentTerminal().getTerminal();
        this.entradaIntegracao.getIdentTerminal().setTerminal("ZZZ");
        this.entradaIntegracao.setMultiTerminal(true);
        // Starts true; only context return codes 1 or 10 after the ping, or an Exception from
        // subProcess, make it false. Any other return code counts as the CTF having answered.
        boolean retorno = true;

        ProcessManager procManager = ProcessManager.getInstance();
        ProcessPing processPing = new ProcessPing(processo.getProcessConstructorArguments());
        processPing.setParent(processo);
        try {
            // The ping's result is read from the shared context's output rather than from
            // processPing itself.
            procManager.subProcess(processo.getIdProcess(), processPing);

            // Se o retorno for 1 ou 10, significa que o CTF não respondeu
            if ((contexto.getSaidaApiTefC().getRetorno() == 1)
                    || (contexto.getSaidaApiTefC().getRetorno() == 10)) {
                retorno = false;
            }

        } catch (Exception e) {
            // Catching Exception here means a failing ping still falls through to the restore
            // lines below.
            logger.warn("Erro ao definir subprocesso: " + e.getMessage());
            retorno = false;
        }

        // Multiterminal mode is turned off first and the saved terminal then put back, returning
        // entradaIntegracao to its state before the check.
        this.entradaIntegracao.setMultiTerminal(false);
        this.entradaIntegracao.getIdentTerminal().setTerminal(zzzOriginal);

        return retorno;
    }

}
