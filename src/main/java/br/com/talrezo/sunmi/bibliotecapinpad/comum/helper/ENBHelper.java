package br.com.talrezo.sunmi.bibliotecapinpad.comum.helper;

import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.ModoCriptografia;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoEncryptBuffer;

import java.nio.charset.StandardCharsets;

/**
 * Classe de helpers da ABECS para o modulo ENB.
 */
public class ENBHelper {
    /**
     * Static and shared across calls, so it holds the mode of the most recent call only.
     */
    private static int modoCriptografia;

    //Transforma bytes em string
    private static String byteToString(byte[] bytes){
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }


    /**
     * Método utilizado para quebrar uma entrada do comando ENB (classe EntradaComandoEncryptBuffer)
     *
     * @param input Objeto de entrada do comando
     * @return String com o comando a ser executado
     */
    public static String encryptBufferInputHelper(EntradaComandoEncryptBuffer input) {
        StringBuilder ret = new StringBuilder();

        // The enum ordinal is sent as the mode digit, so reordering ModoCriptografia changes the
        // wire value.
        modoCriptografia = input.obtemModoCriptografia().ordinal();

        //DES OU 3DES
        if (input.obtemModoCriptografia() == ModoCriptografia.MK_WK_3DES || input.obtemModoCriptografia() == ModoCriptografia.MK_WK_DES) {
            ret.append(String.format("%d", modoCriptografia));
            ret.append(String.format("%02d", input.obtemIndiceChave()));

            // The working key is right-aligned to 32 chars and the data block to 16 chars; longer
            // values are not cut.
            ret.append(String.format("%32s", byteToString(input.obtemWorkingKey())));
            ret.append(String.format("%16s", byteToString(input.obtemBlocoDados())));

        }/** DUKPT 3DES OU DES */
        else if (input.obtemModoCriptografia() == ModoCriptografia.DUKPT_3DES || input.obtemModoCriptografia() == ModoCriptografia.DUKPT_DES) {
            ret.append(String.format("%d", modoCriptografia));
            ret.append(String.format("%02d", input.obtemIndiceChave()));
            // The CBC flag is sent as 1 for CBC and 0 otherwise.
            ret.append(String.format("%d", (input.modoBlocoCBC() ? 1 : 0)));

            //Tamanho do bloco de dados
            int tamBloco = input.obtemBlocoDados().length / 2;

            ret.append(String.format("%03d", tamBloco));

            ret.append(byteToString(input.obtemBlocoDados()));
        }

        // Any mode outside the four handled gives an empty string.
        return ret.toString();
    }


    /**
     * Returns the mode set by the last encryptBufferInputHelper call, or 0 before any call.
     */
    public static int getModoCriptografia(){
        return modoCriptografia;
    }
}
