/*
 * Builds the GCR command text from an EntradaComandoGetCard and parses the fixed-width GCR reply
 * into a SaidaComandoGetCard. The input side concatenates acquirer index, application type,
 * amount, date, time, timestamp, the AID record list and the contactless flag. The output side
 * cuts the reply at fixed offsets, maps numeric codes to enums and fills card and AID table data.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.comum.helper;

import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoGetCard;
import br.com.talrezo.sunmi.bibliotecapinpad.saidas.SaidaComandoGetCard;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Classe de helpers da ABECS para o modulo GCR.
 */
public class GCRHelper {

    /**
     * Helper para processamento pre compose
     */
    public static String getCardInputHelper(EntradaComandoGetCard input) {
        StringBuilder ret = new StringBuilder();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy/MM/dd");
        SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("HH:mm:ss");

        Date date = input.obtemDataHoraTransacao();
        // Removing the separators leaves six digits for the date (yyMMdd) and six for the time
        // (HHmmss).
        String currentDate = simpleDateFormat.format(date).replace("/", "");
        String currentTime = simpleTimeFormat.format(date).replace(":", "");



        ret.append(String.format("%02d", input.obtemIndiceAdquirente()));
        // Only the first application type is sent; a null first element sends "00", and an empty
        // list throws.
        ret.append(String.format("%02d", input.obtemTipoAplicacao().get(0) != null ? input.obtemTipoAplicacao().get(0) : 0));
        // The amount is zero-padded to 12 digits, so 1500 becomes "000000001500".
        ret.append(String.format("%12d", input.obtemValorTotal()).replace(" ", "0"));
        ret.append(currentDate);
        ret.append(currentTime);
        // The timestamp is padded with spaces, not zeros, to 10 characters; null becomes nine
        // spaces and "0".
        ret.append(String.format("%10s", input.obtemTimestamp() != null ? input.obtemTimestamp() : 0));

        if (input.obtemListaRegistrosAID() != null) {
            if (input.obtemListaRegistrosAID().getListaIndiceAdquirente().size() > 0) {
                // The two index lists are read in parallel by position; one entry with acquirer 1
                // and record 5 appends "01" then "0105".
                ret.append(String.format("%02d", input.obtemListaRegistrosAID().getListaIndiceAdquirente().size()));
                for (int i = 0; i < input.obtemListaRegistrosAID().getListaIndiceRegistro().size(); i++) {
                    ret.append(String.format("%02d", input.obtemListaRegistrosAID().getListaIndiceAdquirente().get(i)));
                    ret.append(String.format("%02d", input.obtemListaRegistrosAID().getListaIndiceRegistro().get(i)));
                }
            } else {
                // An empty or absent list both send a count of "00" with no entries.
                ret.append("00");
            }
        } else {
            ret.append("00");
        }

        ret.append(input.permiteCtls() ? "1" : "0");

        return ret.toString();
    }


