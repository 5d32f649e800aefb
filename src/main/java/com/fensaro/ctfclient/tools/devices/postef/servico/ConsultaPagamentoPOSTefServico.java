/*
 * Builds and sends the reply to an incoming payment request: handler wraps the pending payment
 * record in a PaymentRequest inside an OK result, while handlerError sends a not-found-payment
 * result with no payload. Both reply through the same message provider the request arrived on.
 */
package com.fensaro.ctfclient.tools.devices.postef.servico;

import br.com.minonia.clientservices.model.Checkout;
import br.com.minonia.clientservices.model.PaymentRequest;
import br.com.minonia.clientservices.model.ResultModel;
import br.com.minonia.clientservices.model.ResultPayloadModel;

import com.fensaro.ctfclient.tools.devices.postef.ConsultaPagamentoPOSTefHandler;
import com.fensaro.ctfclient.tools.devices.postef.model.RegistroPagamento;

public class ConsultaPagamentoPOSTefServico extends ConsultaPagamentoPOSTefHandler<ProvedorMensagemServico<Checkout>> {

    public ConsultaPagamentoPOSTefServico(ProvedorMensagemServico<Checkout> gerenciadorMensagem,                                          RegistroPagamento registroPagamento, String timeStamp) {
        super(gerenciadorMensagem, registroPagamento, timeStamp);
    }

    @Override
    protected void handler() {
        PaymentRequest paymentRequest = new PaymentRequest();
        // The payment timestamp becomes the request id; RespostaPagamentoPOSTefServico later reads
        // the id back from the result through getRequestId.
        paymentRequest.setId(getTimeStamp());
        paymentRequest.setProductCode(getRegistroPagamento().getOperacao());
        paymentRequest.setAmount(getRegistroPagamento().getValorTransacao());
        paymentRequest.setDocumentNumber(getRegistroPagamento().getDocumento());
        // May pass null, since the record's installment count is boxed.
        paymentRequest.setInstallments(getRegistroPagamento().getNumeroParcelas());

        ResultPayloadModel resultModel = new ResultPayloadModel();
        resultModel.setOK();
        resultModel.setPayload(paymentRequest);
        getGerenciadorMensagem().enviar(resultModel);
    }

    @Override
    protected void handlerError() {
        // A bare ResultModel, since there is no payment to attach.
        ResultModel resultModel = new ResultModel();
        resultModel.setNotFoundPayment();
        getGerenciadorMensagem().enviar(resultModel);
    }
}
