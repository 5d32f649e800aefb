/*
 * Sends a start-of-day request (operation "2N") to the TEF API, built from either a
 * caller-supplied terminal identity and date or the client configuration plus the current time. On
 * a zero return code it copies the response flags and tables into a DadosInicioDia, builds a
 * TerminalSeguro when all three key parts are present, and then configures or resets KeyFactory
 * unless web integration is on. It then persists that data per terminal. The request and response
 * of the last call are kept in fields for later reads.
 */
package com.fensaro.ctfclient.operacoes.model;

import br.com.minonia.model.constants.CipherSuites;

import com.fensaro.ctfclient.apitef.Apitef;
import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorApitefC;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.devices.emvfull.KeyFactory;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.util.Date;

public class ControladorTransacaoInicioDia {

    private static final String OPERACAO_INICIO_DIA = "2N";

    /**
     * Last request sent; assigned only after the whole call finishes, so it keeps its old value if
     * solicitacao or persistence throws.
     */
    private EntradaApiTefC entrada;

    /**
     * Last response received; stored even when its return code is non-zero.
     */
    private SaidaApiTefC saida;

    public void executaInicioDia() throws ExcecaoApiAc {
        // Passing null makes the terminal identity come from configuration and the date be the
        // current time.
        executaInicioDia(null);
    }

