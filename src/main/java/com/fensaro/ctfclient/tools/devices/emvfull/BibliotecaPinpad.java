package com.fensaro.ctfclient.tools.devices.emvfull;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.EMVResponseCode;
import br.com.minonia.util.emv.CryptoKeyType;
import br.com.minonia.util.factories.PinpadDriverFactory;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.excecoes.InvalidDataException;
import com.fensaro.ctfclient.operacoes.model.controller.PinpadUtil;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.DadoSolicitaPin;
import com.fensaro.ctfclient.tools.devices.emv.DadosGetInfoRedeEMV;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaCheckEventEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaEncryptBufferEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaFinishChipEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGenericCmdEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetCardQualidade;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetClearData;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetDUKPTEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoRedecardEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoVisanetEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetPinEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetTracks;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGoOnChipEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaRemoveCardEMV;
import com.fensaro.ctfclient.tools.devices.events.EventBuilder;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.util.Vector;

import org.apache.commons.lang3.Range;

/**
 * Realiza a comunicação com o pinpad através do driver obtido em PinpadDriverFactory.
 */
public class BibliotecaPinpad extends PinEMV implements Runnable {


    private final MinoniaLogger        logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(
            BibliotecaPinpad.class);                                   // Gerenciador de log

    private final GenericPinpadController protocolo;                        // Controlador do protocolo

    Thread                            pinThread;                             // Thread para leitura do Pinpad

    private boolean                   emLeitura;                             // Indica se o pinpad esta aguardando no comando de leitura

    public static final int           BIBLIOTECA_EMV                 = 1;        // Constante que referencia uma biblioteca do tipo EMV
    public static final int           TAMANHO_MAXIMO_MSG_REMOVECARD  = 32;

    
    private Integer timeoutEsperaGetKey;



    /**
     * Construtor
     * 
     * @param protocol - Protocolo de comunicacao
     * @param msgAguardo - Mensagem AGUARDE
     * @throws ExcecaoPerifericos
     */
    public BibliotecaPinpad(final String protocol, final String msgAguardo) throws ExcecaoPerifericos {
        super();
        // Sets the prompt early because liberaRecursos later sends getMsgPrompt() to
        // closeConnection. Without it that call would fail when the device is closed.
        setMsgPrompt(msgAguardo); // Para nao falhar no encerramento do dispositivo
        protocolo = PinpadDriverFactory.getInstance(protocol);
    }

    /**
     * Construtor
     * 
     * @param protocol - Protocolo de comunicacao
     * @param msgAguardo - Mensagem AGUARDE
     * @throws ExcecaoPerifericos
     */
    public BibliotecaPinpad(final String protocol, final String msgAguardo, @SuppressWarnings("unused") final String pathDriverComPartilhada, final String msgPrompt)
            throws ExcecaoPerifericos {

        super();
        // The arguments cross over here: the text named msgAguardo becomes the prompt, and
        // msgPrompt becomes the waiting message.
        setMsgPrompt(msgAguardo);
        setMsgAguardo(msgPrompt);

        protocolo = PinpadDriverFactory.getInstance(protocol);
    }

    // #region Formata Dados

    /**
     * Formata o comando ReadTag da redecard ou cielo quando o comando for por indice
     * 
     * @param rede - Rede utilizada 3-Cielo e 4-Redecard
     * @param command - Funcao do comando
     * @param bufferIndice - Buffer contendo o indice
     *            Outros parametros do metodo readTag sao fixos na chamada da funcao
     * @return String
     * @throws ExcecaoApiAc
     */
    public static String formatReadTagCommand(int rede, int command, final String bufferIndice) throws ExcecaoApiAc {

        String tagRedecardCielo = null;
        StringBuilder stringBuilder;

        // Only networks 3 and 4 are accepted. Any other value throws before any command is built.
        switch (rede) {
            case 4: // Redecard
            case 3: // Cielo

                int tamanhoTotalCmd;

                stringBuilder = new StringBuilder();
                // The network code leads the command as two digits, for example "04".
                stringBuilder.append(String.format("%02d", rede));

                if (rede == 4) {
                    // For network 4 the buffer length is sent in bytes, taking two hex characters
                    // per byte. Command 1 with buffer "9F26" gives "01" + "002" + "9F26" =
                    // "010029F26".
                    tagRedecardCielo = String.format("%02d%03d%s", command, bufferIndice.length() / 2, bufferIndice);
                } else {
                    tagRedecardCielo = String.format("%02d%s", command, bufferIndice);
                }
                tamanhoTotalCmd = tagRedecardCielo.length();
                // A three-digit length of the tag part comes next, followed by the tag part
                // itself. The Redecard example above gives "04" + "009" + "010029F26". A tag part
                // longer than 999 characters would widen this field past three digits.
                stringBuilder.append(String.format("%03d%s", tamanhoTotalCmd, tagRedecardCielo));

                tagRedecardCielo = stringBuilder.toString();
                break;

            default: // Emvco
                throw new ExcecaoApiAc("BP01",
                        "Apenas \u00e9 poss\u00edvel ler as tags para as redes 3 e 4", "rede = " + rede);

        }

        return tagRedecardCielo;
    }

    // #endregion

    /**
     * Envia uma mensagem para o visor
     * 
     * @param msg - Mensagem a ser apresentada
     * @throws ExcecaoPerifericos
     */
    @Override
    public void setMsgDisplay(final String msg) throws ExcecaoPerifericos {

        // Communication is opened only when the device is disabled. An enabled device is assumed
        // to already have an open connection.
        if (!getHabilitado()) { // Se nao habilitado, abre comunicacao
            protocolo.openCommunication();
        }

        final String strDisplay = PinpadUtil.convertMsgComSeparadorToMsgPinpad(msg);

        // Messages that fit the 2x16 display go out as they are. Longer ones are split into lines
        // of 16 separated by '\r' for displayEx.
        if (strDisplay.length() > 32) {
            protocolo.displayEx(formataMsgDisplayEx(strDisplay));
        } else {
            protocolo.display(strDisplay.toCharArray());
        }
    }

    //#region Formata Msg Display EX

