package br.com.talrezo.sunmi.bibliotecapinpad.comum.helper;

import br.com.talrezo.sunmi.bibliotecapinpad.comum.util.Utils;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoFinishChip;
import br.com.talrezo.sunmi.bibliotecapinpad.saidas.SaidaComandoFinishChip;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Classe de helpers da ABECS para o modulo FNC.
 */
public class FNCHelper {

    //Status da comunicacao, HOST APROVOU/NEGOU OU ERRO COMUNICACAO
    private static String getCommStatus(EntradaComandoFinishChip.ResultadoComunicacaoAdquirente entradaComandoFinishChip) {
        // An unmapped result appends nothing, which shifts every later field.
        String value = "";

        switch (entradaComandoFinishChip) {
            case TRANSACAO_APROVADA:
            case TRANSACAO_NEGADA:
                value = "0";
                break;
            case ERRO_COMUNICACAO:
                value = "1";
                break;
        }
        return value;
    }

    /**
     * Método utilizado para quebrar uma entrada do comando FNC (classe EntradaComandoFinishChip)
     *
     * @param input Objeto de entrada do comando
     * @return MAP, chave INPUT refere-se ao comando a ser executado, chave TAGS_EMV refere-se à lista de tags EMV
     */
    public static Map<Inputs, String> finishChipInputHelper(EntradaComandoFinishChip input) {
        Map<Inputs, String> ret = new HashMap<>();
        StringBuilder b = new StringBuilder();

        b.append(getCommStatus(input.obtemResultadoComunicacaoAdquirente()));
        // The zero after the status is a fixed field.
        b.append("0");

        b.append(input.obtemCodigoRespostaAdquirente());

        // The EMV data is hex text; its length prefix is the byte count, half the char count.
        if (input.obtemDadosEMVRecebidos() != null && new String(input.obtemDadosEMVRecebidos(), StandardCharsets.ISO_8859_1).length() > 0) {
            b.append(String.format("%03d",new String(input.obtemDadosEMVRecebidos(), StandardCharsets.ISO_8859_1).length() / 2));
            b.append(new String(input.obtemDadosEMVRecebidos(), StandardCharsets.ISO_8859_1));
        } else {
            b.append("000");
        }

        // A trailing fixed "000" ends the first input.
        b.append("000");
        String input1 = b.toString();

        StringBuilder inputParamsBuilder = new StringBuilder();

        if (input.obtemListaTagsEMV() != null) {
            inputParamsBuilder.append(String.format("%03d",input.obtemListaTagsEMV().length / 2));
            inputParamsBuilder.append(new String(input.obtemListaTagsEMV(), StandardCharsets.ISO_8859_1));
        } else {
            inputParamsBuilder.append("000");
        }

        String inputParams = inputParamsBuilder.toString();

        ret.put(Inputs.INPUT, input1);
        ret.put(Inputs.TAGS_EMV, inputParams);

        return ret;
    }

    /**
     * Método utilizado para montar a saída do comando
     *
     * @param data   Tag recebida do PP (dados)
     * @param output Objeto para retorno
     * @return Objeto preenchido via callback
     */
    public static SaidaComandoFinishChip finishChipOutputHelper(String data, SaidaComandoFinishChip output) {
        int sizeDadosEMV, sizeScripts;

        // The first char '0' means approved.
        output.informaTransacaoAprovada(data.charAt(0) == '0');

        sizeDadosEMV = Integer.parseInt(data.substring(1, 4));

        if (sizeDadosEMV != 0) {
            byte[] dados = Utils.hexStringToByteArray(data.substring((1 + 3), 1 + 3 + sizeDadosEMV * 2));

            output.informaDadosEMV(dados);
            // From here on, sizeDadosEMV holds the offset of the next field: 1 status char, 3
            // length digits, then 2 chars per byte.
            sizeDadosEMV = ((1 + 3) + sizeDadosEMV * 2);
        } else
            sizeDadosEMV = 1 + 3;

        //Tamanho dos resultados de scripts com 2 digitos
        sizeScripts = Integer.parseInt(data.substring(sizeDadosEMV, sizeDadosEMV + 2));

        if (sizeScripts != 0) {
            byte[] scripts = Utils.hexStringToByteArray(data.substring(sizeDadosEMV + 2, sizeDadosEMV + 2 + sizeScripts * 2));

            output.informaIssuerScriptsResults(scripts);
        }

        return output;
    }
}
