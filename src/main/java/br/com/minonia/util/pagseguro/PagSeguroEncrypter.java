/*
 * Builds the PagSeguro data block and initialization vector and has the pinpad encrypt them,
 * storing the results on the transaction input. encryptMethod picks one block layout by how the
 * card was read: typed, track 1 plus track 2, or track 2 only. The vector XORs eight bytes from
 * the pinpad serial, eight from the logical number and eight from the BIN plus amount. A builder
 * that fails returns null, which ends in error PSE1. The ciphertext, key serial number and method
 * are then written to EntradaApiTefC.
 */
package br.com.minonia.util.pagseguro;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.EncryptedDataFlags;
import br.com.minonia.util.encrypted.CryptoInput;
import br.com.minonia.util.encrypted.Encrypter;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoHexaInvalido;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaEncryptBufferEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.util.ByteUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class PagSeguroEncrypter extends Encrypter {
    
    /**
     * Number of leading PAN digits that getBinData skips.
     */
    private static final int CARD_BIN_SIZE = 6;
    
    /**
     * Number of trailing PAN digits that getBinData drops.
     */
    private static final int CARD_HOLDER_SIZE = 4;
    
    private static PagSeguroEncrypter instance;
    
    protected static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory()
	.getLogger(PagSeguroEncrypter.class);
    
    private PagSeguroEncrypter() {
    }
    
    public static PagSeguroEncrypter getInstance() {
	if (instance == null)
	    instance = new PagSeguroEncrypter();
	return instance;
    }
    
    @Override
    protected byte[] encryptMethodInitializationVector(CryptoInput cryptoInput) {
	logger.info("Realizando criptografia do método 2 com IV");
	PagSeguroCryptoInput input = (PagSeguroCryptoInput) cryptoInput;
	
	return xor(xor(getFirstEightBytes(input.getPinpadSerialNumber()),
	    getFirstEightBytes(input.getEstablishmentLogicalNumber())),
	    getTransactionBytes(input.getTransactionValue(), input.getCardPan()));
    }
    
    @Override
    protected void encryptMethod(CryptoInput input, PinEMV pinEMV, Cartao cartao, EntradaApiTefC entradaApiTefC,
	int cryptographyType, int masterKeyIndex) throws ExcecaoPerifericos, ExcecaoNaoLocal {
	logger.info("Definindo algoritmo de criptografia");
	// Built before the block, so a short serial, logical number or PAN throws here before any
	// branch runs.
	byte[] initializationVector = encryptMethodInitializationVector(input);
	byte[] encryptedDataBlock = null;
	
	EncryptedDataFlags encryptedDataFlags = new EncryptedDataFlags();
	
	// A typed card takes precedence even when track data is also present. Track 1 without track 2
	// matches no branch and leads to PSE1.
	if (Cartao.DIGITADO.equals(cartao)) {
	    encryptedDataBlock = encryptPagSeguroMethod2TypedTransaction((PagSeguroCryptoInput) input,
		encryptedDataFlags);
	    setEncryptedDataFlags(entradaApiTefC, encryptedDataFlags);
	} else if (!(StringUtils.isBlank(input.getTrack1Data()) || StringUtils.isBlank(input.getTrack2Data()))) {
	    encryptedDataBlock = encryptPagSeguroMethod2Trail1And2((PagSeguroCryptoInput) input, encryptedDataFlags);
	    setEncryptedDataFlags(entradaApiTefC, encryptedDataFlags);
	} else if (!(StringUtils.isBlank(input.getTrack2Data()))) {
	    encryptedDataBlock = encryptPagSeguroMethod2Trail2Only((PagSeguroCryptoInput) input, encryptedDataFlags);
	    setEncryptedDataFlags(entradaApiTefC, encryptedDataFlags);
	}
	
	if (encryptedDataBlock == null) {
	    throw new ExcecaoNaoLocal("PSE1", "Nao foi possivel montar o bloco de dados PagSeguro.", null);
	}
	
	SaidaEncryptBufferEMV saidaEncryptBufferEMV = getSaidaEncryptBufferEMV((BibliotecaPinpad) pinEMV,
	    cryptographyType, masterKeyIndex, initializationVector, encryptedDataBlock);
	String dadosCriptografados = saidaEncryptBufferEMV.getDadosCriptografados();
	String numeroSerieChaveDadosDUKPT3DES = saidaEncryptBufferEMV.getKeySerialNumber();
	
	entradaApiTefC.setEncryptedDataBlock(dadosCriptografados);
	entradaApiTefC.setNumeroSerieChaveDadosDUKPT3DES(numeroSerieChaveDadosDUKPT3DES);
	entradaApiTefC.setMetodoCriptografiaDados(cryptographyType);
    }
    
    protected byte[] encryptPagSeguroMethod2Trail2Only(PagSeguroCryptoInput input, EncryptedDataFlags flags) {
	logger.info("Realizando criptografia de dados para apenas trilha 2");
	byte[] result;
	try {
	    // Block layout is zoned track 2, the literal "23", then the 16-character BIN data, padded
	    // by PKCSPadding.
	    String unpadendBlock = String.format("%s%s%s", ByteUtil.toZonedString(input.getTrack2Data()),
		"23", getBinData(input));
	    result = PKCSPadding(unpadendBlock);
	    flags.setTrack2(true);
	    // Flags are set only after padding succeeds, so a failed block leaves them unset.
	    flags.setChavePresente(true);
	} catch (Exception e) {
	    logger.error("Erro ao gerar bloco criptografado com método 2, trilha 2, para PagSeguro: " + e.getMessage(),
		e);
	    result = null;
	}
	return result;
    }
    
    protected String returnCodigoCvv2(PagSeguroCryptoInput input) {
	// Returns an empty string when either the CVV object or its value is null, which getBinData
	// then pads to "FFFFF".
	return Objects.nonNull(input.getCardCvv()) && Objects.nonNull(input.getCardCvv().getValor())?input.getCardCvv().getValor():"";
    }
    
    protected byte[] encryptPagSeguroMethod2Trail1And2(PagSeguroCryptoInput input, EncryptedDataFlags flags) {
	logger.info("Realizando criptografia de dados para trilha 1 e 2");
	byte[] result;
	try {
	    String track1Zoned = ByteUtil.toZonedString(input.getTrack1Data());
	    // Same as the track-2-only layout, with zoned track 1 added at the end.
	    String unpadendBlock = String.format("%s%s%s%s", ByteUtil.toZonedString(input.getTrack2Data()),
		"23", getBinData(input), track1Zoned);
	    result = PKCSPadding(unpadendBlock);
	    flags.setTrack1(true);
	    flags.setTrack2(true);
	    flags.setChavePresente(true);
	} catch (Exception e) {
	    logger.error("Erro ao gerar bloco criptografado com método 2, trilha 1 e 2, para PagSeguro: "
		+ e.getMessage(), e);
	    result = null;
	}
	return result;
    }
    
    protected byte[] encryptPagSeguroMethod2TypedTransaction(PagSeguroCryptoInput input, EncryptedDataFlags flags) {
	logger.info("Realizando criptografia de dados para transações digitadas");
	byte[] result;
	try {
	    // The zoned expiry is left-padded with 'F' to 16 characters, so an empty expiry becomes
	    // sixteen 'F's.
	    String unpadendBlock = String.format("%s%s%s",
		StringUtils.leftPad(ByteUtil.toZonedString(input.getCardExpire()), 16, 'F'), "23",
		getBinData(input));
	    result = PKCSPadding(unpadendBlock);
	    flags.setPan(true);
	    flags.setChavePresente(true);
	} catch (Exception e) {
	    logger
		.error("Erro ao gerar bloco criptografado com método 2, transação digitada, para PagSeguro: "
		    + e.getMessage(), e);
	    result = null;
	}
	return result;
    }
    
    private void setEncryptedDataFlags(EntradaApiTefC entradaApiTefC, EncryptedDataFlags encryptedDataFlags) {
	// Without an input object the flags are built but not stored.
	if (entradaApiTefC != null) {
	    entradaApiTefC.setEncryptedDataFlags(encryptedDataFlags);
	}
    }
    
    private byte[] xor(byte[] a, byte[] b) {
	// All three vector parts must be the same length, otherwise the encryption stops here.
	if (a.length != b.length) {
	    throw new IllegalArgumentException("Different sizes for parameters in XOR.");
	}
	byte[] result = new byte[a.length];
	for (int i = 0; i < a.length; ++i) {
	    result[i] = (byte) (a[i] ^ b[i]);
	}
	return result;
    }
    
    private byte[] getFirstEightBytes(String data) {
	// Throws if the value has fewer than 8 characters, since substring is not guarded.
	String zonedArray = ByteUtil.toZonedString(data.substring(0, 8));
	byte[] result = new byte[8];
	try {
	    // If conversion fails, the preset 8 zero bytes are returned and only a warning is logged.
	    result = ByteUtil.hexToByteArray(zonedArray);
	} catch (ExcecaoHexaInvalido e) {
	    logger.warn("Não foi possível converter converter para bytes: " + e.getMessage());
	    logger.warn("Dados de entrada: " + zonedArray);
	}
	return result;
    }
    
    private byte[] getTransactionBytes(String transactionValue, String cardBin) {
	transactionValue = StringUtil.completeStringZERO(transactionValue, 10);
	// The first 6 PAN digits plus the amount brought to 10 characters give a 16-digit hex string,
	// which is 8 bytes. A PAN shorter than 6 characters throws.
	String input = cardBin.substring(0, 6).concat(transactionValue);
	byte[] result = new byte[8];
	try {
	    result = ByteUtil.hexToByteArray(input);
	} catch (ExcecaoHexaInvalido e) {
	    logger.warn("Não foi possível converter os dados da transação para bytes: " + e.getMessage());
	}
	return result;
    }
    
    protected String getBinData(PagSeguroCryptoInput input) {
	
	// PAN "4111111111111111" (16 digits) gives endIndex 12, so the middle digits are positions 6
	// to 11.
	int endIndex = input.getCardPan().length() - CARD_HOLDER_SIZE;
	
	// CVV "123" becomes "FF123", and with the middle digits "111111" that is 11 characters,
	// right-padded with '0' to "FF12311111100000".
	return StringUtils.rightPad(StringUtils.leftPad(returnCodigoCvv2(input), 5, 'F').concat(input.getCardPan().substring(CARD_BIN_SIZE, endIndex)), 16,'0');
    }
}