    /**
     * Método que formatas a mensagem passada para ser usada no displayEx
     * 
     * @param mensagem - Mensagem a ser formatada
     * @return Mensagem com uma quebra '\r' a cada 16 caracteres
     */
    private static char[] formataMsgDisplayEx(final String mensagem) {

        // One extra slot is reserved for every full block of 16 characters. A 40-character message
        // gets 40 + 2 = 42 slots, and a 32-character message gets 34, because a '\r' also follows
        // the last full block.
        final char[] ret = new char[mensagem.length() + Math.floorDiv(mensagem.length(), 16)];
        final char[] caractere = mensagem.toCharArray();
        int quantCaracter = 0;

        // The index runs from 1 so that i % 16 == 0 marks the end of each 16-character block.
        // quantCaracter counts the '\r' already written, which shifts every later character one
        // slot further to the right.
        for (int i = 1; i <= caractere.length; i++) {

            ret[i + quantCaracter - 1] = caractere[i - 1];

            if (i % 16 == 0) {
                quantCaracter++;
                ret[i + quantCaracter - 1] = '\r';
            }
        }

        return ret;
    }

    //#endregion

    /**
     * Obtem a chave de trabalho
     * 
     * @return A chave de trabalho
     */
    @Override
    public String getKey() {
        return getWorkingKey();
    }

    /**
     * Desabilita o dispositivo pinpad
     * 
     * @throws ExcecaoPerifericos
     */
    @Override
    public void desabilita() throws ExcecaoPerifericos {
        logger.debug("desabilita: desabilitando ");
        setHabilitado(false);
        // Clears the check-event timeout so the next key wait does not reuse an old value.
        setTimeoutEsperaGetKey(null);
        logger.trace("desabilita: desabilitado");
    }

    /**
     * @param liberaBBComp
     * @throws ExcecaoPerifericos
     */
    @Deprecated
    public synchronized void desabilita(final boolean liberaBBComp) throws ExcecaoPerifericos {
        
        logger.debug("desabilita: liberaBBComp: " + liberaBBComp);
        desabilita();
        logger.trace("desabilita: liberaBBComp: notifyAll()...");
        // Wakes threads waiting on this monitor so that the polling loops can see the device is
        // now disabled and stop.
        notifyAll();
    }

    /**
     * Habilita o dispositivo pinpad para uso
     * 
     * @throws ExcecaoPerifericos
     */
    @Override
    public synchronized void habilita() throws ExcecaoPerifericos {
        logger.debug(getClass().getName() + " -> Habilitando periferico...");
        protocolo.openCommunication();
        setHabilitado(true);
        logger.debug(getClass().getName() + " -> Periferico habilitado!");
        (pinThread = new Thread(this)).start();
        // Wakes any threads waiting on this monitor, which is presumably what esperaSeEmSuspensao
        // blocks on.
        notifyAll();
    }

    /**
     * Libera os recursos alocados para o dispositivo pinpad
     * 
     * @throws ExcecaoPerifericos
     */
    @Override
    @Deprecated
    public synchronized void liberaRecursos() throws ExcecaoPerifericos {

        logger.trace("liberaRecursos: Inicio()...");
        liberaRecursos(true);
        logger.trace("liberaRecursos: Finalizado");
    }

    public synchronized void liberaRecursos(boolean liberaBBComp) throws ExcecaoPerifericos {
        logger.trace("liberaRecursos: liberaBBComp: " + liberaBBComp);
        // The driver is disabled and closed only when a communication is actually open. The
        // superclass resources are still released whenever liberaBBComp is true, even if nothing
        // was open.
        if (protocolo != null && protocolo.isCommunicationOpened()) {
            logger.trace("liberaRecursos: liberaBBComp: desabilita()...");
            desabilita(true);
            logger.trace("liberaRecursos: liberaBBComp: closeConnection()...");
            protocolo.closeConnection(liberaBBComp, getMsgPrompt().toCharArray());
        }
        if (liberaBBComp) {
            super.liberaRecursos();
        }
    }



    // #region GetCardQualidade

    /**
     * Realiza a leitura da qualidade do cartlão que esta "introduzido" no pinpad.
     * 
     * @return Informacao a respeito do cartão que esta introduzido.
     * @throws ExcecaoPerifericos
     */
    @Override
    public String getCardQualidade() throws ExcecaoPerifericos {

        final SaidaGetCardQualidade retGetCardQuality;

        logger.trace("getCardQualidade: abrindo comunicacao com leitor");
        protocolo.openCommunication();

        logger.trace("getCardQualidade: chamando getCardQualidade()...");
        retGetCardQuality = protocolo.getCardQualidade();

        logger.trace("getCardQualidade: getCardQualidade validateReturn()...");
        ProtocoloBibliotecaCompartilhada.validateReturn(
                retGetCardQuality.getRetorno(),
                "getCardQualidade");

        return retGetCardQuality.getCardIdentifier();
    }

    // #endregion

    // #region GetDUKPT
    /**
     * Solicita a numeracao serial da tecla utilizada para a criptografia de dados.
     * Essa Informacao e retornada sem fazer criptografia no PIN.
     * 
     * @param groupIndex - Contem o grupo da chave utilizada para criptografia conforme informado no EVENTO
     * @param keyIndex - Contem o indice da chave utilizada para criptografia conforme informado no EVENTO
     * @return A chave DUKPT
     * @throws ExcecaoPerifericos
     */
    @Override
    public String getDUKPT(final int groupIndex, final int keyIndex) throws ExcecaoPerifericos {
        final String gkiIndex;
        final SaidaGetDUKPTEMV getDUKPTEMV;

        logger.trace("getDUKPT: abrindo comunicacao com leitor");
        protocolo.openCommunication();

        // The group index is written unpadded, followed by a two-digit key index. For example
        // group 1 and key 5 give "105".
        gkiIndex = StringUtil.sprintf("%d%02d", groupIndex, keyIndex);

        logger.trace("getDUKPT: chamando getDUKPT()...");
        getDUKPTEMV = protocolo.getDUKPT(gkiIndex.toCharArray());

        logger.trace("getDUKPT: getDUKPT validateReturn()...");
        ProtocoloBibliotecaCompartilhada.validateReturn(
                getDUKPTEMV.getRetorno(),
                "getDUKPT");
        return getDUKPTEMV.getKeySerialNumber();
    }

    // #endregion

    /**
     * Obtem a versao das tabelas carregadas no pinpad
     * @throws ExcecaoPerifericos 
     */
    @Override
    public String getTimeStampTabelas() throws ExcecaoPerifericos {

        logger.trace("getTimeStampTabelas: abrindo comunicacao com leitor");
        protocolo.openCommunication();

        logger.trace("getTimeStampTabelas: getTableVersionPinpad()...");
        return protocolo.getTableVersionPinpad();
    }

    // #region EncryptBuffer

