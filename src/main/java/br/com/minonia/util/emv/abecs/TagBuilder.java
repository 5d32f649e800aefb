package br.com.minonia.util.emv.abecs;

import com.fensaro.ctfclient.excecoes.ExcecaoDadoInvalido;
import com.fensaro.ctfclient.tools.devices.emv.ConstantesAbecs;
import com.fensaro.ctfclient.tools.devices.emv.ParamAbecs;

public class TagBuilder {

    public static ParamAbecs<char[], String> buildOpenDigits(Integer openDigits) throws ExcecaoDadoInvalido {
        // Null means the tag is omitted.
        if (openDigits == null) return null;

        // Negativos são inválidos; acima de 8, apenas quantidades pares são aceitas.
        if (openDigits < 0 || (openDigits > 8 && openDigits % 2 != 0)) {
            throw new ExcecaoDadoInvalido("A quantidade de dígitos informada em aberto para tag SPE_OPNDIG está inválida");
        }

        return new ParamAbecs<>(ConstantesAbecs.SPE_OPNDIG, openDigits.toString());
    }

    /**
     * SPE_KEYIDX
     * <p>
     * Define o índice da chave a ser utilizado.
     *
     * O formato desta tag é numérico em 2 posições. Ou seja, "00" a "99".
     *
     * @return ParamAbecs
     */
    public static ParamAbecs<char[], String> buildKeyIndex(Integer keyIndex) throws ExcecaoDadoInvalido {
        // Throws NullPointerException on null because of unboxing, unlike buildOpenDigits.
        if (keyIndex < 0 || keyIndex > 99) {
            throw new ExcecaoDadoInvalido("A quantidade de dígitos informada em aberto para tag SPE_KEYIDX está inválida");
        }

        // Zero-padded to two digits, for example 7 becomes "07".
        return new ParamAbecs<>(ConstantesAbecs.SPE_KEYIDX, String.format("%02d", keyIndex));
    }
}