    public void executaInicioDia(EntradaCTFClientCtrl entradaCtfClient) throws ExcecaoApiAc {
        EntradaApiTefC entradaApiTefC = new EntradaApiTefC();
        entradaApiTefC.setOperacao(OPERACAO_INICIO_DIA);

        Apitef apitef = ControladorApitefC.newInstancia();
        ConfCTFClient config = ControladorConfCTFClient.getInstance().getConfig();

        // The caller's identity wins over the configured establishment, store and terminal.
        IdentTerminal identTerminal = entradaCtfClient != null ? entradaCtfClient.getIdentTerminal() :
                new IdentTerminal(config.getEstabelecimento(), config.getLoja(), config.getTerminal());

        // The same Date is used for both dataCliente and timestamp below.
        Date data = entradaCtfClient != null ? entradaCtfClient.getDataAbertura() : new Date();

        // Ident Api
        IdentApiTefC identApiTefC = new IdentApiTefC();
        identApiTefC.setNumeroEstabelecimento(identTerminal.getEstabelecimento());
        identApiTefC.setNumeroLoja(identTerminal.getLoja());
        identApiTefC.setNumeroPdv(identTerminal.getTerminal());

        // Entrada Api
        entradaApiTefC.setDataCliente(data);
        // The configured timeout is used only under Android integration and when positive. For
        // example, Android with 0 gives 15, and non-Android with 30 also gives 15.
        if (config.isIntegracaoAndroid() && config.getTimeOutDefault() > 0)
            entradaApiTefC.setTimeoutCtf(config.getTimeOutDefault());
        else
            entradaApiTefC.setTimeoutCtf(15);
        entradaApiTefC.setTimestamp(data);
        String cnpj = config.getCnpj();
        // Null is turned into an empty string so completaString always receives text and the CNPJ
        // field is always completed to 14 characters.
        if (cnpj == null) cnpj = "";
        entradaApiTefC.setCnpj(StringUtil.completaString(cnpj, 14, ' ', StringUtil.COMPLETAR_DIREITA));

        // Informa o numero de SITE
        identApiTefC.setNumeroSites(String.valueOf(config.getNumeroSites()));
        // Informa a Quantidade de Vias habilitadas
        identApiTefC.setQuantidadeVias(config.getQuantidadeVias());
        entradaApiTefC.setListaCifras(CipherSuites.getListCipherSuites());

        // Any ExcecaoApiAc from the API propagates, leaving nothing persisted and the fields
        // unchanged.
        SaidaApiTefC saida = apitef.solicitacao(identApiTefC, entradaApiTefC);

        // Only return code 0 is processed. Any other value skips persistence and key setup but
        // still stores the response.
        if (saida.getRetorno() == 0) {
            DadosInicioDia dadosInicioDia = new DadosInicioDia();

            // Falls back to the local current time when the authorizer sends no date.
            dadosInicioDia.setDataInicioDia(saida.getDataAutorizadora() != null ? saida.getDataAutorizadora() : new Date());
            dadosInicioDia.setPermiteCancelamentoSemCartao(saida.isCancelamentoSemCartao());            
            dadosInicioDia.setEstatisticaRedecard(saida.isEstatisticaRedeCard());
            // Informa o tipo de biblioteca usada pelo pinpad.
            dadosInicioDia.setTipoBibliotecaPinpad(saida.getTipoBibliotecaPinpad());
            // Informa a carga da tabela GetCard
            dadosInicioDia.setCargaTabelaGetCard(saida.getCargaTabelaGetCard());
            // Informa a carga com a descrição dos erros GetCard
            dadosInicioDia.setErrosCargaTabelaGetcard(saida.getErrosCargaTabelaGetCard());
            dadosInicioDia.setConsultaOperadorasCD(saida.isConsultaOperadosRecarga());
            dadosInicioDia.setWkMinoniaHabilitada(saida.isWkMinoniaHabilitado());
            dadosInicioDia.setHabilitaPreConsutaCartao(saida.isHabilitaPreConsultaCartao());
            dadosInicioDia.setHabilitaContactless(saida.isHabilitaContactless());
            dadosInicioDia.setResgateFacil(saida.isResgateFacil());
            dadosInicioDia.setResgateFidelidadeMilhas(saida.isSmilesHabilitado());
            dadosInicioDia.setIgnorarAusenciaDadosCodigoBarras(saida.isIgnorarAusenciaDadosCodigoBarras());
            // Informa os parametros de campanha para LTM
            dadosInicioDia.setParametrosLtmCampanha(saida.getParametrosLtmCampanha());
            dadosInicioDia.setHabilitaQrCode(saida.isQrCode());
            dadosInicioDia.setAptoTratarDcc(saida.getAptoTratarDcc());

            TerminalSeguro terminalSeguro = null;

            // The key is built only when index, modulus and exponent are all present. If any one
            // is missing, no TerminalSeguro is stored.
            if (
                    saida.getIndiceChaveTerminal() != null && 
                    saida.getModuloChaveTerminal() != null && 
                    saida.getExpoenteChaveTerminal() != null 
            ) {
                terminalSeguro = new TerminalSeguro(
                		saida.getIndiceChaveTerminal(), 
                		saida.getModuloChaveTerminal(), 
                		saida.getExpoenteChaveTerminal()
                );

                dadosInicioDia.setTerminalSeguro(terminalSeguro);
            } else
                dadosInicioDia.setTerminalSeguro(null);

            // Key handling is skipped entirely under web integration. Otherwise a response without
            // a full key makes KeyFactory.reset run instead of configureKey.
            if (!(config.isIntegracaoWeb())) {
                if (terminalSeguro != null)
                    KeyFactory.configureKey(
                            terminalSeguro.getIndiceChave(),
                            terminalSeguro.getModuloChave(),
                            terminalSeguro.getExponenteChave());
                else
                    KeyFactory.reset();
            }

            // Runs after the key step, so a failure in KeyFactory prevents persisting this day's
            // data.
            ControladorInicioDia.getInstance().persistirDadosInicioDia(identTerminal, dadosInicioDia);
        }

        this.entrada = entradaApiTefC;
        this.saida = saida;
    }

    public EntradaApiTefC getEntrada() {
        return entrada;
    }

    public SaidaApiTefC getSaida() {
        return saida;
    }

    public void setEntrada(EntradaApiTefC entrada) {
        this.entrada = entrada;
    }

    public void setSaida(SaidaApiTefC saida) {
        this.saida = saida;
    }

}