    /**
     * Encripta o conteudo do buffer informado como parametro<br>
     * <br>
     * • Essa Informacao vem sendo criptografada na chave solicitada.
     * 
     * @param groupIndex - Grupo da chave que sera utilizada para criptografar a infomacao
     * @param keyIndex - Indice da chave que sera utilizada para criptografar a infomacao
     * @param formatNumber - Formato da tecla que sera utilizada (ANSI, ECI ou DUKPT)
     * @param buffer - Buffer que se deseja criptografar
     * @param callPrompt - Mensagem que sera exibida no pinpad
     * @return Retorna o conteudo criptografado com a chave solicitada
     * @throws ExcecaoPerifericos |
     */
    public synchronized SaidaEncryptBufferEMV encryptBuffer(final int groupIndex, final int keyIndex, final String formatNumber, final byte[] buffer, final byte[] callPrompt)
            throws ExcecaoPerifericos {
        final SaidaEncryptBufferEMV encryptBufferEMV;

        logger.trace("encryptBuffer: abrindo comunicacao com leitor");
        protocolo.openCommunication();

        logger.trace("encryptBuffer: chamando encryptBuffer()...");
        encryptBufferEMV = protocolo.encryptBuffer(groupIndex, keyIndex, formatNumber, buffer, callPrompt);

        logger.trace("encryptBuffer: encryptBuffer validateReturn()...");
        ProtocoloBibliotecaCompartilhada.validateReturn(
                encryptBufferEMV.getRetorno(),
                "encryptBuffer");

        return encryptBufferEMV;
    }

    // #endregion

    /**
     * Dispara respectiva leitura em modo assincrono
     */
    private void executaLeitura() {
        // The polling loops check emLeitura after every poll. If another thread clears it, the
        // loop turns the current result into PP_CANCEL.
        emLeitura = true;
        logger.trace("executaLeitura: cmdLeitura: " + cmdLeitura);

        // Command 1 waits for the chip, 4 for a generic command and 3 for a key. Every other
        // value, including 0, falls through to the PIN wait.
        switch (cmdLeitura) {
            
            case 1:
                esperaGoOnChip();
                break;

            case 4: 
                esperaGenericCommand();
                break;

            case 3:
                esperaGetKey();
                break;

            default:
                esperaGetPin();
                break;
        }
        
        // This runs only when the wait method returns normally. A RuntimeException thrown by a
        // wait method would leave emLeitura set to true.
        emLeitura = false;
    }

    /**
     * Metodo chamado pela thread quando eh rodada
     */
    @Override
    public void run() {
        executaLeitura();
    }

    /**
     * Formata o comando genericCmd conforme parametros definidos no evento.
     * 
     * @return String
     * @throws ExcecaoApiAc
     */
    private char[] parmsGetGenericCommand() throws ExcecaoApiAc {
        // The read-tag parameters take priority over the raw generic-command buffer whenever they
        // are present.
        return (this.hasReadTagData() ? formatReadTagCommand(this.getTagNetwork().intValue(), this.getTagFunction().intValue(), this.getTagIndex()) : this.getBufferGenericCommand()).toCharArray();
    }

    /**
     * Codigo para montar os parametros para o metodo start getPin
     * 
     * @return String char
     */
    private char[] parmsGetPin() {

        final String ret;

        final StringBuilder msgListPin;
        final Vector<Object> parmsPedido = getParmsPedido();

        // The list starts with the number of requests as a plain decimal, with no padding. This
        // gives one digit as long as there are fewer than 10 requests.
        msgListPin = new StringBuilder(String.valueOf(parmsPedido.size()));

        for (int i = 0; i < parmsPedido.size(); i++) {
            // Each request is written as min length (2 digits), max length (2 digits) and the
            // message, left-aligned and padded to 32 characters. That makes 36 characters per
            // entry.
            msgListPin.append(StringUtil.sprintf(
                    "%02d%02d%-32s",
                    ((DadoSolicitaPin) parmsPedido.elementAt(i)).getTamMin(),
                    ((DadoSolicitaPin) parmsPedido.elementAt(i)).getTamMax(),
                    ((DadoSolicitaPin) parmsPedido.elementAt(i)).getMsgPinpad()));
        }

        // The request list has already been copied into msgListPin, so clearing it here does not
        // change what is sent.
        resetParms();

        String numCar;
        
        // The encrypted card number is used when it is non-blank. Otherwise the plain card number
        // is used.
        numCar = (getNumeroCartaoCripto() == null || getNumeroCartaoCripto().trim().length() <= 0) ? getNumeroCartao() : getNumeroCartaoCripto();

        // The layout is: crypto type, master key index (2 digits), working key padded to 32, card
        // number length (2 digits), card number padded to 19, and then the request list.
        ret = StringUtil.sprintf(
                "%d%02d%-32s%02d%-19s%s",
                getTipoCriptografia(), // Tipo Criptografia
                getIndiceMasterKey(), // Indice
                getWorkingKey(), // Chave de trabalho
                numCar.trim().length(), // Tamanho do numero do cartao
                numCar, // numero do cartao
                msgListPin.toString()); // Tamanho e mensagem
        return ret.toCharArray();
    }

