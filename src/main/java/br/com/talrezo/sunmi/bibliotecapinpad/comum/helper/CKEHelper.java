/*
 * Converts CKE command data in both directions: checkEventInputHelper turns the list of requested
 * events into a four-character flag string, and checkEventOutputHelper reads the pinpad reply,
 * picks the event from its first character and fills a SaidaComandoCheckEvent. The two methods
 * share no state and can be called in any order.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.comum.helper;

import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoCheckEvent;
import br.com.talrezo.sunmi.bibliotecapinpad.saidas.SaidaComandoCheckEvent;
import br.com.talrezo.sunmi.bibliotecapinpad.saidas.SaidaComandoGetCard;

/**
 * Classe de helpers da ABECS para o modulo CKE.
 */
public class CKEHelper {

    /**
     * Método utilizado para quebrar uma entrada do comando CKE (classe EntradaComandoCheckEvent)
     *
     * @param input Objeto de entrada do comando
     * @return StringBuilder com os eventos a verificar (teclas, magnetico, ICC, CTLS)
     */
    public static StringBuilder checkEventInputHelper(EntradaComandoCheckEvent input) {
        StringBuilder ret = new StringBuilder();

        // Each flag starts at "0" so that events missing from the list stay off.
        String keys = "0";
        String mag = "0";
        String icc = "0";
        String ctls = "0";

        for (EntradaComandoCheckEvent.Eventos evento : input.obtemListaEventosVerificados()) {
            switch (evento) {
                case VERIFICA_PRESSIONAMENTO_TECLAS:
                    keys = "1";
                    break;
                case VERIFICA_APROXIMACAO_CTLS:
                    ctls = "1";
                    break;
                case VERIFICA_INSERCAO_ICC:
                    icc = "1";
                    break;
                // Insertion and removal share the ICC flag, so whichever comes later in the list
                // wins; insertion followed by removal sends "2".
                case VERIFICA_REMOCAO_ICC:
                    icc = "2";
                    break;
                case VERIFICA_PASSAGEM_CARTAO_MAGNETICO:
                    mag = "1";
                    break;
            }
        }


        // The fixed order is keys, magnetic, ICC, CTLS; requesting keys and CTLS gives "1001".
        ret.append(keys)
                .append(mag)
                .append(icc)
                .append(ctls);

        return ret;

    }

    /**
     * Método utilizado para montar a saída do comando
     *
     * @param data   Tag recebida do PP (dados)
     * @param output Objeto para retorno
     * @return Objeto preenchido via callback
     */
    public static SaidaComandoCheckEvent checkEventOutputHelper(String data, SaidaComandoCheckEvent output) {
        // The key stays -1 for any first character other than "1", "2" or "3", so no case below
        // matches and the event ends up null.
        int key = -1;

        if (output == null) {
            output = new SaidaComandoCheckEvent();
        }

        // data must hold at least one character, or substring throws.
        switch (data.substring(0, 1)) {
            case "1":
                key = 0;
                break;
            case "2":
                key = 1;
                break;
            case "3":
                key = 2;
                break;

        }


        SaidaComandoCheckEvent.EventoOcorrido eventOcorred = null;

        switch (key) {

            //VERIFICACAO MAGNETICO
            case 0:
                eventOcorred = SaidaComandoCheckEvent.EventoOcorrido.CARTAO_MAG_LIDO;
                SaidaComandoGetCard saidaCard = new SaidaComandoGetCard();
                SaidaComandoGetCard.DadosCartao card = saidaCard.new DadosCartao();

                // Fixed layout: track 1 length is two digits at 1-2 with data from 3; track 2
                // length is two digits at 79-80 with data from 81; track 3 length is three digits
                // at 118-120 with data from 121. Length "05" at 1-2 reads characters 3 to 7.
                card.informaTrilha1(data.substring(3, Integer.parseInt(data.substring(1, 3)) + 3));

                card.informaTrilha2(data.substring(81, Integer.parseInt(data.substring(79, 81)) + 81));

                card.informaTrilha3(data.substring(121, Integer.parseInt(data.substring(118, 121)) + 121));

                output.informaDadosCartao(card);
                break;

            //VERIFICACAO ICC
            case 1:
                // The second character "0" means removed and "1" means inserted; any other value
                // leaves the event null.
                if (data.substring(1, 2).equals("0"))
                    eventOcorred = SaidaComandoCheckEvent.EventoOcorrido.CARTAO_ICC_REMOVIDO;
                if (data.substring(1, 2).equals("1"))
                    eventOcorred = SaidaComandoCheckEvent.EventoOcorrido.CARTAO_ICC_INSERIDO;
                break;

            //VERIFICACAO CTLS
            case 2:
                if (data.substring(1, 2).equals("1"))
                    eventOcorred = SaidaComandoCheckEvent.EventoOcorrido.CARTAO_CTLS_DETECTADO;

                break;
        }

        // The event is always written, even when null, so a reused output object loses any earlier
        // event.
        output.informaEventoOcorrido(eventOcorred);

        return output;
    }
}
