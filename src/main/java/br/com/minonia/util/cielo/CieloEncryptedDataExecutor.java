/*
 * Runs the card-data encryption step for a process. After the base executor's own execute, it
 * builds an input from the context's EntradaApiTefC and hands it, with the pinpad, to the
 * CieloEncrypter singleton. The executor instance itself is created lazily on the first
 * getInstance call.
 */
package br.com.minonia.util.cielo;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.util.encrypted.CryptoInput;
import br.com.minonia.util.encrypted.EncryptedDataExecutor;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;

public class CieloEncryptedDataExecutor extends EncryptedDataExecutor {

    // Instance
    private static CieloEncryptedDataExecutor instance;

    // Static logger instance
    private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CieloEncryptedDataExecutor.class);

    public static CieloEncryptedDataExecutor getInstance() {
        if (instance == null) {
            instance = new CieloEncryptedDataExecutor();
        }

        return instance;
    }

    @Override
    public void execute(com.fensaro.ctfclient.operacoes.Process processo) throws ExcecaoPerifericos, ExcecaoNaoLocal {
        logger.info("execute: Iniciando criptografia de dados Cielo");
        // The base step runs before the input is built. cryptographyType and masterKeyIndex,
        // passed to encryptData below, are fields declared outside this class.
        super.execute(processo);
        CryptoInput input = cryptoInputBuilder(Contexto.getContexto().getEntradaApiTefC(),
                processo.getPerifericos().getPinpad(), "");
        encryptData(CieloEncrypter.getInstance(), input,
                processo.getPerifericos().getPinpad(), cryptographyType, masterKeyIndex);

        logger.info("execute: Criptografia de dados realizada com sucesso");
    }

    @Override
    protected CryptoInput cryptoInputBuilder(EntradaApiTefC entrada, PinEMV scp, String pinPadBrand) {
        // Track 2 data is taken from entrada.getInfo(). The pinpad and brand arguments aren't used
        // by this builder.
        return new CieloCryptoInput(entrada.getPAN(), entrada.getTrilha1(), entrada.getInfo());
    }
}