    /**
     * Retira o cartao do pinpad
     * 
     * @param msg - Mensagem para ser exibida para o usuario.
     * @throws ExcecaoPerifericos |
     */
    @Override
    public synchronized void removeCard(final String msg) throws ExcecaoPerifericos {

        final String msgPinpad = PinpadUtil.convertMsgComSeparadorToMsgPinpad(msg, BibliotecaPinpad.TAMANHO_MAXIMO_MSG_REMOVECARD);
        SaidaRemoveCardEMV retRemoveCard;
        int retorno;
        try {
            logger.trace("removeCard: abrindo comunicacao com leitor");
            protocolo.openCommunication();

            logger.trace("removeCard: chamando startRemoveCard()...");
            // The message is padded with spaces up to the fixed 32-character width that
            // startRemoveCard expects.
            retorno = protocolo.startRemoveCard(StringUtil.completaString(msgPinpad, BibliotecaPinpad.TAMANHO_MAXIMO_MSG_REMOVECARD, ' ', false).toCharArray());

            logger.trace("removeCard: startRemoveCard validateReturn()...");
            ProtocoloBibliotecaCompartilhada.validateReturn(retorno, "startRemoveCard");

            // Keeps polling while the pinpad reports PP_PROCESSING or PP_NOTIFY. Any other code
            // ends the loop.
            do { // Chama a remove até que o cartao seja retirado

                esperaSeEmSuspensao();
                logger.trace("removeCard: chamando removeCard()...");
                retRemoveCard = protocolo.removeCard();

                logger.trace("removeCard: removeCard validateReturn()...");
                ProtocoloBibliotecaCompartilhada.validateReturn(
                        retRemoveCard.getRetorno(),
                        "removeCard");

                // Envia mensagem de notify para usuario fazer uma acao
                if (retRemoveCard.getRetorno() == EMVResponseCode.PP_NOTIFY.getId().intValue() && retRemoveCard.getMsgNotify() != null && retRemoveCard.getMsgNotify().trim().length() > 0) {
                    logger.debug("removeCard: Notify 'removecar': " + retRemoveCard.getRetorno() + " - " + retRemoveCard.getMsgNotify() + ".");
                    eventoOcorrido(EventBuilder.buildMessageEvent(this, retRemoveCard.getMsgNotify()));
                }
            } while (retRemoveCard.getRetorno() == EMVResponseCode.PP_PROCESSING.getId().intValue() || retRemoveCard.getRetorno() == EMVResponseCode.PP_NOTIFY.getId().intValue());// Enquanto nao
                                                                                                                                                                               // for
                                                                                                                                                                               // cartao
                                                                                                                                                                               // retirado

        } finally {
            logger.trace("removeCard: chamando abort()...");
            // Abort always runs, whether the card was removed or an exception was thrown, so the
            // pinpad does not stay in the remove-card state.
            retorno = protocolo.abort(); // Encerra a operacao
            logger.info("removeCard: abort:  " + retorno);
        }

        // The last return code is checked again after the abort. If the try block threw, this line
        // is never reached, because that exception propagates first.
        ProtocoloBibliotecaCompartilhada.validateReturn(
                retRemoveCard.getRetorno(),
                "removeCard");

    }

    // #region esperaGetPin

    /**
     * Aguarda pela digitacao da senha com a chave criptografada que estah definida no PinPad.<br>
     * <br>
     * - Quando a leitura da senha desejada esta concluida este evento é disparado.
     */
    private synchronized void esperaGetPin() {
        try {
            int retorno;
            SaidaGetPinEMV retGetPin;

            if (!getHabilitado()) {
                logger.trace("esperaGetPin: Nao habilitada");
                return;
            }

            boolean sm = false;

            // When PIN capture is not required and the request parameters are valid, an Abecs
            // pinpad reads the first request as clear data instead of an encrypted PIN.
            if (protocolo.isPinpadAbecs() && !isCapturaSenha() && isParmsPedidoValido()) {
                sm = true;
                final ProtocoloAbecs abecs = (ProtocoloAbecs) protocolo;
                // Only the first request in the list is used by the clear-data path.
                final DadoSolicitaPin solicitaPin = (DadoSolicitaPin) getParmsPedido().get(0);

                logger.trace("esperaGetPin: chamando startGetClearData()...");
                retorno = abecs.startGetClearData(ProtocoloAbecs.buildGetClearDataParameters(solicitaPin));

                logger.trace("esperaGetPin: startGetClearData validateReturn()...");
                ProtocoloBibliotecaCompartilhada.validateReturn(
                        retorno,
                        "startGetClearData");

            } else {
                logger.trace("esperaGetPin: chamando startGetPIN()...");
                retorno = protocolo.startGetPIN(parmsGetPin());

                logger.trace("esperaGetPin: startGetPin validateReturn()...");
                ProtocoloBibliotecaCompartilhada.validateReturn(
                        retorno,
                        "startGetPin");
            }

            while (getHabilitado()) { // Aguarda ate que o getPin seja finalizado

                if (sm) {
                    final ProtocoloAbecs abecs = (ProtocoloAbecs) protocolo;
                    esperaSeEmSuspensao();

                    logger.trace("esperaGetPin: chamando getClearData()...");
                    final SaidaGetClearData gcd = abecs.getClearData();

                    // The clear-data result is wrapped as a PIN result so the same event path can
                    // handle both modes. The third field is a fixed run of 20 spaces.
                    retGetPin = new SaidaGetPinEMV(
                            gcd.getRetorno(),
                            gcd.getValor(),
                            "                    ");
                    retGetPin.setRetorno(gcd.getRetorno());

                    logger.info("esperaGetPin: Retorno 'getClearData()': " + retGetPin.getRetorno());
                } else {
                    esperaSeEmSuspensao();

                    logger.trace("esperaGetPin: chamando getPin()...");
                    retGetPin = protocolo.getPin();
                    logger.info("esperaGetPin: Retorno 'getPin()': " + retGetPin.getRetorno());
                }

                // If emLeitura was cleared from outside, the poll result is discarded and the read
                // is reported as cancelled.
                if( !emLeitura ) {
                    logger.error("esperaGetKey: Não esta em Leitura");
                    retGetPin = new SaidaGetPinEMV();
                    retGetPin.setRetorno(EMVResponseCode.PP_CANCEL.getId());
                } else {
                    logger.info("esperaGetKey: retorno " + (sm ? "getClearData" : "getPin") + " = " + retGetPin.getRetorno());

                    // Envia mensagem de notify para usuario fazer uma acao
                    if (retGetPin.getRetorno() == EMVResponseCode.PP_NOTIFY.getId().intValue()) {
                        logger.debug("esperaGetKey: Notify " + (sm ? "getClearData" : "getPin") + ": " + retGetPin.getRetorno() + " - " + retGetPin.getMsgNotify() + ".");
                        eventoOcorrido(EventBuilder.buildMessageEvent(this, retGetPin.getMsgNotify()));
                    }

                    // Continua aguardando enquanto o pinpad estiver processando ou notificando
                    if (((retGetPin.getRetorno() == EMVResponseCode.PP_PROCESSING.getId().intValue()) || (retGetPin.getRetorno() == EMVResponseCode.PP_NOTIFY.getId().intValue())) && getHabilitado()) {
                        continue;
                    }
                }

                // Disabling before sending the event makes sure the result is reported only once.
                // The event is skipped if the device was already disabled elsewhere.
                if (getHabilitado()) {
                    setHabilitado(false);
                    eventoOcorrido(EventBuilder.buildPinEvent(
                            this,
                            retGetPin.getRetorno() == EMVResponseCode.PP_CANCEL.getId().intValue(),
                            (retGetPin.getRetorno() != EMVResponseCode.PP_CANCEL.getId().intValue()) && (retGetPin.getRetorno() != EMVResponseCode.PP_OK.getId().intValue()),
                            retGetPin.getRetorno(),
                            getTipoCriptografia(),
                            retGetPin));
                }
                return;
            }

            // This is reached only when the loop ends because the device was disabled before a
            // result came in. It stops the pending pinpad command.
            logger.trace("esperaGetPin: chamando abort()...");
            retorno = protocolo.abort();
            logger.info("esperaGetPin: abort:  " + retorno);

        } catch (ExcecaoPerifericos | InvalidDataException e) {
            setHabilitado(false);
            logger.error("Erro em 'esperaGetPin()': " + e.getMessage());
            // 999 is the return code used in the event when the driver or the input fails.
            eventoOcorrido(EventBuilder.buildPinEvent(this, false, true, 999, getTipoCriptografia(), null));
        }
    }

