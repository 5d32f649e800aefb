/*
 * Sends a card query whose transaction code and, when given, amount come from the integration
 * input. Before the inherited send, it fills in a missing amount and decides whether partial
 * approval is allowed. That choice uses the integration's flag when its control is set, and
 * otherwise the client configuration's voucher-balance setting.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

import java.math.BigDecimal;
import java.util.Objects;

public class MicEnvio1FConsultaCartao extends MicAbstractEnvio1F{

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {
        // Both setters write into the API input before the send, so their order among themselves
        // does not matter but both must come before super.execute.
        setValorTransacao();
        setPermiteAprovacaoValorParcial();
        return super.execute(process);
    }

    /**
     * Controla se a transação pode ser aprovada ou não parcialmente
     */
    private void setPermiteAprovacaoValorParcial() throws ExcecaoNaoLocal {
        // The decision is written straight into the context's API input.
        EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();

        // Falls back to the client configuration when there is no integration input or its
        // partial-approval control is off; otherwise the integration's own flag is used.
        if(entradaIntegracao == null || !entradaIntegracao.isPermiteAprovacaoValorParcialCtrl()){
            // requireNonNull throws if the configuration controller has no instance, which stops
            // the send before it starts.
            ConfCTFClient confCTFClient = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
            logger.info("Pagamento com saldo do voucher (Config Client): " + confCTFClient.isPermitePagarSaldoVoucher());
            entradaApiTefC.setPermiteAprovacaoValorParcial(confCTFClient.isPermitePagarSaldoVoucher());

        } else {
            logger.info("Permite aprovação do valor parcial (AC): " + entradaIntegracao.isPermiteAprovacaoValorParcial());
            entradaApiTefC.setPermiteAprovacaoValorParcial(entradaIntegracao.isPermiteAprovacaoValorParcial());
        }
    }

    /**
     * Quando não há valor de transação, usa o valor informado na integração ou, sem ele, o valor 1.
     */
    private void setValorTransacao(){
        EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
        // An amount already set in the API input is left as it is.
        if(entradaApiTefC.getValorTransacao() == null){
            // Unlike the partial-approval setter, this assumes entradaIntegracao is non-null.
            if (entradaIntegracao.isValorTransacaoCtrl()) {
                entradaApiTefC.setValorTransacao(entradaIntegracao.getValorTransacao());
            } else {
                entradaApiTefC.setValorTransacao(BigDecimal.ONE);
            }
        }
    }

    @Override
    protected String getCodigoTransacao(Process process) {
        // No fixed code exists: without an integration input carrying a code under its control
        // flag, IllegalStateException is thrown.
        if (entradaIntegracao == null || !entradaIntegracao.isCodigoTransacaoCtrl()) {
            throw new IllegalStateException("Codigo transação não encontrada!");
        } else {
            return entradaIntegracao.getCodigoTransacao();
        }
    }

}
