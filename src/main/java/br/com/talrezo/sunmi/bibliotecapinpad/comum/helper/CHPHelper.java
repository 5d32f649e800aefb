package br.com.talrezo.sunmi.bibliotecapinpad.comum.helper;

import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoChipDirect;
import br.com.talrezo.sunmi.bibliotecapinpad.saidas.SaidaComandoChipDirect;

import java.nio.charset.StandardCharsets;

/**
 * Classe de helpers da ABECS para o modulo CHP.
 */
public class CHPHelper {

    //Transforma o slot no codigo numerico baseado na abecs
    private static Integer getSlot(EntradaComandoChipDirect.IdentificadorSlotCartao entradaComandoChipDirect) {
        // Unmapped slot values stay 0; with the cases below, the code is a single digit from 1 to
        // 9.
        Integer valor = 0;
        switch (entradaComandoChipDirect) {
            case SAM_SLOT_1:
                valor = 1;
                break;
            case SAM_SLOT_2:
                valor = 2;
                break;
            case SAM_SLOT_3:
                valor = 3;
                break;
            case SAM_SLOT_4:
                valor = 4;
                break;
            case SAM_SLOT_5:
                valor = 5;
                break;
            case SAM_SLOT_6:
                valor = 6;
                break;
            case SAM_SLOT_7:
                valor = 7;
                break;
            case SAM_SLOT_8:
                valor = 8;
                break;
            case CONTACTLESS:
                valor = 9;
                break;
        }
        return valor;
    }

    //Transforma a operacao no codigo numerico baseado na abecs
    private static Integer getOperacao(EntradaComandoChipDirect.Operacao entradaComandoChipDirect) {
        // Unmapped operations stay 0, so the result is always one digit.
        Integer valor = 0;
        switch (entradaComandoChipDirect) {
            case LIGAR_CARTAO:
                valor = 1;
                break;
            case TROCAR_COMANDO:
                valor = 2;
                break;
            case VERIFICAR_PIN:
                valor = 3;
                break;
        }
        return valor;
    }

    //Transforma o formato do pinblock no codigo numerico baseado na abecs
    private static Integer getPinblock(EntradaComandoChipDirect.FormatoPinBlock entradaComandoChipDirect) {
        // Unmapped formats stay 0; the code appended is a single digit.
        Integer valor = 0;
        switch (entradaComandoChipDirect) {
            case FORMATO_1:
                valor = 1;
                break;
            case FORMATO_2:
                valor = 2;
                break;
            case FORMATO_9:
                valor = 9;
                break;
        }
        return valor;
    }

    /**
     * Método utilizado para quebrar uma entrada do comando CHP (classe EntradaComandoChipDirect)
     *
     * @param input Objeto de entrada do comando
     * @return String com o comando a ser executado
     */
    public static String chipDirectInputHelper(EntradaComandoChipDirect input) {
        StringBuilder ret = new StringBuilder();

        // ISO-8859-1 maps each byte to one char, so the string length equals the byte count.
        String cmdCartao = new String(input.obtemComandoCartao(), StandardCharsets.ISO_8859_1);

        // The command starts with one slot digit and one operation digit.
        ret.append(getSlot(input.obtemIdentificadorSlotCartao()));
        ret.append(getOperacao(input.obtemOperacao()));

        // An empty card command sends only a zero length, "000", after the slot and operation.
        if (!cmdCartao.equals("")) {
            if (input.obtemOperacao() == EntradaComandoChipDirect.Operacao.VERIFICAR_PIN) {
                // PIN verification always declares a length of 4, and the card command is
                // left-padded with zeros to 8 chars.
                ret.append("004");
                // Only spaces added by the padding are turned into zeros, but any space inside
                // cmdCartao is changed too.
                ret.append(String.format("%8s", cmdCartao).replace(" ", "0"));
                ret.append(getPinblock(input.obtemFormatoPinBlock()));
                if (input.obtemMensagemPin() != null && !input.obtemMensagemPin().equals("")) {
                    // The PIN message is right-aligned in 32 chars; longer messages are not cut.
                    ret.append(String.format("%32s", input.obtemMensagemPin()));
                }
            } else {
                // The length counts bytes of a hex string, two chars each, so "00A4" gives "002".
                ret.append(String.format("%03d", cmdCartao.length() / 2));
                ret.append(cmdCartao);
            }

        } else {
            ret.append("000");
        }

        return ret.toString();
    }

    /**
     * Método utilizado para montar a saída do comando
     *
     * @param dataTag Tag recebida do PP (dados)
     * @param output  Objeto para retorno
     * @return Objeto preenchido via callback
     */
    public static SaidaComandoChipDirect chipDirectOutputHelper(String dataTag, SaidaComandoChipDirect output) {
        // The first 3 digits give the byte count, and the data follows as hex, two chars per byte.
        // For example, "002ABCD" gives "ABCD".
        if (dataTag != null && dataTag.length() != 0 && dataTag.length() >= 3) {
            int dataSize = Integer.parseInt(dataTag.substring(0, 3));
            output.informaRespostaCartao(dataTag.substring(3, dataSize * 2 + 3).getBytes());
        }
        return output;
    }
}
