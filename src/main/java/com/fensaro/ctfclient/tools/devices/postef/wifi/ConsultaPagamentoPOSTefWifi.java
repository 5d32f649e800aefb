/*
 * Builds and sends the answer to a POSTEF payment query over the Wi-Fi link. handler() reads the
 * pending RegistroPagamento held by the ConsultaPagamentoPOSTefHandler base class and encodes its
 * fields as Protocolo subfields through ProtocoloBuilder. It then passes the framed bytes to the
 * message provider's enviar. handlerError() only logs that there is nothing to process.
 */
package com.fensaro.ctfclient.tools.devices.postef.wifi;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.postef.ConsultaPagamentoPOSTefHandler;
import com.fensaro.ctfclient.tools.devices.postef.ProvedorMensagemHandler;
import com.fensaro.ctfclient.tools.devices.postef.model.RegistroPagamento;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.text.SimpleDateFormat;

public class ConsultaPagamentoPOSTefWifi extends ConsultaPagamentoPOSTefHandler {

    private MinoniaLogger logger;

    public ConsultaPagamentoPOSTefWifi(ProvedorMensagemHandler<?> gerenciadorMensagem,
                                       RegistroPagamento registroPagamento, String timeStamp) {

        super(gerenciadorMensagem, registroPagamento, timeStamp);
        logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(ConsultaPagamentoPOSTefWifi.class);
    }

    @Override
    protected void handler() {

        StringBuffer dataAberturaSB = new StringBuffer();
        // Subfield 7802 carries the opening date as eight digits: year, month and day with no
        // separators.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        dataAberturaSB.append(sdf.format(getRegistroPagamento().getDataAbertura()));

        // Transaction code 0 and subfield 7000 with "00" are always sent. Subfields 7005, 7008 and
        // 7020 are added only when the record holds a non-null value, so an absent field is left
        // out rather than sent empty.
        ProtocoloBuilder pb = new ProtocoloBuilder(Protocolo.VERSAO, 0).setSubCampo(
                "7000", "00").setSubCampo("7802",
                dataAberturaSB.toString());

        if (getRegistroPagamento().getValorTransacao() != null) {
            // With printf-style %012d, a value of 12345 becomes 000000012345. Protocolo.build
            // reads a 7005 value like that back as 123.45.
            pb.setSubCampo("7005", StringUtil
                    .sprintf("%012d", new Object[] { getRegistroPagamento().getValorTransacao() }));
        }

        if (getRegistroPagamento().getNumeroParcelas() != null) {
            // Two digits, so 3 installments are sent as "03".
            pb.setSubCampo("7008", StringUtil
                    .sprintf("%02d", new Object[] { new Integer(getRegistroPagamento().getNumeroParcelas().intValue()) }));
        }

        if (getRegistroPagamento().getDocumento() != null) {
            pb.setSubCampo("7020", getRegistroPagamento()
                    .getDocumento());
        }

        // The timestamp given to the constructor is always echoed in 7079.
        pb.setSubCampo("7079", getTimeStamp());

        getGerenciadorMensagem().enviar(pb.build());
    }

    @Override
    protected void handlerError() {
        logger
                .info("nao existe transacao para processamento remoto.");
    }

}
