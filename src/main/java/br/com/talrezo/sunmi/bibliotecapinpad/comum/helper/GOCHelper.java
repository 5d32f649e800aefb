/*
 * Turns an EntradaComandoGoOnChip into the fixed-width text a go-on-chip command takes, and reads
 * the reply text back into a SaidaComandoGoOnChip. goOnChipInputHelper builds the main input and a
 * separate length-prefixed EMV tag list, and returns both in a map keyed by Inputs. It also stores
 * the tag list in the static tagsEMV, which getTagsEMV returns until the next build call replaces
 * it. goOnChipResp walks the reply by fixed positions and uses getDecision to map its first
 * character.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.comum.helper;

import br.com.talrezo.sunmi.bibliotecapinpad.comum.util.Utils;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoGoOnChip;
import br.com.talrezo.sunmi.bibliotecapinpad.saidas.SaidaComandoGoOnChip;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class GOCHelper {

    /**
     * Shared by every caller of the class: goOnChipInputHelper sets it, and it is null before the
     * first call.
     */
    private static String tagsEMV;

    public static Map<Inputs, String> goOnChipInputHelper(EntradaComandoGoOnChip entradaComandoGoOnChip) {



        Map<Inputs, String> result = new HashMap<>();

        StringBuilder inputStr = new StringBuilder();


        // Amounts are zero-padded to 12 digits, so a total of 1500 becomes 000000001500; a value
        // wider than 12 digits is written in full, which lengthens the string.
        inputStr.append(String.format("%012d", entradaComandoGoOnChip.obtemValorTotal()));
        inputStr.append(String.format("%012d",entradaComandoGoOnChip.obtemValorTroco()));
        // Each boolean becomes one character, 1 for true and 0 for false.
        inputStr.append(entradaComandoGoOnChip.panNaListaExcecao() ? "1": "0");
        inputStr.append(entradaComandoGoOnChip.forcaTransacaoOnline() ? "1" : "0");
        inputStr.append("1"); // TAMANHO PIN KEY
        inputStr.append(Utils.obtemModoCriptografia(entradaComandoGoOnChip.obtemModoCriptografia()));
        inputStr.append(String.format("%02d", entradaComandoGoOnChip.obtemIndiceChave()));
        inputStr.append("00000000000000000000000000000000"); // AID

        inputStr.append(entradaComandoGoOnChip.obtemParametrosTerminalRiskManagement()!= null ? "1" : "0");
        if(entradaComandoGoOnChip.obtemParametrosTerminalRiskManagement() != null){
            // %4s left-pads with spaces and replace turns every space into 0, so a floor limit of
            // 12 becomes 0012.
            inputStr.append(String.format("%4s", new String(entradaComandoGoOnChip.obtemParametrosTerminalRiskManagement().obtemTerminalFloorLimit()).replace(' ','0')));
            inputStr.append(String.format("%02d", entradaComandoGoOnChip.obtemParametrosTerminalRiskManagement().obtemTargetPercentage()));
            inputStr.append(String.format("%4s", new String(entradaComandoGoOnChip.obtemParametrosTerminalRiskManagement().obtemThresholdValue()).replace(' ' , '0')));
            inputStr.append(String.format("%02d", entradaComandoGoOnChip.obtemParametrosTerminalRiskManagement().obtemMaxTargetPercentage()));
        }else{
            // Without risk parameters, the flag 0 is followed by a run of 20 zeros in place of the
            // parameter fields.
            inputStr.append("00000000000000000000");
        }
        inputStr.append("000");
        // The tag list is prefixed with half its array length as three digits: a 10-byte array
        // gives 005 before its text, and no list gives just 000.
        if(entradaComandoGoOnChip.obtemListaTagsEMV()!= null){
            tagsEMV = String.format("%03d", entradaComandoGoOnChip.obtemListaTagsEMV().length/2) + new String(entradaComandoGoOnChip.obtemListaTagsEMV(), StandardCharsets.ISO_8859_1);
        }else{
            tagsEMV = "000";
        }
        result.put(Inputs.INPUT, inputStr.toString());
        result.put(Inputs.TAGS_EMV, tagsEMV);


        return result;
    }

    public static SaidaComandoGoOnChip goOnChipResp(String input, SaidaComandoGoOnChip saidaComandoGoOnChip) {

        // A reply shorter than 46 characters, including a null or empty one, yields null instead
        // of the filled output object.
        if (input == null || input.length() == 0 || input.length() < 46) {
            return null;
        }

        saidaComandoGoOnChip.informaResultadoProcessamentoEMV(getDecision(input.charAt(0)));
        saidaComandoGoOnChip.informaDeveColetarAssinatura(input.charAt(1) == '1');
        // Character 5 chooses online PIN or no PIN. Character 2 is checked afterwards, so a 1
        // there overrides either choice with offline-verified PIN.
        if(input.charAt(5)== '1'){
            saidaComandoGoOnChip.informaModoCapturaPIN(SaidaComandoGoOnChip.ModoCapturaPIN.PIN_DEVE_SER_VERIFICADO_ONLINE);
        }else{
            saidaComandoGoOnChip.informaModoCapturaPIN(SaidaComandoGoOnChip.ModoCapturaPIN.PIN_NAO_CAPTURADO);
        }
        if(input.charAt(2) == '1') {
            saidaComandoGoOnChip.informaModoCapturaPIN(SaidaComandoGoOnChip.ModoCapturaPIN.PIN_VERIFICADO_OFFLINE);
        }

        // Java evaluates substring's arguments left to right, so each call reads from the old
        // offset and then advances it: the PIN block is 6..22, the KSN 22..42, and the three-digit
        // length 42..45.
        int offset = 6;
        saidaComandoGoOnChip.informaPinCriptografado(Utils.hexStringToByteArray(input.substring(offset, offset+=16)));
        saidaComandoGoOnChip.informaKsn(Utils.hexStringToByteArray(input.substring(offset, offset+=20)));

        int len = Integer.parseInt(input.substring(offset, offset + 3));
        offset = offset + 3;

        // The length counts bytes, so twice as many hex characters are read: a length of 010 reads
        // 20 characters starting at 45. A zero length leaves the EMV data unset.
        if (len != 0){
            saidaComandoGoOnChip.informaDadosEMV(Utils.hexStringToByteArray(input.substring(offset, offset + len*2)));
        }


        return saidaComandoGoOnChip;
    }

    /**
     * Maps the reply's first character: 0 is approved offline, 1 denied offline, 2 needs online
     * approval; any other character yields null, which is passed on as the result.
     */
    private static SaidaComandoGoOnChip.ResultadoProcessamentoEMV getDecision(char code) {
        SaidaComandoGoOnChip.ResultadoProcessamentoEMV result;

        switch (code) {
            case '0':
                result = SaidaComandoGoOnChip.ResultadoProcessamentoEMV.TRANSACAO_APROVADA_OFFLINE;
                break;

            case '2':
                result = SaidaComandoGoOnChip.ResultadoProcessamentoEMV.TRANSACAO_REQUER_APROVACAO_ONLINE;
                break;

            case '1':
                result = SaidaComandoGoOnChip.ResultadoProcessamentoEMV.TRANSACAO_NEGADA_OFFLINE;
                break;

            default:
                result = null;
        }

        return result;
    }

    public static String getTagsEMV() {
        return tagsEMV;
    }
}