    private synchronized void esperaGetKey() {
        try {
            if (!getHabilitado()) {
                logger.trace("esperaGetKey: Nao habilitada");
                return;
            }

            int tecla;
            int retorno;

            // Abecs pinpads read keys through the check-event commands, using the timeout set by
            // setTimeoutEsperaGetKey. Other pinpads use startGetKey and getKey.
            if (protocolo.isPinpadAbecs()) {
                retorno = startCheckEvent();

                logger.trace("esperaGetKey: startCheckEvent validateReturn()...");
                ProtocoloBibliotecaCompartilhada.validateReturn(
                        retorno,
                        "startCheckEvent");
            } else {
                logger.trace("esperaGetKey: chamando startGetKey()...");
                retorno = protocolo.startGetKey();

                logger.trace("esperaGetKey: startGetKey validateReturn()...");
                ProtocoloBibliotecaCompartilhada.validateReturn(
                        retorno,
                        "startGetKey");
            }

            while (getHabilitado()) {

                esperaSeEmSuspensao();

                if (protocolo.isPinpadAbecs()) {

                    logger.trace("esperaGetKey: chamando checkEvent()...");
                    final SaidaCheckEventEMV ret = protocolo.checkEvent();
                    tecla = ret.getRetorno();

                    // On PP_OK the event carries the actual key, so the return code is replaced by
                    // the key value parsed as an integer.
                    if (tecla == EMVResponseCode.PP_OK.getId().intValue()) {
                        tecla = Integer.parseInt(ret.getKeyboardEvent().getKey());
                    }

                } else {

                    logger.trace("esperaGetKey: chamando getKey()...");
                    tecla = protocolo.getKey();
                }

                logger.debug("Em 'esperaGetKey()'.");

                if( !emLeitura ) {
                    logger.error("esperaGetKey: Não esta em Leitura");
                    tecla = EMVResponseCode.PP_CANCEL.getId();
                } else {
                    logger.info("esperaGetKey: retorno: " + tecla);

                    // Continua aguardando enquanto o pinpad estiver processando ou notificando
                    if (((tecla == EMVResponseCode.PP_PROCESSING.getId().intValue()) || (tecla == EMVResponseCode.PP_NOTIFY.getId().intValue())) && getHabilitado()) {
                        continue;
                    }
                }

                if (getHabilitado()) {
                    setHabilitado(false);
                    eventoOcorrido(EventBuilder.buildKeyEvent(
                            this,
                            tecla == EMVResponseCode.PP_CANCEL.getId().intValue(),
                            isGetKeyTeclaInvalida(tecla),
                            tecla,
                            getTipoCriptografia()));
                }
                return;
            }

            logger.trace("esperaGetKey: chamando abort()...");
            retorno = protocolo.abort();
            logger.info("esperaGetKey: abort:  " + retorno);

        } catch (final ExcecaoPerifericos e) {
            setHabilitado(false);
            // A key-wait failure is reported as a PIN event rather than a key event.
            eventoOcorrido(EventBuilder.buildPinEvent(this, false, true, 999, getTipoCriptografia(), null));
        } finally {
            // The device always ends up disabled, including on an early return or after the abort.
            setHabilitado(false);
        }
    }

    /**
     * Verifica se a tecla nao eh uma das teclas de controle (cancela, confirma, F1 a F4, backspace)
     * 
     * @param keyPressed - Key do periferico pinpad pressionada.
     * @return Boolean - "true" tecla diferente das teclas de controle | "false" tecla eh de controle.
     */
    public static boolean isGetKeyTeclaInvalida(final int keyPressed) {
        // Returns true for any code that is not cancel, OK, F1 to F4 or backspace.
        return (keyPressed != EMVResponseCode.PP_CANCEL.getId().intValue()
                && keyPressed != EMVResponseCode.PP_OK.getId().intValue()
                && keyPressed != EMVResponseCode.PP_F1.getId().intValue()
                && keyPressed != EMVResponseCode.PP_F2.getId().intValue()
                && keyPressed != EMVResponseCode.PP_F3.getId().intValue()
                && keyPressed != EMVResponseCode.PP_F4.getId().intValue()
                && keyPressed != EMVResponseCode.PP_BACKSP.getId().intValue());
    }

    /**
     * Aguarda o resultado do comando digitado com o processamento no pinpad.<br>
     * <br>
     * Quando uma resposta do comando digitado esta concluida, este evento é disparado.
     */
    private synchronized void esperaGenericCommand() {
        try {

            SaidaGenericCmdEMV saidaGenericCmdEMV;
            int retStartGenericCmd;

            if (!getHabilitado()) {
                logger.trace("esperaGenericCommand: Nao habilitada");
                return;
            }

            logger.trace("esperaGenericCommand: chamando startGenericCmd()..");
            retStartGenericCmd = protocolo.startGenericCmd(parmsGetGenericCommand());

            logger.trace("esperaGenericCommand: startGenericCmd validateReturn()..");
            ProtocoloBibliotecaCompartilhada.validateReturn(
                    retStartGenericCmd,
                    "startGetGenericCommand");

            while (getHabilitado()) {

                esperaSeEmSuspensao();

                logger.trace("esperaGenericCommand: chamando genericCmd()...");
                saidaGenericCmdEMV = protocolo.genericCmd();

                if( !emLeitura ) {
                    logger.error("esperaGenericCommand: Não esta em Leitura");
                    saidaGenericCmdEMV = new SaidaGenericCmdEMV();
                    saidaGenericCmdEMV.setRetorno(EMVResponseCode.PP_CANCEL.getId());
                } else {
                    logger.info("esperaGenericCommand: retorno genericCmd: " + saidaGenericCmdEMV.getRetorno());

                    // Envia mensagem de notify para usuario fazer uma acao
                    if (saidaGenericCmdEMV.getRetorno() == EMVResponseCode.PP_NOTIFY.getId().intValue()) {
                        logger.debug("esperaGenericCommand: Notify 'genericCmd': " + saidaGenericCmdEMV.getRetorno() + " - " + saidaGenericCmdEMV.getMsgNotify() + ".");
                        eventoOcorrido(EventBuilder.buildMessageEvent(this, saidaGenericCmdEMV.getMsgNotify()));
                    }

                    // Continua aguardando enquanto o pinpad estiver processando ou notificando
                    if (((saidaGenericCmdEMV.getRetorno() == EMVResponseCode.PP_PROCESSING.getId().intValue()) || (saidaGenericCmdEMV.getRetorno() == EMVResponseCode.PP_NOTIFY.getId().intValue())) && getHabilitado()) {
                        continue;
                    }
                }

                if (getHabilitado()) {
                    setHabilitado(false);
                    eventoOcorrido(EventBuilder.buildGenericCommandEvent(
                            this,
                            saidaGenericCmdEMV.getRetorno() == EMVResponseCode.PP_CANCEL.getId().intValue(),
                            (saidaGenericCmdEMV.getRetorno() != EMVResponseCode.PP_CANCEL.getId().intValue()) && (saidaGenericCmdEMV.getRetorno() != EMVResponseCode.PP_OK.getId()
                                    .intValue()),
                            saidaGenericCmdEMV.getRetorno(),
                            saidaGenericCmdEMV));
                }
                return;
            }

            logger.trace("esperaGenericCommand: chamando abort()...");
            retStartGenericCmd = protocolo.abort();
            logger.info("esperaGenericCommand: abort:  " + retStartGenericCmd);

        } catch (final ExcecaoApiAc e) {
            setHabilitado(false);
            logger.error("Erro em 'esperaGenericCommand': " + e.getMessage());
            eventoOcorrido(EventBuilder.buildPinEvent(this, false, true, 999, getTipoCriptografia(), null));
        }
    }

