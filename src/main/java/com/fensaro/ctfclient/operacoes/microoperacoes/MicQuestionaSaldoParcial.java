/*
 * Shows that the card balance does not cover the sale and asks through the peripherals whether to
 * go on with the partial balance. The sale value comes from the API input and the balance from the
 * last output, both formatted with two decimals. When the finalizing key is "VOLTA", the
 * operation's partial-payment integration error is recorded, the undo reason is set to 3 and
 * DENIED is returned. Any other key returns SUCCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.MensagensPagamentoParcial;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.DecimalFormat;

/**
 * Exibe o saldo insuficiente do cartao e pergunta se o pagamento com saldo parcial deve prosseguir.
 */
public class MicQuestionaSaldoParcial extends MicAbstractBase
{

    public static final String SUCCESS = "SUCCESS";

    public static final String DENIED = "DENIED";

    @Override
    public String execute(Process processo) throws ExcecaoNaoLocal
    {
        this.logger.debug("Pagamento com saldo parcial permitido pela automação e pelo TEF");
        
        EntradaApiTefC entradaApiTef = this.contexto.getEntradaApiTefC();
        SaidaApiTefC saidaTef = this.contexto.getSaidaApiTefC();
        ControladorPerifericos perifericos = processo.getPerifericos();

        // Grouping and decimal symbols come from the default locale, so 1234.5 shows as 1,234.50
        // under an English locale and as 1.234,50 under a Brazilian Portuguese one.
        DecimalFormat df = new DecimalFormat("#,##0.00");
        String valorVenda = df.format(entradaApiTef.getValorTransacao().doubleValue());
        // The balance shown is the transaction value returned in the last output.
        String saldoCartao = df.format(saidaTef.getValorTransacao().doubleValue());

        LayoutDisplay layout = new LayoutDisplay();
        layout.addLinha(new Linha("SALDO INSUFICIENTE PARA PAGAMENTO"));
        layout.addLinha(new Linha(""));
        layout.addLinha(new Linha("VALOR VENDA:  " + valorVenda));
        layout.addLinha(new Linha("SALDO CARTAO: " + saldoCartao));
        layout.addLinha(new Linha(""));
        layout.addLinha(new Linha(this.inter.getMessage(MessageEnum.QUEVOUSALPAR_TITLE)));

        // The operation type's description is mapped back to its enum so that the matching
        // partial-payment message can be looked up.
        OperationEnum operationEnum = OperationEnum.getEnumByDescription(this.contexto.getTipoOperacao());
        MensagensPagamentoParcial mensagemPagamentoParcial = MensagensPagamentoParcial.getEnumByKey(operationEnum);

        // Only the finalizing key of the keyboard event is read, and confirma is true exactly when
        // that key is "VOLTA".
        boolean confirma = ((EventoTeclado) perifericos.confirmaDado(layout)).getTeclaFinalizadora()
                                                                             .equals("VOLTA");
        if (confirma)
        {
            // The error code comes from the message looked up for this operation type, so that
            // lookup must find an entry for it.
            this.contexto.setErroIntegracao(mensagemPagamentoParcial.getCodigoErroIntegracao());
            // The undo reason is placed on the API input together with the recorded error, before
            // DENIED is returned.
            entradaApiTef.setMotivoDesfazimento(3);
            return DENIED;
        }
        return SUCCESS;
    }
}
