/*
 * Handles an incoming payment result. The request id comes from the PaymentResult payload, and a
 * timestamp error is answered with a timestamp-error result. A valid result is copied field by
 * field into an EventoPOSTef, passed to the POSTef listener and then acknowledged with an OK
 * result.
 */
package com.fensaro.ctfclient.tools.devices.postef.servico;

import br.com.minonia.clientservices.model.PaymentResult;
import br.com.minonia.clientservices.model.ResultModel;

import com.fensaro.ctfclient.tools.devices.postef.EventoPOSTef;
import com.fensaro.ctfclient.tools.devices.postef.POSTef;
import com.fensaro.ctfclient.tools.devices.postef.POSTefListener;
import com.fensaro.ctfclient.tools.devices.postef.RespostaPagamentoPOSTefHandler;

public class RespostaPagamentoPOSTefServico extends RespostaPagamentoPOSTefHandler<ProvedorMensagemServico<PaymentResult>> {

    public RespostaPagamentoPOSTefServico(ProvedorMensagemServico<PaymentResult> gerenciadorMensagem, POSTef<?> posTef, POSTefListener posTefListener) {
        super(gerenciadorMensagem, posTef, posTefListener);
    }

    @Override
    protected String getMenssagemId() {
        // A message without payload yields a null id instead of failing here.
        if (getProvedorMensagem().getPayload() != null) {
            return getProvedorMensagem().getPayload().getRequestId();
        }
        return null;
    }

    @Override
    protected void handlerTimeStampError() {
        ResultModel resultModel = new ResultModel();
        // The reply carries no payload, only the timestamp-error status.
        resultModel.setTimestampError();
        getProvedorMensagem().enviar(resultModel);
    }

    @Override
    protected void handlerEventoPOSTef() {
        // Requires a non-null payload, since newEventoPOSTef calls its getters directly.
        EventoPOSTef eventoPOSTef = newEventoPOSTef(getProvedorMensagem().getPayload());
        // The listener runs before the acknowledgement, so an exception thrown by onEvent leaves
        // the sender without the OK reply.
        getPosTefListener().onEvent(eventoPOSTef);

        ResultModel resultModel = new ResultModel();
        resultModel.setOK();
        getProvedorMensagem().enviar(resultModel);
    }

    private EventoPOSTef newEventoPOSTef(PaymentResult paymentResult) {
        // Every event is tagged PER_POSTEF and keyed by the result's request id, the same id
        // getMenssagemId returns.
        EventoPOSTef eventoPOSTef = new EventoPOSTef("PER_POSTEF", paymentResult.getRequestId());
        eventoPOSTef.setCnpj(paymentResult.getCnpj());
        eventoPOSTef.setCodigoAprovacao(paymentResult.getApprovalCode());
        eventoPOSTef.setCodigoAutorizadora(paymentResult.getAuthorizerCode());
        eventoPOSTef.setCodigoErro(paymentResult.getErrorCode());
        eventoPOSTef.setCodigoInstFinanceira(paymentResult.getFinancialInstitutionCode());
        eventoPOSTef.setCodigoRespAutorizadora(paymentResult.getAuthorizerResponseCode());
        eventoPOSTef.setCodigoRetorno(paymentResult.getReturnCode());
        eventoPOSTef.setCodigoTransacao(paymentResult.getTransactionCode());
        eventoPOSTef.setCodigoTransacaoCTF(paymentResult.getTransactionCodeCtf());
        eventoPOSTef.setCodigoVan(paymentResult.getVanCode());
        eventoPOSTef.setCpf(paymentResult.getCpf());
        eventoPOSTef.setCupomCliente(paymentResult.getConsumerReceipt());
        eventoPOSTef.setCupomClienteReimpressao(paymentResult.getConsumerReceiptReprint());
        eventoPOSTef.setCupomEstabelecimento(paymentResult.getCompanyReceipt());
        eventoPOSTef.setCupomEstabelecimentoReimpressao(paymentResult.getCompanyReceiptReprint());
        eventoPOSTef.setCupomReduzido(paymentResult.getReducedReceipt());
        eventoPOSTef.setDataTransacao(paymentResult.getTransactionDate());
        eventoPOSTef.setDescricaoTransacao(paymentResult.getTransactionDescription());
        eventoPOSTef.setDisplay(paymentResult.getDisplay());
        eventoPOSTef.setDocumento(paymentResult.getDocumentNumber());
        eventoPOSTef.setDocumentoCliente(paymentResult.getConsumerDocumentNumber());
        // Nullable values such as this one are copied only when present, so a missing value leaves
        // whatever the event already holds instead of overwriting it with null.
        if (paymentResult.getConsumerDocumentType() != null) {
            eventoPOSTef.setTipoDocumentoCliente(paymentResult.getConsumerDocumentType());
        }
        eventoPOSTef.setHoraTransacao(paymentResult.getTransactionTime());
        eventoPOSTef.setLogomarca(paymentResult.getLogo());
        eventoPOSTef.setMac(paymentResult.getMac());
        // Same guard as the document type: skipped when the result has no integration model.
        if (paymentResult.getIntegrationModel() != null) {
            eventoPOSTef.setModeloIntegracao(paymentResult.getIntegrationModel());
        }
        eventoPOSTef.setNomeAutorizadora(paymentResult.getAuthorizerName());
        eventoPOSTef.setNomeBandeira(paymentResult.getCardBrand());
        eventoPOSTef.setNomeInstFinanceira(paymentResult.getFinancialInstitutionName());
        eventoPOSTef.setNomeRedeAdquirente(paymentResult.getAcquiringNetworkName());
        eventoPOSTef.setNomeVan(paymentResult.getVanName());
        eventoPOSTef.setNsuAutorizadora(paymentResult.getAuthorizerNsu());
        // Guarded copies follow for NSU, installments, remote pinpad, service tax and amount; the
        // remaining fields are copied even when null.
        if (paymentResult.getNsuCtf() != null) {
            eventoPOSTef.setNsuCTF(paymentResult.getNsuCtf());
        }
        if (paymentResult.getInstallments() != null) {
            eventoPOSTef.setNumeroParcelas(paymentResult.getInstallments());
        }
        if (paymentResult.getRemotePinpad() != null) {
            eventoPOSTef.setPinpadRemoto(paymentResult.getRemotePinpad());
        }
        if (paymentResult.getServiceTax() != null) {
            eventoPOSTef.setTaxaServico(paymentResult.getServiceTax());
        }
        // Copied unguarded, so a null timestamp in the result becomes null on the event.
        eventoPOSTef.setTimeStampTransacao(paymentResult.getTransactionTimestamp());
        // With no amount in the result the event keeps its own value.
        if (paymentResult.getAmount() != null) {
            eventoPOSTef.setValorTransacao(paymentResult.getAmount());
        }

        return eventoPOSTef;
    }
}
