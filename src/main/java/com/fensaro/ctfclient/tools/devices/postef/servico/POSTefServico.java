/*
 * Connects this POSTef device to the services client and turns its incoming payment messages into
 * handler tasks. conecta starts a background thread that builds a ConfiguracaoServico from the
 * client configuration, connects, registers the two listeners when POSTef is enabled and a mobile
 * POS is configured, sets the initialized flag and then idles until that flag is cleared. Each
 * listener wraps the session message and its payload in a ProvedorMensagemServico tagged with its
 * TipoMensagem and passes it to the inherited handler. handlerPagamentoPOSTef and
 * handlerResultadoPagamento then run a query or response task through execute, and desconecta
 * closes the client built by that thread.
 */
package com.fensaro.ctfclient.tools.devices.postef.servico;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.clientservices.MinoniaServicesClient;
import br.com.minonia.clientservices.model.Checkout;
import br.com.minonia.clientservices.model.PaymentResult;
import br.com.minonia.clientservices.services.PaymentRequestListener;
import br.com.minonia.clientservices.services.PaymentResultListener;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ConfClienteServico;
import com.fensaro.ctfclient.config.ConfPOSTef;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.postef.POSTef;
import com.fensaro.ctfclient.tools.devices.postef.model.TipoMensagem;

import java.util.Objects;

public class POSTefServico extends POSTef<ProvedorMensagemServico<?>> {

    /**
     * Assigned on the connection thread and read by desconecta; it stays null if conecta never
     * reached client construction.
     */
    private MinoniaServicesClient minoniaServicesClient;
    private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(POSTefServico.class);
    /**
     * Raw constructor call, so the checkout payload is carried untyped and later cast back in
     * handlerPagamentoPOSTef.
     */
    private PaymentRequestListener paymentRequestListener = (message, checkout) ->
            handler(new ProvedorMensagemServico(TipoMensagem.pagamento_postef, message, checkout));
    private PaymentResultListener paymentResultListener = (message, paymentResult) ->
            handler(new ProvedorMensagemServico(TipoMensagem.resposta_pagamento_postef, message, paymentResult));

    @Override
    public void conecta() {
        if (!isInicializado()) {
            new Thread(() -> {
                try {
                    logger.info("Inicializando MinoniaServicesClient...");
                    // A missing configuration controller throws here and ends in the catch block
                    // below, which only logs the message.
                    ConfCTFClient confCTFClient = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
                    ConfClienteServico confClienteServico = confCTFClient.getConfClienteServico();
                    ConfPOSTef confPOSTef = confCTFClient.getConfPOSTef();

                    /*
                       a configuração do clientServices está condicionada ao cliente servicos habilitado
                     */
                    if (confClienteServico != null && confClienteServico.isHabilitado()) {
                        ConfiguracaoServico configuracaoServico = new ConfiguracaoServico();

                        configuracaoServico.setCompanyCode(confCTFClient.getEstabelecimento());
                        configuracaoServico.setStoreCode(confCTFClient.getLoja());
                        configuracaoServico.setMessageBrokerUrl(confClienteServico.getHost());

                        /*
                          o pos movel é configurado somente se o POSTef estiver habilitado
                         */
                        if (confPOSTef != null && confPOSTef.isHabilitado()) {
                            configuracaoServico.setMobilePosCode(confPOSTef.getTerminalPosMovel());
                        }

                        configuracaoServico.setExternalCode(confClienteServico.getCodigoPdv());

                        this.minoniaServicesClient = new MinoniaServicesClient(configuracaoServico);

                        // On a failed connect only an error is logged and the flag stays false.
                        if (minoniaServicesClient.connect()) {
                            logger.info("MinoniaServicesClient inicializado.");

                            // Listeners are added only when POSTef is enabled and a terminal code
                            // exists; otherwise the client stays connected but receives no payment
                            // messages.
                            if (confPOSTef != null && confPOSTef.isHabilitado()) {
                                if (confPOSTef.getTerminalPosMovel() != null) {
                                    minoniaServicesClient.addPaymentRequestListener(paymentRequestListener);
                                    minoniaServicesClient.addPaymentResultListener(paymentResultListener);
                                    logger.info("listeners posmovel configurado para POS '" + confPOSTef.getTerminalPosMovel() + "'");
                                } else {
                                    logger.warn("configuaracao posmovel invalida. necessario informar o codigo do POS associado.");
                                }
                            }

                            setInicializado(true);
                            // mantém a thread ativa enquanto inicializado
                            while (isInicializado()) {
                                Thread.sleep(500L);
                            }

                        } else {
                            logger.error("MinoniaServicesClient nao inicializado.");
                        }
                    }

                } catch (Exception e) {
                    logger.error("nao foi possivel inicializar MinoniaServicesClient -> " + e.getMessage());
                }
            }).start();
        }
    }

    @Override
    public void desconecta() {
        // Runs the inherited teardown before closing the client.
        super.desconecta();

        logger.info("finalizando MinoniaServicesClient...");
        if (minoniaServicesClient != null) {
            if (minoniaServicesClient.disconnect()) {
                logger.info("MinoniaServicesClient finalizado.");
            } else {
                logger.error("MinoniaServicesClient nao finalizado.");
            }
        } else {
            logger.info("solicitacao invalida. MinoniaServicesClient nao inicializado.");
        }
    }

    @Override
    protected synchronized void handlerPagamentoPOSTef(ProvedorMensagemServico<?> provedorMensagem) {
        super.handlerPagamentoPOSTef(provedorMensagem);
        // Hands the task the pending payment and its timestamp held by the base class; both
        // handler methods are synchronized on this instance, so they never run at the same time.
        execute(new ConsultaPagamentoPOSTefServico((ProvedorMensagemServico<Checkout>) provedorMensagem, getPagamentoPendente(), getTimestampPagamento()));
    }

    @Override
    protected synchronized void handlerResultadoPagamento(ProvedorMensagemServico<?> provedorMensagem) {
        super.handlerResultadoPagamento(provedorMensagem);
        // Passes this device and its listener so the response task can reach both.
        execute(new RespostaPagamentoPOSTefServico((ProvedorMensagemServico<PaymentResult>) provedorMensagem, this, getPosTefListener()));
    }
}
