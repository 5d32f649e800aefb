package br.com.minonia.util.encrypted;

import br.com.minonia.model.EncryptedDataFlags;
import br.com.minonia.util.cielo.CieloEncryptedDataExecutor;
import br.com.minonia.util.emv.CryptoKeyType;
import br.com.minonia.util.pagseguro.PagSeguroEncryptedDataExecutor;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.TabelaCriptografia;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.RegistroCriptografia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * Classe responsável por validar e preparar os dados necessários para criptografia dos dados
 * em pinpad.
 */
public abstract class EncryptedDataExecutor {

    protected int cryptographyType;
    protected int masterKeyIndex;

    /**
     * Retorna a instancia dependendo das flags que foram para ativar a classe.
     *
     * @return a instancia dependendo das flags que foram para ativar a classe.
     * @throws ExcecaoNaoLocal Levanta uma exceção caso as flags não estejam satisfeitas.
     */
    public static EncryptedDataExecutor getInstance(SaidaApiTefC saidaApiTefC) throws ExcecaoNaoLocal {
        // PagSeguro is checked before Cielo, so when both flags are set PagSeguro wins.
        if (Objects.nonNull(saidaApiTefC)) {
            if (saidaApiTefC.isEnableCriptoPagSeguro()) {
                return PagSeguroEncryptedDataExecutor.getInstance();
            } else if (saidaApiTefC.isEnableCriptoCielo()) {
                return CieloEncryptedDataExecutor.getInstance();
            }
        }
        // Reached both for a null input and when neither flag is set.
        throw new ExcecaoNaoLocal("EDE1", "Criptografia de dados não habilitada", "");
    }

    /**
     * Valida o pinpad e a tabela de criptografia e preenche o tipo de criptografia
     * e o índice da master key a serem usados na criptografia dos dados.
     *
     * @param process
     * @throws ExcecaoPerifericos
     */
    public void execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoPerifericos, ExcecaoNaoLocal {
        ControladorPerifericos perifericos = process.getPerifericos();
        if (perifericos == null || perifericos.getPinpad() == null) {
            throw new ExcecaoPerifericos("EDE2", "Periferico nao encontrado.");
        }
        SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
        EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
        // A blank table fails here, before the controller tries to parse it.
        if (StringUtils.isBlank(saidaApiTefC.getTabelaCriptografia())) {
            throw new ExcecaoNaoLocal("EDE3", "Não foram encontrados dados na tabela de Criptografia.", "");
        }

        PinEMV pinpad = Objects.requireNonNull(perifericos).getPinpad();

        TabelaCriptografia tabelaCriptografia = ControladorCriptografia.getTabelaCriptografia(saidaApiTefC);
        if (tabelaCriptografia == null) {
            throw new ExcecaoNaoLocal("EDE4", "Não foi possível recuperar a tabela de criptografia.", "");
        }

        RegistroCriptografia criptografiaDadosPrincipal = tabelaCriptografia.getCriptografiaDadosPrincipal();

        if (criptografiaDadosPrincipal == null) {
            throw new ExcecaoNaoLocal("EDE5", "Não foi possível recuperar registros de criptografia da tabela de criptografia.", "");
        }

        // Only algorithm 5 is accepted, and that value is later passed to the pinpad as
        // cryptographyType.
        if (criptografiaDadosPrincipal.getAlgoritmo() != 5) {
            throw new ExcecaoNaoLocal("EDE6", "Algoritmo de Criptografia não é suportado", "Algoritmo de Criptografia encontrado: " + criptografiaDadosPrincipal.getAlgoritmo());
        }

        // Esta classe é exclusiva para a criptografia de dados em pinpad ABECS.
        BibliotecaPinpad bibliotecaPinpad = (BibliotecaPinpad) pinpad;
        // validar pinpad ABECS
        if (!bibliotecaPinpad.isPinpadAbecs()) {
            throw new ExcecaoNaoLocal("EDE7", "PinPan não é Abecs ", "");
        }

        // These fields are set only after every validation passes, so a failed execute leaves the
        // previous values in place.
        cryptographyType = criptografiaDadosPrincipal.getAlgoritmo();
        masterKeyIndex = criptografiaDadosPrincipal.getIndiceMasterKey();

        // Verifica se as chaves para criptografia estão configuradas.
        if (!pinpad.containsKey(cryptographyType, CryptoKeyType.DATA, masterKeyIndex)) {
            // Clears the encrypted-data flags before failing, so the request no longer asks for
            // encryption when no keys are loaded.
            entradaApiTefC.setEncryptedDataFlags(new EncryptedDataFlags());
            throw new ExcecaoNaoLocal("EDE8", "Chaves de criptografia não encontradas", "");
        }
    }

    /**
     * Responsável por criar o objeto com os dados a serem criptografados.
     *
     * @return CryptoInput
     */
    protected abstract CryptoInput cryptoInputBuilder(EntradaApiTefC entradaApiTefC, PinEMV pinpad, String transactionType) throws ExcecaoPerifericos;

    /**
     * Delega a criptografia dos dados ao encrypter informado.
     *
     * @param encrypter
     * @param cryptoInput
     * @param pinpad
     * @param cryptographyType
     * @param masterKeyIndex
     * @throws ExcecaoPerifericos
     */
    protected void encryptData(Encrypter encrypter, CryptoInput cryptoInput, PinEMV pinpad, int cryptographyType, int masterKeyIndex) throws ExcecaoPerifericos, ExcecaoNaoLocal {
        // The card and input data are taken from the global Contexto, not from parameters.
        encrypter.encryptMethod(cryptoInput, pinpad, Contexto.getContexto().getCartao(), Contexto.getContexto().getEntradaApiTefC(), cryptographyType, masterKeyIndex);
    }

}
