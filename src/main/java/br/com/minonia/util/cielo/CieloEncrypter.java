/*
 * Encrypts card data on the pinpad and writes the results back into the API input. One random
 * initialization vector is generated per call, then track 2, track 1 and PAN are each encrypted
 * with it when present. Track 2 and PAN go through nibble conversion padded with F, while track 1
 * is zoned before padding. Each encrypted block's key serial number and ciphertext are stored in
 * entrada's matching fields.
 */
package br.com.minonia.util.cielo;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.RandomString;
import br.com.minonia.util.encrypted.CryptoInput;
import br.com.minonia.util.encrypted.Encrypter;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoHexaInvalido;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaEncryptBufferEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.util.ByteUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.security.SecureRandom;

import org.apache.commons.lang3.StringUtils;

public class CieloEncrypter extends Encrypter {

    // Instance
    private static CieloEncrypter instance;

    // Static logger instance
    private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CieloEncrypter.class);

    /**
     * Produces 16-character strings of decimal digits. Since digits are valid hex, hexToByteArray
     * turns each one into the 8 bytes of the initialization vector.
     */
    private static final RandomString random = new RandomString(16, new SecureRandom(), "0123456789");

    private CieloEncrypter() {

    }

    public static CieloEncrypter getInstance() {
        if (instance == null) {
            instance = new CieloEncrypter();
        }

        return instance;
    }

    @Override
    protected byte[] encryptMethodInitializationVector(CryptoInput input) {
        logger.trace("encryptMethodInitializationVector: INICIO ");
        // This 8-byte zero array is returned unchanged if the hex conversion throws.
        byte[] vetorInicializacao = new byte[8];
        try {
            vetorInicializacao = ByteUtil.hexToByteArray(random.nextString());
        } catch (ExcecaoHexaInvalido e) {
            logger.warn("Não foi possível converter os dados " + e.getMessage());
        }
        logger.trace("encryptMethodInitializationVector: FIM ");
        return vetorInicializacao;
    }

    @Override
    protected void encryptMethod(CryptoInput input, PinEMV biblioteca, Cartao dados, EntradaApiTefC entrada, int cryptographyType, int masterKeyIndex) throws ExcecaoPerifericos{
        logger.trace("encryptMethod: INICIO");

        // The same vector serves all three encryptions below. It is stored in entrada as hex
        // before any of them runs.
        byte[] vetorInicializacao = encryptMethodInitializationVector(input);
        
        entrada.setVetorInicializacao(StringUtil
                .byteArrayToHexString(vetorInicializacao));

        byte[] dt;
        SaidaEncryptBufferEMV saidaTrilha;
        
        // Blank or null fields are skipped, and their entrada values are left untouched. The order
        // of encryption is track 2, track 1, then PAN.
        if(StringUtils.isNotBlank(input.getTrack2Data())) {
            logger.trace("encryptMethod: Criptografando Trilha 2");
            dt = dataTrail(input.getTrack2Data());
            // The cast requires the PinEMV passed in to be a BibliotecaPinpad; otherwise it throws
            // ClassCastException.
            saidaTrilha = getSaidaEncryptBufferEMV((BibliotecaPinpad)biblioteca, 
                    cryptographyType, masterKeyIndex, vetorInicializacao, dt);
            entrada.setKsnTrilha2(saidaTrilha.getKeySerialNumber());
            entrada.setTrilha2Criptografada(saidaTrilha.getDadosCriptografados());
            logger.trace("encryptMethod: Criptografia Trilha 2 Sucesso");
        }
        
        if(StringUtils.isNotBlank(input.getTrack1Data())) {
            logger.trace("encryptMethod: Criptografando Trilha 1");
            dt = dataTrailZone(input.getTrack1Data());
            saidaTrilha = getSaidaEncryptBufferEMV((BibliotecaPinpad)biblioteca, 
                    cryptographyType, masterKeyIndex, vetorInicializacao, dt);
            entrada.setKsnTrilha1(saidaTrilha.getKeySerialNumber());
            entrada.setTrilha1Criptografada(saidaTrilha.getDadosCriptografados());
            logger.trace("encryptMethod: Criptografia Trilha 1 Sucesso");
        }
        
        if(StringUtils.isNotBlank(input.getCardPan())) {
            logger.trace("encryptMethod: Criptografando Pan");
            dt = dataTrail(input.getCardPan());
            saidaTrilha = getSaidaEncryptBufferEMV((BibliotecaPinpad)biblioteca, 
                    cryptographyType, masterKeyIndex, vetorInicializacao, dt);
            entrada.setKsnPan(saidaTrilha.getKeySerialNumber());
            entrada.setCartaoCriptografado(saidaTrilha.getDadosCriptografados());
            logger.trace("encryptMethod: Criptografia Pan Sucesso");
        }

        logger.trace("encryptMethod: FIM");

    }

    /**
     * Used for track 2 and PAN. The string goes through hexStringToNibble and back to hex text
     * before PKCSPadding with "F".
     */
    private byte[] dataTrail(String data) {
        return PKCSPadding(StringUtil.byteArrayToHexString(StringUtil.hexStringToNibble(data)), "F");
    }

    /**
     * Used for track 1, whose data goes through toZonedString instead of nibble conversion before
     * PKCSPadding.
     */
    private byte[] dataTrailZone(String data) {
        return PKCSPadding(ByteUtil.toZonedString(data));
    }
}