    /**
     * Aguarda a resposta em modo assincrono(esta) funcao startGoOnChip.<br>
     * <br>
     * - Quando a leitura do CHIP for realizada. Este evento é disparado
     */
    private synchronized void esperaGoOnChip() {
        try {
            int ret;
            SaidaGoOnChipEMV retGoOnChip;

            if (!getHabilitado()) {
                logger.trace("esperaGoOnChip: Nao habilitada");
                return;
            }

            logger.trace("esperaGoOnChip: chamando startGoOnChip()...");
            ret = protocolo.startGoOnChip(this);

            logger.trace("esperaGoOnChip: validateReturn()...");
            ProtocoloBibliotecaCompartilhada.validateReturn(
                    ret,
                    "startGoOnChip");

            while (getHabilitado()) {

                esperaSeEmSuspensao();

                logger.trace("esperaGoOnChip: chamando goOnChip()...");
                retGoOnChip = protocolo.goOnChip();

                if( !emLeitura ) {
                    logger.error("esperaGoOnChip: Não esta em Leitura");
                    retGoOnChip = new SaidaGoOnChipEMV();
                    retGoOnChip.setRetorno(EMVResponseCode.PP_CANCEL.getId());
                } else {
                    logger.info("esperaGoOnChip: retorno goOnChip: " + retGoOnChip.getRetorno());

                    // Envia mensagem de notify para usuario fazer uma acao
                    if (retGoOnChip.getRetorno() == EMVResponseCode.PP_NOTIFY.getId().intValue()) {
                        logger.debug("esperaGoOnChip: Notify 'GoOnChip': " + retGoOnChip.getRetorno() + " - " + retGoOnChip.getMsgNotify() + ".");
                        eventoOcorrido(EventBuilder.buildMessageEvent(this, retGoOnChip.getMsgNotify()));
                    }

                    // Continua aguardando enquanto o pinpad estiver processando ou notificando
                    if (((retGoOnChip.getRetorno() == EMVResponseCode.PP_PROCESSING.getId().intValue()) || (retGoOnChip.getRetorno() == EMVResponseCode.PP_NOTIFY.getId().intValue())) && getHabilitado()) {
                        continue;
                    }
                }

                // After a successful chip read, this waits once more while the pinpad is
                // suspended, before the result is reported.
                if (retGoOnChip.getRetorno() == EMVResponseCode.PP_OK.getId().intValue()) {
                    esperaSeEmSuspensao();
                }

                if (getHabilitado()) {
                    setHabilitado(false);
                    eventoOcorrido(EventBuilder.buildReadChipEvent(
                            this,
                            retGoOnChip.getRetorno() == EMVResponseCode.PP_CANCEL.getId().intValue(),
                            (retGoOnChip.getRetorno() != EMVResponseCode.PP_CANCEL.getId().intValue()) && (retGoOnChip.getRetorno() != EMVResponseCode.PP_OK.getId().intValue()),
                            retGoOnChip.getRetorno(),
                            getTipoCriptografia(),
                            retGoOnChip));
                }
                return;
            }

            logger.trace("esperaGoOnChip: chamando abort()...");
            ret = protocolo.abort();
            logger.info("esperaGoOnChip: abort:  " + ret);
        } catch (final ExcecaoPerifericos e) {
            logger.error("Erro em 'esperaGoOnChip()': " + e.getMessage(), e);
            setHabilitado(false);
            // Failures are reported as a read-chip event with return code 999 and no result data.
            eventoOcorrido(EventBuilder.buildReadChipEvent(this, false, true, 999, getTipoCriptografia(), null));
        }
    }

    // #region FinishChip

