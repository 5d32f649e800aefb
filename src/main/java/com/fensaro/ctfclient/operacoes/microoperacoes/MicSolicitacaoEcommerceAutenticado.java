/*
 * Sends one card-not-present authorization built entirely from the integration input, with no
 * display or pinpad steps. execute creates new identification and entry objects from the
 * configuration singleton and the context's EntradaCTFClientCtrl. It fills fixed values, plus
 * optional fields gated by their Ctrl flags, and calls solicitacao. It then writes both the entry
 * and the response into the shared context before mapping the return code to ERROR or SUCCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.CodingCvvBuilder;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.ControladorInicioDia;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public class MicSolicitacaoEcommerceAutenticado {

    public static final String ERROR = "ERROR";
    public static final String SUCCESS = "SUCCESS";

    public MicSolicitacaoEcommerceAutenticado() {
        super();
    }

    public String execute(Process process) throws ExcecaoNaoLocal {

        // Integration input must already be in the context; its terminal identity supplies the
        // establishment, store and PDV numbers below.
        ConfCTFClient config = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
        EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();

        IdentApiTefC identApiTefC = new IdentApiTefC();
        EntradaApiTefC entradaApiTefC = new EntradaApiTefC();

        IdentTerminal identTerminal = entradaIntegracao.getIdentTerminal();

        identApiTefC.setNumeroEstabelecimento(identTerminal.getEstabelecimento());
        identApiTefC.setNumeroLoja(identTerminal.getLoja());
        identApiTefC.setNumeroPdv(identTerminal.getTerminal());
        identApiTefC.setNumeroSites(String.valueOf(config.getNumeroSites()));
        identApiTefC.setQuantidadeVias(config.getQuantidadeVias());

        // setando dados da entrada no entradaApiTefC
        if (entradaIntegracao.isMultiTerminal()) {
            // Multi-terminal integrations take the client date from the start-of-day data
            // registered for this terminal; single-terminal ones use the integration's opening
            // date.
            entradaApiTefC.setDataCliente(ControladorInicioDia.getInstance().getDadosInicioDia(identTerminal).getDataInicioDia());
        } else {
            entradaApiTefC.setDataCliente(entradaIntegracao.getDataAbertura());
        }

        // This path always sends these fixed values: PIN type "**", timeout 30, the current time,
        // Internet origin, one instalment and entry mode 1.
        entradaApiTefC.setTipoPin("**");
        entradaApiTefC.setTimeoutCtf(30);
        entradaApiTefC.setTimestamp(new Date());
        entradaApiTefC.setOrigemTransacao(OrigemTransacaoEnum.INTERNET);

        entradaApiTefC.setOperacao(getOperacaoCTF(entradaIntegracao.getOperacao()));
        entradaApiTefC.setNumeroTransacao(entradaIntegracao.getNumeroTransacao());

        entradaApiTefC.setValorTransacao(entradaIntegracao.getValorTransacao());

        entradaApiTefC.setNumeroParcelas(1);
        entradaApiTefC.setModoEntrada(1);

        // The same card number fills both the info and the PAN fields.
        entradaApiTefC.setInfo(entradaIntegracao.getNumeroCartao());
        entradaApiTefC.setPAN(entradaIntegracao.getNumeroCartao());

        String codigoSeguraca = entradaIntegracao.getCodigoSeguraca();
        // A null or whitespace-only security code is sent as a non-existent CVV marker; anything
        // else is wrapped as a present CVV.
        if (codigoSeguraca == null || codigoSeguraca.trim().length() == 0)
            entradaApiTefC.setCvv2(CodingCvvBuilder.buildNonExistant());
        else
            entradaApiTefC.setCvv2(CodingCvvBuilder.buildPresent(codigoSeguraca));

        // Each optional field below is copied only when its Ctrl flag is set; otherwise the entry
        // keeps its default.
        if (entradaIntegracao.isDataVencimentoCartaoCtrl()) {
            entradaApiTefC.setDataVencimento(getDataVencimento(entradaIntegracao.getDataVencimentoCartao()));
        }

        if (entradaIntegracao.isEcidCtrl()) {
            entradaApiTefC.setEcid(entradaIntegracao.getEcid());
        }

        if (entradaIntegracao.isUcafCtrl()) {
            entradaApiTefC.setUcaf(entradaIntegracao.getUcaf());
        }

        if (entradaIntegracao.isXidCtrl()) {
            entradaApiTefC.setXid(entradaIntegracao.getXid());
        }

        if (entradaIntegracao.isSoftDescriptorCtrl()) {
            entradaApiTefC.setSoftDescriptor(entradaIntegracao.getSoftDescriptor());
        }

        if (entradaIntegracao.isMccCtrl()) {
            entradaApiTefC.setMcc(entradaIntegracao.getMcc());
        }

        SaidaApiTefC saidaApiTefC = process.getApitef().solicitacao(identApiTefC, entradaApiTefC);

        // Output data is filled before the return code is checked, so this also runs for declined
        // responses.
        VerifyContentUtil.preencheDadosSaida(saidaApiTefC);

        // The context receives the entry and the response before either return, so later steps see
        // them even after ERROR.
        Contexto.getContexto().atualizaEntradaApiTefC(entradaApiTefC);
        Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);

        if (saidaApiTefC.getRetorno() != 0)
            return ERROR;

        return SUCCESS;

    }

    /**
     * Compares the integration's numeric operation key with the debit and typed-credit keys; any
     * other key yields null.
     */
    protected String getOperacaoCTF(int operacao) {
        if (operacao == OperationEnum.OP_DEBITO.getKey())
            return "10";

        if (operacao == OperationEnum.OP_CRED_DIGITADO.getKey())
            return "24";

        if (operacao == OperationEnum.OP_CRED_DIGITADO_PARC_COM_JUROS.getKey())
            return "25";

        if (operacao == OperationEnum.OP_CRED_DIGITADO_PARC_SEM_JUROS.getKey())
            return "1E";

        return null;
    }

    /**
     * Reads the month from the first two characters and the year as 2000 plus the rest, with the
     * day fixed at 01. For example, "0725" gives month 7 and year 2025, builds "01072025" and
     * parses it with ddMMyyyy. Any failure, including null, short or non-numeric input, becomes an
     * IllegalArgumentException carrying the input.
     */
    public Date getDataVencimento(String dataVencimento) {

        try {

            int ano = 2000 + Integer.parseInt(dataVencimento.substring(2));
            int mes = Integer.parseInt(dataVencimento.substring(0, 2));

            String parteInicial = StringUtil.completaString("1", 2, '0', StringUtil.COMPLETAR_ESQUERDA) + StringUtil.completaString("" + mes, 2, '0', StringUtil.COMPLETAR_ESQUERDA);

            String dataCompleta = parteInicial + ano;

            return new SimpleDateFormat("ddMMyyyy").parse(dataCompleta);

        } catch (Exception e) {
            throw new IllegalArgumentException("Vencimento Invalido " + dataVencimento);
        }

    }

}
