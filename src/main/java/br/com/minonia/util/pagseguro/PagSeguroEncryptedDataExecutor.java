/*
 * Gathers the data for PagSeguro card encryption from the current transaction context and hands it
 * to the PagSeguro encrypter. execute first requires a non-blank establishment logical number from
 * the context output and stops with EDE9 otherwise. It then runs the parent step, and
 * cryptoInputBuilder turns the context input and pinpad info into a PagSeguroCryptoInput. That
 * input goes to encryptData together with the parent's cryptographyType and masterKeyIndex. The
 * single instance is created lazily on the first getInstance call.
 */
package br.com.minonia.util.pagseguro;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;
import br.com.minonia.util.encrypted.CryptoInput;
import br.com.minonia.util.encrypted.EncryptedDataExecutor;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class PagSeguroEncryptedDataExecutor extends EncryptedDataExecutor {

    private static PagSeguroEncryptedDataExecutor instance;

    private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory()
            .getLogger(PagSeguroEncryptedDataExecutor.class);

    private PagSeguroEncryptedDataExecutor() {
    }

    public static PagSeguroEncryptedDataExecutor getInstance() {
	if (instance == null) {
	    instance = new PagSeguroEncryptedDataExecutor();
	}
	return instance;
    }

    @Override
    public void execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoPerifericos, ExcecaoNaoLocal {
	logger.info("Iniciando criptografia de dados PagSeguro");

	String establishmentLogicalNumber = Contexto.getContexto().getSaidaApiTefC().getEstablishmentLogicalNumber();

	// The logical number feeds the initialization vector, so a blank value is rejected before
	// anything reaches the pinpad.
	if (StringUtils.isBlank(establishmentLogicalNumber)) {
	    throw new ExcecaoNaoLocal("EDE9", "Não foi possível encontrar um número lógico do estabelecimento válido.", "");
	}

	// Runs before the input is built; cryptographyType and masterKeyIndex, passed on below, come
	// from the parent.
	super.execute(process);

	CryptoInput cryptoInput = cryptoInputBuilder(Contexto.getContexto().getEntradaApiTefC(),
		process.getPerifericos().getPinpad(), establishmentLogicalNumber);
	encryptData(PagSeguroEncrypter.getInstance(), cryptoInput, process.getPerifericos().getPinpad(),
		cryptographyType, masterKeyIndex);

	logger.info("Criptografia de dados realizada com sucesso");
    }

    @Override
    protected CryptoInput cryptoInputBuilder(EntradaApiTefC entradaApiTefC, PinEMV pinEMV,
	    String establishmentNumber) throws ExcecaoPerifericos {
	Date validate = entradaApiTefC.getDataVencimento();
	String track2Data = "";
	// Two-digit year then two-digit month; a missing due date leaves the expiry empty.
	String cardExpire = validate != null ? new SimpleDateFormat("yyMM").format(entradaApiTefC.getDataVencimento()) : "";

	if (entradaApiTefC.getInfo() != null) {
	    try {
		// Keeps the segment after the first '=', so "1234=5678" gives "5678". With no '=' (or only
		// a trailing one), index 1 does not exist and the whole string is passed on instead.
		track2Data = entradaApiTefC.getInfo().split("=")[1];
	    } catch (ArrayIndexOutOfBoundsException exception) {
		logger.warn("Trilha 2 não possui caracter sentinela '=': " + exception.getMessage());
		logger.warn("Repassando trilha completa para criptografia");
		track2Data = entradaApiTefC.getInfo();
	    }
	}
	
	// Converts the amount to cents by shifting the decimal point two places, so 12.34 becomes
	// "1234".
	String transactionValue = entradaApiTefC.getValorTransacao().movePointRight(2).toString();
	// For a transaction status query the amount is replaced by "0", so the initialization vector
	// is built as if the value were zero.
	if(OperationEnum.OP_CONSULTA_STATUS_TRANSACAO.getKeyCTF().equals(entradaApiTefC.getOperacao())) {
	    transactionValue = BigDecimal.ZERO.toString();
	    logger.debug("Omitindo valor da transacao na criptografia");
	}
	
	return new PagSeguroCryptoInput(establishmentNumber, pinEMV.getInfo().getNumSeriePinpad(),entradaApiTefC.getPAN(),
		entradaApiTefC.getCvv2(), cardExpire,transactionValue,
		entradaApiTefC.getTrilha1(), track2Data);
    }
}