    /**
     * Helper para processamento pos compose
     *
     * @param data   Tag recebida do PP (dados)
     * @param output Objeto para retorno
     */
    public static SaidaComandoGetCard getCardOutputHelper(String data, SaidaComandoGetCard output) {
        // DadosCartao is an inner class, so it is created through the output instance.
        SaidaComandoGetCard.DadosCartao card = output.new DadosCartao();

        // Header codes: card type at 0-1, chip status at 2, application type at 3-4, and the two
        // AID record indexes at 5-6 and 7-8. A reply shorter than 339 characters throws
        // StringIndexOutOfBoundsException.
        String CC = data.substring(0, 2);
        String EM = data.substring(2, 3);
        String AC = data.substring(3, 5);
        String IM = data.substring(5, 7);
        String FM = data.substring(7, 9);
        String TLV[] = new String[10];

        // Tracks and PAN are trimmed of padding; the remaining fields keep their fixed width
        // untrimmed. TLV[9] is never filled.
        TLV[0] = data.substring(11, 87).trim();
        TLV[1] = data.substring(89, 126).trim();
        TLV[2] = data.substring(129, 233).trim();
        TLV[3] = data.substring(235, 254).trim();
        TLV[4] = data.substring(254, 256);
        TLV[5] = data.substring(256, 272);
        TLV[6] = data.substring(275, 301);
        TLV[7] = data.substring(301, 307);
        TLV[8] = data.substring(336, 339);


        SaidaComandoGetCard.TipoCartaoLido tipoCartaoLido = null;


        // Card type codes other than 0, 3, 5 and 6, and chip status codes other than 0, 1 and 2,
        // leave the value null.
        switch (Integer.parseInt(CC)) {
            case 0:
                tipoCartaoLido = SaidaComandoGetCard.TipoCartaoLido.MAGNETICO;
                break;
            case 3:
                tipoCartaoLido = SaidaComandoGetCard.TipoCartaoLido.EMV_COM_CONTATO;
                break;
            case 5:
                tipoCartaoLido = SaidaComandoGetCard.TipoCartaoLido.TARJA_SEM_CONTATO;
                break;
            case 6:
                tipoCartaoLido = SaidaComandoGetCard.TipoCartaoLido.EMV_SEM_CONTATO;
                break;
        }


        SaidaComandoGetCard.StatusUltimaLeituraChip statusUltimaLeituraChip = null;
        switch (Integer.parseInt(EM)) {
            case 0:
                statusUltimaLeituraChip = SaidaComandoGetCard.StatusUltimaLeituraChip.BEM_SUCEDIDA;
                break;
            case 1:
                statusUltimaLeituraChip = SaidaComandoGetCard.StatusUltimaLeituraChip.ERRO_PASSIVEL_FALLBACK;
                break;
            case 2:
                statusUltimaLeituraChip = SaidaComandoGetCard.StatusUltimaLeituraChip.APLICACAO_NAO_SUPORTADA;
                break;
        }

        output.informaTipoCartaoLido(tipoCartaoLido);
        output.informaStatusUltimaLeituraChip(statusUltimaLeituraChip);

        SaidaComandoGetCard.InformacaoTabelaAID informacaoTabelaAID = new SaidaComandoGetCard.InformacaoTabelaAID();

        // A non-numeric application type throws NumberFormatException.
        informacaoTabelaAID.informaTipoAplicacao(Integer.parseInt(AC));

        EntradaComandoGetCard.ListaRegistrosAID listaRegistrosAID = new EntradaComandoGetCard.ListaRegistrosAID();

        // A single AID table entry is built from the two header indexes, reusing the input-side
        // ListaRegistrosAID type.
        listaRegistrosAID.adicionaEntrada(Integer.parseInt(IM), Integer.parseInt(FM));

        informacaoTabelaAID.informaListaRegistrosAID(listaRegistrosAID);

        List<SaidaComandoGetCard.InformacaoTabelaAID> informacaoTabelaAIDLista = new ArrayList<>();
        informacaoTabelaAIDLista.add(informacaoTabelaAID);

        output.informaInformacaoTabelaAIDs(informacaoTabelaAIDLista);

        // The chip status parsed above is the one reported.
        output.informaStatusUltimaLeituraChip(statusUltimaLeituraChip);

        //ISSUER COUNTRY CODE
        if (!isInt(TLV[8]))
            throw new NumberFormatException();
        else
            card.informaIssuerCountryCode(Integer.parseInt(TLV[8]));


        card.informaNomeAplicacao(TLV[5]);
        card.informaNomePortador(TLV[6]);
        card.informaPan(TLV[3]);
        // The two-character sequence number is parsed directly; a non-numeric value throws.
        card.informaPanSequenceNumber(Integer.parseInt(TLV[4]));
        card.informaTrilha1(TLV[0]);
        card.informaTrilha2(TLV[1]);
        card.informaTrilha3(TLV[2]);
        try {
            // Characters 301-306 hold year, month and day, reordered here to match the dd/MM/yy
            // pattern; on a ParseException the trace is printed and the expiry date stays unset.
            String exp_yy = TLV[7].substring(0, 2);
            String exp_mm = TLV[7].substring(2, 4);
            String exp_dd = TLV[7].substring(4, 6);

            Date dataVencimento = parseDate((exp_dd + "/" + exp_mm + "/" + exp_yy), "dd/MM/yy");
            card.informaDataVencimento(dataVencimento);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        output.informaDadosCartao(card);

        return output;

    }

    /**
     * A new formatter is created per call.
     */
    private static Date parseDate(String dateString, String dateFormat) throws ParseException {
        return (new SimpleDateFormat(dateFormat)).parse(dateString);
    }


    /**
     * Accepts digits with an optional leading minus; an empty string passes here and then fails in
     * parseInt. A failing country code at 336-338 throws before any card field is filled.
     */
    static boolean isInt(String str) {
        for (int i = 0; i < str.length(); i++)
            if (!(i == 0 && str.charAt(i) == '-') && !Character.isDigit(str.charAt(i)))
                return false;

        return true;
    }
}
