package br.com.minonia.util.encrypted;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaEncryptBufferEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * Classe abstrata utilizada para realizar a criptografia dos dados.
 */
public abstract class Encrypter {
    private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Encrypter.class);

    /**
     * Resolve o tamanho do padding utilizando o cálculo da norma PKCS#5,
     * sem substituição dos dígitos do padding.
     *
     * @param message
     * @return dados com padding.
     */
    protected byte[] PKCSPadding(String message) {
        // A blank function keeps the numeric padding digits.
        return PKCSPadding(message, "");
    }

    /**
     * Resolve o tamanho do padding utilizando o cálculo da norma PKCS#5.
     * Se "function" for informado, substitui os dígitos do padding por ele.
     *
     * @param message
     * @param function
     * @return dados com padding.
     */
    protected byte[] PKCSPadding(String message, String function) {
        // The message is hex text, two characters per byte, so its length divided by 2 gives the
        // byte count.
        int padding = 0;
        byte[] pkcsPadding;
        if (isAddPadding(message)) {
            // padding = 8 - ((tamanho da mensagem / 2) % 8), escrito com 2 dígitos
            // e repetido "padding" vezes

            padding = 8 - (message.length() / 2 % 8);
            logger.debug("PKCSPadding: padding={}", padding);

            // Left-pads the number to two digits, so 6 becomes "06".
            String paddingString = String.format("%2s", padding).replace(' ', '0');

            if (StringUtils.isNotBlank(function)) {
                // Replaces every digit of the padding pair with function; for example "F" turns
                // "06" into "FF".
                paddingString = paddingString.replaceAll("[0-9]", function);
            }

            String paddings = StringUtils.repeat(paddingString, padding);

            // adiciona o padding
            message += paddings;
        }
        // Converts the padded hex text as ASCII characters, not as decoded bytes.
        pkcsPadding = StringUtil.asciiToByteArray(message);
        return pkcsPadding;
    }

    /**
     * Funcão responsável por verificar se a mensagem necessitar de padding
     *
     * @param message
     * @return True caso precise de padding.
     */
    protected boolean isAddPadding(String message) {
        // The check is on whole bytes; with an odd hex length the remaining half byte is ignored
        // by the division.
        return (message.length() / 2 % 8) != 0;
    }

    protected SaidaEncryptBufferEMV getSaidaEncryptBufferEMV(BibliotecaPinpad pinpad, int cryptographyType, int masterKeyIndex, byte[] data, byte[] initializationVector) throws ExcecaoPerifericos {
        // Passes an empty string as the third argument, with the IV before the data.
        return pinpad.encryptBuffer(cryptographyType, masterKeyIndex, "", initializationVector, data);
    }

    protected abstract byte[] encryptMethodInitializationVector(CryptoInput cryptoInput);


    /**
     * Responsável pela criptografia em si.
     *
     * @param cryptoInput      Dados dos Trilhas e Pan
     * @param pinpad           pinpad periférico.
     * @param cartao           dados do cartão.
     * @param entradaApiTefC   dados de entrada
     * @param cryptographyType Tipo de criptografia.
     * @param masterKeyIndex   Indice da chave que está sendo usada para criptografar
     * @throws ExcecaoPerifericos Caso dê qualquer problema no pinpad
     * @throws ExcecaoNaoLocal    Problemas que podem acontecer com a biblioteca pinpad ou alguma exceção esperada
     */
    protected abstract void encryptMethod(CryptoInput cryptoInput, PinEMV pinpad, Cartao cartao, EntradaApiTefC entradaApiTefC, int cryptographyType, int masterKeyIndex)
            throws ExcecaoPerifericos, ExcecaoNaoLocal;
}