    /**
     * Chama o fim do procedimento de leitura do CHIP<br>
     * <br>
     * Funcao usada depois de finalizar a operacao EMV.
     * 
     * @return Resultado da finalizacao da leitura do chip
     */
    @Override
    public SaidaFinishChipEMV finishChip() {

        SaidaFinishChipEMV retFinishChip = null;
        int retStartFinishChip;

        try {

            // finishChip runs on the caller's thread, not the reader thread. It marks the device
            // as reading and enabled itself, and the finally block clears both.
            emLeitura = true;
            setHabilitado(true);

            // The monitor is held only for each single start or poll step. This lets
            // desabilita(boolean) and other synchronized calls get in between polls and disable
            // the device, which triggers abort and BP04.
            synchronized (this) {
                if (!getHabilitado()) {
                    throw new ExcecaoPerifericos(
                            "BP03",
                            "Pinpad nao habilitado na finish chip.");
                }

                logger.trace("finishChip: chamando startFinishChip()...");
                retStartFinishChip = protocolo.startFinishChip(this);

                logger.trace("finishChip: startFinishChip: validateReturn()...");
                ProtocoloBibliotecaCompartilhada.validateReturn(
                        retStartFinishChip,
                        "startFinishChip");
            }

            do {

                synchronized (this) {
                    if (!getHabilitado()) {
                        logger.error("finishChip: chamando abort()...");
                        protocolo.abort();
                        logger.error("finishChip: retornando abort()");
                        throw new ExcecaoPerifericos(
                                "BP04",
                                "Pinpad nao habilitado na finish chip.");
                    }

                    esperaSeEmSuspensao();
                    logger.trace("finishChip: chamando finishChip()...");
                    retFinishChip = protocolo.finishChip();

                    logger.trace("finishChip: retorno finishChip(): " + retFinishChip);

                    if( !emLeitura ) {
                        logger.error("finishChip(): Não esta em Leitura");
                        retFinishChip = new SaidaFinishChipEMV();
                        retFinishChip.setRetorno(EMVResponseCode.PP_CANCEL.getId());
                        // An external cancel leaves the loop at once with PP_CANCEL, skipping the
                        // checks below.
                        break;
                    }
                }

                logger.trace("finishChip: startFinishChip validateReturn()...");
                ProtocoloBibliotecaCompartilhada.validateReturn(
                        retFinishChip.getRetorno(),
                        "startFinishChip");

                // Envia mensagem de notify para usuario fazer uma acao
                if (retFinishChip.getRetorno() == EMVResponseCode.PP_NOTIFY.getId()) {
                    logger.debug("Notify 'finishChip': " + retFinishChip.getRetorno() + " - " + retFinishChip.getMsgNotify() + ".");
                    eventoOcorrido(EventBuilder.buildMessageEvent(this, retFinishChip.getMsgNotify()));
                }
            } while ((retFinishChip.getRetorno() == EMVResponseCode.PP_PROCESSING.getId().intValue() || retFinishChip.getRetorno() == EMVResponseCode.PP_NOTIFY.getId().intValue()) && getHabilitado()); // Enquanto a leitura do cartao da operacao nao terminar

        } catch (ExcecaoPerifericos e) {
            logger.error("Erro em 'esperafinishChip()'!", e);
            // Failures are not rethrown. The caller receives PP_ERROCARTAOABORT instead.
            retFinishChip = new SaidaFinishChipEMV();
            retFinishChip.setRetorno(EMVResponseCode.PP_ERROCARTAOABORT.getId());
        } finally {
            emLeitura = false;
            setHabilitado(false);
        }

        return retFinishChip;
    }

    // #endregion

    // #region getInfo

    /**
     * Obtem o identificador do tipo de acquirer selecionado.
     * 
     * @return Dados a ser pego
     * @throws ExcecaoPerifericos
     */
    @Override
    public SaidaGetInfoEMV getInfo() throws ExcecaoPerifericos {

        final SaidaGetInfoEMV retGetInfoEMV;

        protocolo.openCommunication();

        logger.trace("getInfo: chamando getInfoEMV()...");
        retGetInfoEMV = protocolo.getInfoEMV();

        logger.trace("getInfo: getInfoEMV validateReturn()...");
        ProtocoloBibliotecaCompartilhada.validateReturn(
                retGetInfoEMV.getRetorno(),
                "getInfoEMV");
        return retGetInfoEMV;
    }

    // #endregion

    // #region GetInfoVisanet

    /**
     * Obtem o identificador do tipo de acquirer selecionado.<br>
     * <br>
     * Usada pela Visanet
     * 
     * @return Dados a ser pego ou null se houver erro
     */
    @Override
    public SaidaGetInfoVisanetEMV getInfoVisanet() {
        SaidaGetInfoVisanetEMV getInfoCieloEMV = null;

        try {

            logger.debug("getInfoVisanet: abrindo comunicacao com leitor");
            protocolo.openCommunication();

            logger.trace("getInfoVisanet: chamando getInfoCieloEMV()...");
            getInfoCieloEMV = protocolo.getInfoCieloEMV();

            logger.trace("getInfoVisanet: getInfoCieloEMV validateReturn()...");
            ProtocoloBibliotecaCompartilhada.validateReturn(
                    getInfoCieloEMV.getRetorno(),
                    "getInfoCieloEMV");
        } catch (final Exception e) {
            // Errors are logged and reported as null, never thrown.
            logger.warn("Erro em getInfoVisanet: " + e.getMessage());
            getInfoCieloEMV = null;
        }

        return getInfoCieloEMV;
    }

    // #endregion

    // #region GetInfoRedecard

    /**
     * Obtem informacao para fazer posteriormente uma conexao com a rede.<br>
     * <br>
     * Informacao vaida para Redecard.
     * 
     * @throws ExcecaoPerifericos
     */
    @Override
    public SaidaGetInfoRedecardEMV getInfoRedecard() throws ExcecaoPerifericos {

        SaidaGetInfoRedecardEMV getInfoRedecardEMV = null;

        try {
            logger.debug("getInfoRedecard: abrindo comunicacao com leitor");
            protocolo.openCommunication();

            logger.trace("getInfoRedecard: chamando getInfoRedecardEMV()...");
            getInfoRedecardEMV = protocolo.getInfoRedecardEMV();

            logger.trace("getInfoRedecard: getInfoRedecardEMV validateReturn()...");
            ProtocoloBibliotecaCompartilhada.validateReturn(
                    getInfoRedecardEMV.getRetorno(),
                    "getInfoRedecardEMV");
            // After a successful read, the prompt is shown again on the display.
            protocolo.display(getMsgPrompt().toCharArray());

        } catch (final Exception e) {
            logger.warn("Erro em getInfoRedecard: " + e.getMessage());
            getInfoRedecardEMV = null;
        }

        return getInfoRedecardEMV;
    }

    // #endregion

    // #region GetInfoRedeEMV

    /**
     * Obtem informacoes do leitor para uma determinada rede.
     * 
     * @param networkType - Tipo de rede sendo utilizada para recuperar as informacoes do leitor. <br>
     * 3 - Cielo<br>
     * 4 - Redecard
     * @return Informaçoes do leitor quando a operacao é bem sucedida ou null se houver erro.
     */
    @Override
    public DadosGetInfoRedeEMV getInfoRedeEMV(final int networkType) {

        DadosGetInfoRedeEMV getInfoRedeEMV = null;

        try {

            logger.debug("getInfoRedeEMV: abrindo comunicacao com leitor");
            protocolo.openCommunication();
            logger.trace("getInfoRedeEMV: chamando getInfoAcquire()...");
            getInfoRedeEMV = protocolo.getInfoAcquire(networkType);

            final String infoRedeEMV = String.format("getInfoRedeEMV(%d)", networkType);

            logger.trace("getInfoRedeEMV: getInfoRedeEMV validateReturn()...");
            ProtocoloBibliotecaCompartilhada.validateReturn(
                    getInfoRedeEMV.getRetorno(),
                    infoRedeEMV);
        } catch (final Exception e) {
            logger.warn("Erro em getInfoRedeEMV: " + e.getMessage());
            getInfoRedeEMV = null;
        }

        return getInfoRedeEMV;
    }

