/*
 * Turns a numeric CTF encryption code into the two-character ABECS SPE_MTHDDAT value and builds
 * the ParamAbecs tag/value pairs for the pinpad's data-encryption parameters. getDataEncryptMethod
 * must run first, because it stores the data crypto type and block type in the instance fields
 * that the setters read to decide whether an IV, working key or RSA key parts are required or
 * allowed. Until then both fields are null, so setInitializationVector always throws and the other
 * setters enforce no mandatory value.
 */
package br.com.minonia.util.emv.abecs;

import com.fensaro.ctfclient.excecoes.ExcecaoDadoInvalido;
import com.fensaro.ctfclient.tools.devices.emv.ConstantesAbecs;
import com.fensaro.ctfclient.tools.devices.emv.ParamAbecs;

public class CryptoParamsService {

    /**
     * Assigned only by setCryptoType; setInitializationVector accepts an IV only while this is
     * CBC.
     */
    private CryptoBlockType cryptoBlockType;
    /**
     * Assigned only by setCryptoType; MK_WK makes the working key mandatory, TDES makes both RSA
     * key parts mandatory.
     */
    private DataCryptoType dataCryptoType;

    public CryptoParamsService() {

    }

    /**
     * Recupera o método de criptografia ABECS correspondente ao tipo de
     * criptografia do CTF, verificando se o método pedido pela APITEF é
     * compatível com o da ABECS.
     * O resultado é a chave do tipo de criptografia seguida da chave do bloco
     * de criptografia.
     *
     * @return String com método de criptografia ABECS
     * @throws ExcecaoDadoInvalido se o tipo não for reconhecido ou não for compatível com ABECS
     */

    private static String getDataEncryptionMethodString(int method) throws ExcecaoDadoInvalido {
        // toEnum yields null for any code outside 0 to 7, for example 8 or -1.
        final CtfDataCryptoType ctfDataCryptoType = CtfDataCryptoType.toEnum(method);

        if (ctfDataCryptoType == null) {
            throw new ExcecaoDadoInvalido(String.format("Tipo de criptografia do CTF %d nao reconhecido", method));
        }

        // Codes 0 (DES) and 2 (DUKPT_DES) carry null parts in CtfDataCryptoType, so they are
        // rejected here.
        if (ctfDataCryptoType.getCryptoType() == null || ctfDataCryptoType.getCryptoBlockType() == null) {
            throw new ExcecaoDadoInvalido(String.format("Tipo de criptografia do CTF %d (%s) incompatível com ABECS", ctfDataCryptoType.getCtfType(), ctfDataCryptoType.getDescription()));
        }

        // For code 5 (DUKPT_TDES_CBC) this is "5" followed by the CBC key; setCryptoType later
        // requires the result to be exactly 2 characters.
        return ctfDataCryptoType.getCryptoType().getKey() + ctfDataCryptoType.getCryptoBlockType().getKey();
    }

    public ParamAbecs<char[], byte[]> setInitializationVector(byte[] initializationVector) throws ExcecaoDadoInvalido {
        // A null block type means getDataEncryptMethod was not called yet or failed.
        if (null == cryptoBlockType || cryptoBlockType != CryptoBlockType.CBC) {
            throw new ExcecaoDadoInvalido("SPE_IVCBC não pode ser definido porque o bloco de criptografia é nulo ou inválido");
        }

        // A null IV gives a null parameter instead of an error, so callers must skip null results.
        if (null == initializationVector) {
            return null;
        }

        // Exactly 8 bytes, the TDES block size.
        if (initializationVector.length != 8) {
            throw new ExcecaoDadoInvalido("A quantidade de bytes do bloco de criptografia está inválida. Deve conter 8 bytes");
        }

        return new ParamAbecs<>(ConstantesAbecs.SPE_IVCBC, initializationVector);
    }

    public ParamAbecs<char[], byte[]> setEncryptedWorkingKey(byte[] encryptedWorkingKey) throws ExcecaoDadoInvalido {
        // A null key passes for any other type and still yields a parameter whose value is null.
        if (null == encryptedWorkingKey && DataCryptoType.MK_WK == dataCryptoType) {
            throw new ExcecaoDadoInvalido("A working key é obrigatória para tag SPE_WKENC quando criptografia do tipo MK_WK");
        }

        return new ParamAbecs<>(ConstantesAbecs.SPE_WKENC, encryptedWorkingKey);
    }

    public ParamAbecs<char[], byte[]> setPublicKeyModule(byte[] publicKeyModule) throws ExcecaoDadoInvalido {
        // Mandatory only for type TDES (key "9", random key).
        if (null == publicKeyModule && DataCryptoType.TDES == dataCryptoType) {
            throw new ExcecaoDadoInvalido("Módulo da chave pública RSA é obrigatória para tag SPE_PBKMOD, quando criptografia do tipo TDES");
        }

        // 256 bytes is a 2048-bit RSA modulus; the length check runs before the null return, so
        // only non-null values are measured.
        if (null != publicKeyModule && publicKeyModule.length != 256) {
            throw new ExcecaoDadoInvalido("A quantidade de bytes do módulo RSA está inválida. Deve conter 256 bytes");
        }

        if (null == publicKeyModule) {
            return null;
        }

        return new ParamAbecs<>(ConstantesAbecs.SPE_PBKMOD, publicKeyModule);
    }

    public ParamAbecs<char[], byte[]> setPublicKeyExponent(byte[] publicKeyExponent) throws ExcecaoDadoInvalido {
        if (null == publicKeyExponent && DataCryptoType.TDES == dataCryptoType) {
            throw new ExcecaoDadoInvalido("Expoente da chave pública RSA é obrigatória para tag SPE_PBKEXP, quando criptografia do tipo TDES");
        }

        // Up to 3 bytes, which fits for example the common exponent 65537 (0x010001).
        if (null != publicKeyExponent && publicKeyExponent.length > 3) {
            throw new ExcecaoDadoInvalido("A quantidade de bytes do expoente RSA está inválida. Deve conter no máximo 3 bytes");
        }

        if (null == publicKeyExponent) {
            return null;
        }

        return new ParamAbecs<>(ConstantesAbecs.SPE_PBKEXP, publicKeyExponent);
    }

    public ParamAbecs<char[], String> getDataEncryptMethod(int encryptionMethod) throws ExcecaoDadoInvalido {
        String encryptionMethodString = getDataEncryptionMethodString(encryptionMethod);
        // Parses the string just built back into the fields, so the setters called after this see
        // the chosen types.
        setCryptoType(encryptionMethodString);

        return new ParamAbecs<>(ConstantesAbecs.SPE_MTHDDAT, encryptionMethodString);
    }

    private void setCryptoType(String cryptoType) throws ExcecaoDadoInvalido {
        if (cryptoType.length() != 2) {
            throw new ExcecaoDadoInvalido("Tamanho do SPE_MTHDDAT informado diferente de 2");
        }

        // Both fields are assigned before either check, so on failure the failing one is left
        // null.
        dataCryptoType = DataCryptoType.toEnum(cryptoType.substring(0, 1));
        cryptoBlockType = CryptoBlockType.toEnum(cryptoType.substring(1));

        if (dataCryptoType == null) {
            throw new ExcecaoDadoInvalido("Tipo de criptografia informado em SPE_MTHDDAT inexistente");
        }

        if (cryptoBlockType == null) {
            throw new ExcecaoDadoInvalido("Bloco de criptografia informado em SPE_MTHDDAT inexistente");
        }
    }
}