    // #endregion

    /**
     * Envia pacote de atualizacao para o pinpad atualizar seus dados internos 
     * 
     * @param parmUpdatePinpad
     * @return
     * @throws ExcecaoPerifericos
     */
    @Override
    public int changeParameter(String parmUpdatePinpad) throws ExcecaoPerifericos {
        logger.debug("changeParameter: abrindo comunicacao com leitor");
        protocolo.openCommunication();
        logger.trace("changeParameter: chamando changeParameter()...");
        int retorno = protocolo.changeParameter(parmUpdatePinpad.toCharArray());
        logger.trace("changeParameter: changeParameter validateReturn()...");
        ProtocoloBibliotecaCompartilhada.validateReturn(retorno, "changeParameter");
        return retorno;
    }

    /**
     * Efetua leitura da trilha atraves da função getTracks
     * 
     * @return Trilhas lidas ou null se o protocolo nao for Abecs
     */
    @SuppressWarnings("resource")
    @Override
    public SaidaGetTracks getTracks(String parmString, Integer parmInteger, Integer parmInteger2, String parmString2, byte[] parmBytes, byte[] parmBytes2, byte[] parmBytes3, Integer parmInteger3) {
        
        // Track reading is supported only by the Abecs driver. Other drivers get null.
        if( !(protocolo instanceof ProtocoloAbecs) ) {
            return null;
        }

        logger.trace("getTracks: chamando getTracks()...");
        return ((ProtocoloAbecs)protocolo).getTracks(parmString, parmInteger, parmInteger2, parmString2, parmBytes, parmBytes2, parmBytes3, parmInteger3);

    }

    /**
     * Efetua leitura te texto escondido através da função getClearData
     * 
     * @return Dados lidos ou null se houver erro
     */
    @Override
    public SaidaGetClearData getClearData() {

        try {
            if( !(protocolo instanceof ProtocoloAbecs) ) {
                return null;
            }

            logger.debug("getClearData: abrindo comunicacao com leitor");
            protocolo.openCommunication();

            logger.trace("getClearData: chamando getClearData()...");
            SaidaGetClearData saidaGetClearData = ((ProtocoloAbecs)protocolo).getClearData();
    
            logger.trace("getClearData: changeParameter getClearData()...");
            ProtocoloBibliotecaCompartilhada.validateReturn(saidaGetClearData.getRetorno(), "getClearData");

            return saidaGetClearData;
        } catch (final Exception e) {
            return null;
        }

    }

    /**
     * Inicia um checkEvent, convertendo o timeout de espera de milissegundos para segundos (arredondado para cima)
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    @Override
    public int startCheckEvent() {
        int retorno;
        Integer timeout = timeoutEsperaGetKey;
        try {
            logger.trace("startCheckEvent: abrindo comunicacao com leitor");
            protocolo.openCommunication();

            logger.trace("startCheckEvent: chamando startCheckEvent()...");
            boolean presente = timeout != null;
            // Converts milliseconds to whole seconds, rounding up so a partial second is never
            // lost: 1500 ms becomes 2, 1000 ms stays 1 and 1 ms becomes 1. A null timeout is
            // passed on as null.
            Integer timeoutRoundedUp = presente ? (int)Math.ceil(timeout.floatValue()/1000.0) : null;
            // Logs only whether a timeout exists and whether it was rounded. The second flag is
            // true only when the value is not a whole multiple of 1000 ms.
            logger.debug("timeout: presente={}, arredondado={}", presente, presente && timeout%1000 != 0);
            retorno = protocolo.startCheckEvent(1, 0, 0, 0, timeoutRoundedUp);
            logger.info("startCheckEvent: Retorno 'startCheckEvent()': " + retorno);
        } catch (final Throwable e) {
            // Any Throwable, including an Error, is turned into -1 so the caller sees a failed
            // start code instead of an exception. esperaGetKey then passes that code to
            // validateReturn.
            retorno = -1;
        }
        return retorno;
    }

    /**
     * Checa o evento
     * 
     * @return Evento lido ou null se houver erro
     */
    @Override
    public SaidaCheckEventEMV checkEvent() {

        SaidaCheckEventEMV saidaCheckEvent = null;

        try {
            logger.trace("checkEvent: abrindo comunicacao com leitor");
            protocolo.openCommunication();

            // Any exception is swallowed, and the result is null.
            logger.trace("checkEvent: chamando checkEvent()...");
            saidaCheckEvent = protocolo.checkEvent();
            logger.info("checkEvent: Retorno 'checkEvent()': " + saidaCheckEvent);
        } catch (final Exception e) {
            saidaCheckEvent = null;
        }

        return saidaCheckEvent;
    }

    /**
     * Verifica se o chaveamento contem determinada chave dentro do PIN
     * 
     * @param chavePIN - Protoco de chaveamento
     * @param tipoChave - Tipo de chave que deve ser pesquisado
     * @param indiceChave - Indice da chave
     * @return Boolean - "true" quando o PIN contem a chave desejada.
     * @throws ExcecaoPerifericos | ExcecaoNaoLocal
     */
    @Override
    public boolean containsKey(int chavePIN, CryptoKeyType tipoChave, int indiceChave) throws ExcecaoPerifericos, ExcecaoNaoLocal {
        return protocolo.containsKey(chavePIN, tipoChave, indiceChave);
    }

    // #region Getter e Setter

    /**
     * @return Indica se o pinpad utiliza o protocolo Abecs
     */
    public boolean isPinpadAbecs() {
        return protocolo.isPinpadAbecs();
    }

    /**
     * @return Faixa de tamanhos aceita na captura de dados pelo pinpad
     */
    public Range<Integer> getRangeSizeCapturaDadoPinpad() {
        return protocolo.getRangeSizeCapturaDadoPinpad();
    }

    /**
     * Indica se periferico está em leitura
     * 
     * @return
     */
    @Override
    public boolean isLeitura() {
        return emLeitura;
    }

    @Override
    public void setTimeoutEsperaGetKey(Integer timeoutEsperaGetKey) {
        this.timeoutEsperaGetKey = timeoutEsperaGetKey;
    }

    // #endregion
}
