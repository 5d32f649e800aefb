/*
 * Builds the byte commands sent to a pinpad and turns its replies into the Saida* result objects.
 * For each call it chooses between the ABECS format and the legacy CmdObsolete implementation,
 * based on the version given through setVersion. An ABECS command is a three-letter CmdExt code, a
 * three-digit parameter length and the parameters. Response handlers read a status from bytes 4 to
 * 6 via rspStat and a payload from byte 7 up to the byte before the last via rspData. The secure
 * channel needs this order: openCommandBuilder sends the RSA open request, openResponseHandler
 * decrypts the session key into crypto.ksec, and only then do makePkdataToSend and
 * readPkdataFromPinPad encrypt and decrypt DC2-marked blocks with it.
 */
package br.com.minonia.libctfclient.perifericos

import br.com.minonia.libctfclient.config.logger.LogBackContext
import br.com.minonia.model.constants.EMVResponseCode

import ch.qos.logback.classic.Logger

import com.fensaro.ctfclient.tools.devices.emv.DadosGetInfoRedeEMV
import com.fensaro.ctfclient.tools.devices.emv.SaidaCheckEventEMV
import com.fensaro.ctfclient.tools.devices.emv.SaidaDefineWKPANEMV
import com.fensaro.ctfclient.tools.devices.emv.SaidaEncryptBufferEMV
import com.fensaro.ctfclient.tools.devices.emv.SaidaFinishChipEMV
import com.fensaro.ctfclient.tools.devices.emv.SaidaGenericCmdEMV
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetCardEMV
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetClearData
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetDUKPTEMV
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetEMVData
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoEMV
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoRedecardEMV
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoVisanetEMV
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetPinEMV
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetTimeStampEMV
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetTracks
import com.fensaro.ctfclient.tools.devices.emv.SaidaGoOnChipEMV
import com.fensaro.ctfclient.tools.devices.emv.SaidaRemoveCardEMV

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.Key

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/*
 * @category Comandos a serem enviados para o pinpad no padrão
 * ABECS
 */
class CmdAbecs : CommandsInterface {
    /**
     * Version reported by the pinpad. It stays null until setVersion is called, and every method
     * that calls BCUtil.isAbecsVersion branches on it, so set it before building commands or
     * handling replies.
     */
    private var version: CharArray? = null
    /**
     * Holds the private key used when opening and the session key ksec, which openResponseHandler
     * fills in and the pkdata methods then use.
     */
    private val crypto = CryptographyAbecs()
    /**
     * Legacy implementation that gets the call whenever the version is not ABECS, and for several
     * operations whatever the version.
     */
    private val cmdObsolete: CommandsInterface = CmdObsolete()

    /**
     * Milliseconds the getCard and goOnChip handlers sleep after a notification (NTM) reply before
     * returning PP_NOTIFY.
     */
    private var timeoutNotify = 300
    /**
     * Logged when an operation has no ABECS form; those methods then return null instead of a
     * command or result.
     */
    private val abecsNotSupported = "comando não suportado via abecs"

    private val logger: Logger = LogBackContext.instance.loggerFactory.getLogger("SDK")


    /**
     * Wraps a command for the secure channel. It places a 2-byte big-endian length and a 2-byte
     * CRC16 before the command, zero-pads the block to a multiple of 16 bytes, encrypts it with
     * crypto and prefixes the DC2 byte. A 10-byte command gives a 2+2+10 = 14 byte block, padded
     * to 16, encrypted, then returned as one DC2 byte followed by the ciphertext.
     */
    override fun makePkdataToSend(command: ByteArray): ByteArray {

        // comandos OPN seguem sem criptografia
        if (command.size > 3 &&
               command[0] == 'O'.code.toByte() && command[1] == 'P'.code.toByte() && command[2] == 'N'.code.toByte() ) {
               return command
        }
        val tamanho = command.size
        val bloco = ByteArrayOutputStream()

        // ByteArrayOutputStream.write(Int) keeps only the low 8 bits, so the length is stored as
        // exactly two bytes and only sizes below 65536 are kept whole.
        bloco.write(tamanho  shr 8)
        bloco.write(tamanho and 0xFF)

        // The CRC covers only the unpadded command, not the length bytes or the padding added
        // below.
        val crc16 = BCUtil.makeCRC16(command)
        bloco.write(crc16  shr 8)
        bloco.write(crc16 and 0xFF)

        try {
            bloco.write(command)
        } catch (e: IOException) {
            logger.error(e.message)
        }

        // Adds zero bytes up to the next 16-byte boundary; a block already on the boundary gets
        // none.
        while (bloco.toByteArray().size % 16 != 0) {
            bloco.write(0x00)
        }

        val buffEncrypt = crypto.encrypt(bloco.toByteArray())
        val comando = ByteArrayOutputStream()

        // The DC2 byte marks the data as encrypted; readPkdataFromPinPad looks for the same byte
        // on incoming data.
        comando.write(BCUtil.ByteEnum.DC2.value.toInt())
        try {
            comando.write(buffEncrypt)
        } catch (e: IOException) {
            logger.error(e.message)
        }


        return comando.toByteArray()
    }


    /**
     * Under ABECS, command() prefixes the parameters with GIX and their length; null or empty
     * parameters produce only the code.
     */
    override fun getInfoCommandBuilder(parameters: CharArray?): ByteArray {
        return if (!BCUtil.isAbecsVersion(version)) {
            //legado
            cmdObsolete.getInfoCommandBuilder(parameters)
        } else command(CmdExt.GETINFO.value, parameters)

    }

    /**
     * Builds the ABECS query as the code, a fixed length of 002 and the network number made two
     * characters long with '0' by BCUtil.complete; for rede = 12 the result is GIX00212.
     */
    override fun getInfoRedeCommandBuilder(rede: Int): ByteArray {
        if (!BCUtil.isAbecsVersion(version)) {
            //legado
            return cmdObsolete.getInfoRedeCommandBuilder(rede)
        }
        val tipo = BCUtil.complete(rede.toString(), 2, '0', true)
        return (CmdExt.GETINFO.value + "002" + tipo).toByteArray()
    }

    override fun getInfoResponseHandler(resp: ByteArray): SaidaGetInfoEMV? {
        if (!BCUtil.isAbecsVersion(version)) {
            //legado
            return cmdObsolete.getInfoResponseHandler(resp)
        }
        // Only a PP_OK status fills the result from the payload; the status goes into retorno
        // either way, so callers must check retorno before reading other fields.
        val ret = rspStat(resp)
        val dados = SaidaGetInfoEMV()

        if (ret == EMVResponseCode.PP_OK.id) {
            logger.info("output: [" + String(rspData(resp)) + "]")
            dados.setRespostaDLLAbecs(rspData(resp))
        }
        logger.info("ret: [$ret]")
        dados.retorno=ret
        return dados
    }



    /**
     * This handler and the next two, for specific networks, exist only on the legacy path; under
     * ABECS they log and return null.
     */
    override fun getInfoVisanetResponseHandler(resp: ByteArray): SaidaGetInfoVisanetEMV? {
        if (!BCUtil.isAbecsVersion(version)) {
            //legado
            return cmdObsolete.getInfoVisanetResponseHandler(resp)
        }
        logger.error(abecsNotSupported)
        return null
    }


    /**
     *
     * @param resp - message from the device
     * @return
     */
    override fun getInfoRedeCardResponseHandler(resp: ByteArray): SaidaGetInfoRedecardEMV? {
        if (!BCUtil.isAbecsVersion(version)) {
            //legado
            return cmdObsolete.getInfoRedeCardResponseHandler(resp)
        }
        logger.error(abecsNotSupported)
        return null
    }


    /**
     *
     * @param resp - message from the device
     * @return
     */
    override fun getInfoRedeEMVResponseHandler(resp: ByteArray): DadosGetInfoRedeEMV? {
        if (!BCUtil.isAbecsVersion(version)) {
            //legado
            return cmdObsolete.getInfoRedeEMVResponseHandler(resp)
        }
        logger.error(abecsNotSupported)
        return null
    }

    //***** COMANDOS **************************************************

    override fun closeCommandBuilder(parameters: CharArray?): ByteArray {
        return if (!BCUtil.isAbecsVersion(version)) {
            //legado
            cmdObsolete.closeCommandBuilder(parameters)
        } else return command(CmdExt.CLOSE.value, parameters)

    }

    /**
     * Starts a Get Clear Data query
     *
     * @param psInput
     * @return
     */
    override fun startGetClearData(psInput: CharArray?): ByteArray {
        // Always uses the ABECS form with no version check, unlike most builders; getTracks,
        // getEMVData and their response handlers behave the same.
        return command(CmdExt.GETCLEARDATA.value, psInput)

    }

    /**
     * Starts a Get Track query
     *
     * @param psInput
     * @return
     */
    override fun getTracksCommandBuilder(psInput: CharArray?): ByteArray {
        return command(CmdExt.GETTRACKS.value, psInput)
    }

    /**
     * Starts a Get EMV query
     *
     * @param psInput
     * @return
     */
    override fun getEMVDataCommandBuilder(psInput: CharArray?): ByteArray {
        return command(CmdExt.GETEMVDATA.value, psInput)

    }

    /**
     * Under ABECS this returns null, so the caller must handle a missing command.
     */
    override fun getTimesTampCommandBuilder(parameters: CharArray?): ByteArray? {
        // suportado apenas na versão legada
        return if (!BCUtil.isAbecsVersion(version)) {
            //legado
            cmdObsolete.getTimesTampCommandBuilder(parameters)
        } else {
            logger.error(abecsNotSupported)
            null
        }
    }

    override fun defineWKPANCommandBuilder(parameters: CharArray?): ByteArray? {
        // suportado apenas na versão legada
        return if (!BCUtil.isAbecsVersion(version)) {
            //legado
            cmdObsolete.defineWKPANCommandBuilder(parameters)
        } else {
            logger.error(abecsNotSupported)
            null
        }
    }

    /*INICIALIZA VALORES ABECS*/
    /**
     *
     * @param resp - mensagem enviada pelo dispositivo
     * @param ret - retorno da abertura
     * @return
     */
    override fun openResponseHandler(resp: ByteArray?, ret: Int): Int {
        // Starts as NOTOPEN, which is also the result when ret is not PP_OK.
        var status = BCUtil.PPEMV.NOTOPEN.value
        if (ret == EMVResponseCode.PP_OK.id) {
            // The earlier session key is dropped first, so a failed or insecure open leaves no key
            // from a previous session in crypto.
            crypto.ksec = null
            if (resp == null || resp.size < 8 || resp[7] == BCUtil.ByteEnum.ETB.value) {
                return BCUtil.PPEMV.NOSEC.value
            } else if (resp.size < 525) {
                logger.error("Erro ao gerar a Ksec: resposta com tamanho insuficiente (" + resp.size + ")")
                status = BCUtil.PPEMV.NOTOPEN.value
            } else {
                // Bytes 13 through 524 (512 bytes) are passed to BCUtil.zon2bin to get the RSA
                // ciphertext.
                val buffKey: ByteArray =
                    BCUtil.zon2bin(resp.copyOfRange(13, 525), 512)
                try {
                    // descriptografa a Ksec enviada pelo pinpad com a chave privada RSA
                    val cipher: Cipher = Cipher.getInstance("RSA")
                    val key: Key = crypto.privateKey
                    cipher.init(Cipher.DECRYPT_MODE, key)

                    val descript: ByteArray = cipher.doFinal(buffKey)
                    // Only the last 16 bytes of the decrypted block become the session key.
                    crypto.ksec = SecretKeySpec(
                        descript.copyOfRange(
                            descript.size - 16,
                            descript.size
                        ), "AES/CBC"
                    )
                    status = BCUtil.PPEMV.OK.value
                } catch (e: Exception) {
                    logger.error("Erro ao gerar a Ksec: " + e.message)
                    crypto.ksec = null
                    status = BCUtil.PPEMV.NOTOPEN.value
                }
            }
        }

        return status
    }

    /**
     * Appends crypto.secureOpenRSA to the legacy open code. The reply must then go through
     * openResponseHandler to set ksec before any encrypted exchange.
     */
    override fun openCommandBuilder(): ByteArray? {
        return (CmdObsolete.Cmd.OPEN.value + crypto.secureOpenRSA)
            .toByteArray()

    }

    /**
     * Descriptografa os dados recebidos do PinPad quando iniciados por DC2
     *
     * @param response
     * @return
     */
    override fun readPkdataFromPinPad(response: ByteArray?): ByteArray? {
        // Input that is null, empty or not starting with DC2 is returned unchanged.
        var dadosDecrypt = response
        if (response != null) {
            if (response.isNotEmpty() && response[0] == BCUtil.ByteEnum.DC2.value) {
                // Drops the DC2 marker and decrypts the rest with the session key held by crypto.
                val dados: ByteArray = response.copyOfRange(1, response.size)
                dadosDecrypt = crypto.decrypt(dados)
                // Removes the first four bytes, the same size as the length-and-CRC header that
                // makePkdataToSend puts before outgoing data. Results of 7 bytes or fewer are
                // returned whole.
                if (dadosDecrypt.size > 7) {
                    dadosDecrypt = dadosDecrypt.copyOfRange(4, dadosDecrypt.size)
                }
            }
        }
        return dadosDecrypt
    }

    override fun displayCommandBuilder(parameters: CharArray?): ByteArray? {
        // Always goes to CmdObsolete, whatever the version. The same holds for getDukpt,
        // startGetPin, the table load commands, startRemoveCard, and the getPin, getDukpt and
        // removeCard response handlers.
        return cmdObsolete.displayCommandBuilder(parameters);
    }

    //**Encrypt Buffer*****************************************************
    override fun encryptBufferCommandBuilder(parameters: CharArray?): ByteArray {
        return if (!BCUtil.isAbecsVersion(version)) {
            //legado
            cmdObsolete.encryptBufferCommandBuilder(parameters)
        } else command(CmdExt.ENCRYPT.value, parameters)

    }

    override fun resumeCardCommandBuilder(): ByteArray? {
        // suportado apenas na versão legada
        return if (!BCUtil.isAbecsVersion(version)) {
            //legado
            cmdObsolete.resumeCardCommandBuilder()
        } else {
            logger.error(abecsNotSupported)
            null
        }
    }

    override fun startGenericCmdCommandBuilder(parameters: CharArray?): ByteArray? {
        // suportado apenas na versão legada
        return if (!BCUtil.isAbecsVersion(version)) {
            //legado
            cmdObsolete.startGenericCmdCommandBuilder(parameters)
        } else {
            logger.error(abecsNotSupported)
            null
        }
    }

    override fun getDukptCommandBuilder(parameters: CharArray?): ByteArray? {
        return cmdObsolete.getDukptCommandBuilder(parameters);
    }

    //**Start Get Card****************************************************
    override fun startGetCardCommandBuilder(parameters: CharArray?): ByteArray? {
        return if (!BCUtil.isAbecsVersion(version)) {
            //legado
            cmdObsolete.startGetCardCommandBuilder(parameters)
        } else command(CmdExt.GETCARD.value, parameters)
    }

    //**Finish Chip********************************************************
    override fun finishChipCommandBuilder(szInput: CharArray?, szTags: CharArray?): ByteArray? {
        // Under ABECS only szInput is sent after the FCX code; szTags is passed on only on the
        // legacy path.
        return if (!BCUtil.isAbecsVersion(version)) {
            //legado
            cmdObsolete.finishChipCommandBuilder(szInput, szTags)
        } else command(CmdExt.FINISHCHIP.value, szInput)
    }

    //**Start Get Pin*****************************************************
    override fun startGetPinCommandBuilder(psInput: CharArray?): ByteArray? {
        return cmdObsolete.startGetPinCommandBuilder(psInput);
    }

    //**Change Parameter**************************************************
    override fun changeParameterCommandBuilder(psInput: CharArray?): ByteArray? {
        // suportado apenas na versão legada
        return if (!BCUtil.isAbecsVersion(version)) {
            //legado
            cmdObsolete.changeParameterCommandBuilder(psInput)
        } else {
            logger.error(abecsNotSupported)
            null
        }
    }

    //**Table Load Rec*****************************************************
    override fun tableLoadRecCommandBuilder(psInput: CharArray?): ByteArray? {
        return cmdObsolete.tableLoadRecCommandBuilder(psInput)
    }

    //**Table Load Init****************************************************
    override fun tableLoadInitCommandBuilder(psInput: CharArray?): ByteArray? {
        return cmdObsolete.tableLoadInitCommandBuilder(psInput)
    }

    //**Table Load End*****************************************************
    override fun tableLoadEndCommandBuilder(): ByteArray? {
        return cmdObsolete.tableLoadEndCommandBuilder()
    }

    //**Start Checkevent*****************************************************
    override fun startCheckeventCommandBuilder(psInput: CharArray?): ByteArray {
        return if (!BCUtil.isAbecsVersion(version)) {
            //legado
            cmdObsolete.startCheckeventCommandBuilder(psInput)
        } else command(CmdExt.CHECKEVENT.value, psInput)
    }

    //**Go On Chip*****************************************************
    /**
     *
     * @param szInput
     * @param szTags
     * @param tagsOpt - opcional
     * @return
     */
    override fun startGoOnChipCommandBuilder(
        szInput: CharArray?,
        szTags: CharArray?,
        tagsOpt: CharArray?
    ): ByteArray? {
        // Under ABECS only szInput follows the GOX code; szTags and tagsOpt go only to the legacy
        // builder.
        return if (!BCUtil.isAbecsVersion(version)) {
            //legado
            cmdObsolete.startGoOnChipCommandBuilder(szInput, szTags, tagsOpt)
        } else command(CmdExt.GOONCHIP.value, szInput)
    }

    //**Start Get Key**********************************************************
    override fun startGetKeyCommandBuilder(): ByteArray? {
        // suportado apenas na versão legada
        return if (!BCUtil.isAbecsVersion(version)) {
            //legado
            cmdObsolete.startGetKeyCommandBuilder()
        } else {
            logger.error(abecsNotSupported)
            null
        }
    }

    //**Start Remove Card**********************************************************
    override fun startRemoveCardCommandBuilder(psInput: CharArray?): ByteArray? {
        return cmdObsolete.startRemoveCardCommandBuilder(psInput);
    }
    //************************** RESPONSE HANDLER **********************************

    override fun defineWKPANResponseHandler(resp: ByteArray): SaidaDefineWKPANEMV? {
        // suportado apenas na versão legada
        return if (!BCUtil.isAbecsVersion(version)) {
            //legado
            cmdObsolete.defineWKPANResponseHandler(resp)
        } else {
            logger.error(abecsNotSupported)
            null
        }
    }

    /*Encrypt Buffer*/
    override fun encryptBufferResponseHandler(resp: ByteArray):SaidaEncryptBufferEMV? {
        if (!BCUtil.isAbecsVersion(version)) {
            //legado
            return cmdObsolete.encryptBufferResponseHandler(resp)
        }

        // Same pattern as getInfoResponseHandler: the payload is parsed only on PP_OK, and retorno
        // always gets the status.
        val ret = rspStat(resp)
        val dados = SaidaEncryptBufferEMV()

        if (ret == EMVResponseCode.PP_OK.id) {
            dados.setRespostaDLLAbecs(rspData(resp))
        }

        logger.info("ret: [$ret]")
        dados.retorno=ret
        return dados
    }

    /**
     *
     * @param resp - mensagem enviada pelo dispositivo
     * @return
     */
    override fun finishChipResponseHandler(resp: ByteArray): SaidaFinishChipEMV? {
        if (!BCUtil.isAbecsVersion(version)) {
            //legado
            return cmdObsolete.finishChipResponseHandler(resp)
        }
        val ret = rspStat(resp)
        val dados = SaidaFinishChipEMV()

        if (ret == EMVResponseCode.PP_OK.id) {
            dados.setRespostaDLLAbecs(rspData(resp))
        }
        logger.info("ret: [$ret]")
        dados.retorno=ret

        return dados

    }

    /**
     *
     * @param resp - mensagem enviada pelo dispositivo
     * @return
     */
    override fun checkEventResponseHandler(resp: ByteArray): SaidaCheckEventEMV? {
        if (!BCUtil.isAbecsVersion(version)) {
            //legado
            return cmdObsolete.checkEventResponseHandler(resp)
        }
        val ret = rspStat(resp)
        val dados = SaidaCheckEventEMV()
        if (ret == EMVResponseCode.PP_OK.id) {
            // The payload is parsed before logging, so getCardTechnology in the log reflects this
            // reply.
            dados.setRespostaDLLAbecs(rspData(resp))
            logger.info("evento: [" + dados.getCardTechnology() + "]")
        }
        logger.info("ret: [$ret]")
        dados.retorno=ret
        return dados
    }

    /**
     *
     * @param resp - mensagem enviada pelo dispositivo
     * @return
     */
    override fun removeCardResponseHandler(resp: ByteArray): SaidaRemoveCardEMV? {
        return cmdObsolete.removeCardResponseHandler(resp)
    }

    /**
     *
     * @param resp - mensagem enviada pelo dispositivo
     * @return
     */
    override fun goOnChipResponseHandler(resp: ByteArray): SaidaGoOnChipEMV? {
        if (!BCUtil.isAbecsVersion(version)) {
            //legado
            return cmdObsolete.goOnChipResponseHandler(resp)
        }
        // A PP_OK status is refined. An NTM reply becomes PP_NOTIFY with its message after a
        // timeoutNotify pause, and a non-NTM reply with an empty payload becomes PP_PROCESSING
        // with no data set. Any other status passes through unchanged.
        var ret = rspStat(resp)
        val dados = SaidaGoOnChipEMV()
        if (ret == EMVResponseCode.PP_OK.id) {
            if (checkNTM(resp)) {
                try {
                    // Blocks the calling thread for timeoutNotify ms; an interrupt is only logged
                    // and the handler goes on.
                    Thread.sleep(timeoutNotify.toLong())
                } catch (e: InterruptedException) {
                    logger.error(e.message)
                }
                ret = EMVResponseCode.PP_NOTIFY.id!!
                dados.msgNotify = getMessageNotify(resp)
            } else {
                ret = EMVResponseCode.PP_OK.id!!
                // For example, a 9-byte reply has a 1-byte payload and gives PP_OK, while an
                // 8-byte reply has an empty payload and gives PP_PROCESSING.
                if (rspData(resp).size > 0) {
                    dados.setRespostaDLLAbecs(rspData(resp))
                } else {
                    ret = EMVResponseCode.PP_PROCESSING.id!!
                }
            }
        }
        logger.info("ret: [$ret]")
        dados.retorno=ret
        return dados
    }

    /**
     *
     * @param resp - mensagem enviada pelo dispositivo
     * @return
     */
    override fun getTimesTampResponseHandler(resp: ByteArray): SaidaGetTimeStampEMV? {
        // suportado apenas na versão legada
        return if (!BCUtil.isAbecsVersion(version)) {
            //legado
            cmdObsolete.getTimesTampResponseHandler(resp)
        } else {
            logger.error(abecsNotSupported)
            null
        }
    }

    /**
     *
     * @param resp - mensagem enviada pelo dispositivo
     * @return
     */
    override fun getPinResponseHandler(resp: ByteArray): SaidaGetPinEMV? {
        return cmdObsolete.getPinResponseHandler( resp)
    }

    override fun getDukptResponseHandler(resp: ByteArray): SaidaGetDUKPTEMV? {
        return cmdObsolete.getDukptResponseHandler(resp)
    }

    /**
     *
     * @param resp - mensagem enviada pelo dispositivo
     * @return
     */
    override fun getCardResponseHandler(resp: ByteArray): SaidaGetCardEMV? {
        if (!BCUtil.isAbecsVersion(version)) {
            //legado
            return cmdObsolete.getCardResponseHandler(resp)
        }
        // Works like goOnChipResponseHandler, except that a non-NTM PP_OK reply keeps PP_OK even
        // when its payload is empty.
        var ret = rspStat(resp)
        val dados = SaidaGetCardEMV()
        if (ret == EMVResponseCode.PP_OK.id) {
            if (checkNTM(resp)) {
                try {
                    Thread.sleep(timeoutNotify.toLong())
                } catch (e: InterruptedException) {
                    logger.error(e.message)
                }
                ret = EMVResponseCode.PP_NOTIFY.id!!
                dados.msgNotify = getMessageNotify(resp)
                logger.info("output: [" + getMessageNotify(resp) + "]")
            } else {
                dados.setRespostaDLLAbecs(rspData(resp))
            }
        }
        logger.info("ret: [$ret]")
        dados.retorno=ret
        return dados
    }

    /**
     *
     * @param resp - mensagem enviada pelo dispositivo
     * @return
     */
    override fun genericCmdResponseHandler(resp: ByteArray): SaidaGenericCmdEMV? {
        // suportado apenas na versão legada
        return if (!BCUtil.isAbecsVersion(version)) {
            //legado
            cmdObsolete.genericCmdResponseHandler(resp)
        } else {
            logger.error(abecsNotSupported)
            null
        }
    }


    override fun getClearDataResponseHandler(resp: ByteArray): SaidaGetClearData? {
        val ret = rspStat(resp)
        val dados = SaidaGetClearData()
        if (ret == EMVResponseCode.PP_OK.id) {
            // Only the payload size is logged, not its content.
            logger.info("output: [" + rspData(resp).size + " bytes]")
            dados.setRespostaDLLAbecs(rspData(resp))
        }
        logger.info("ret: [$ret]")
        dados.retorno=ret
        return dados
    }

    /**
     *
     * @param resp - mensagem enviada pelo dispositivo
     * @return
     */
    override fun getEMVDataResponseHandler(resp: ByteArray): SaidaGetEMVData? {
        val ret = rspStat(resp)
        val dados = SaidaGetEMVData()
        if (ret == EMVResponseCode.PP_OK.id) {
            logger.info("output: [" + rspData(resp).size + " bytes]")
            dados.setRespostaDLLAbecs(rspData(resp))
        }
        logger.info("ret: [$ret]")
        dados.retorno=ret
        return dados
    }


    /**
     *
     * @param resp - mensagem enviada pelo dispositivo
     * @return
     */
    override fun getTracksResponseHandler(resp: ByteArray): SaidaGetTracks? {
        val ret = rspStat(resp)
        val dados = SaidaGetTracks()
        if (ret == EMVResponseCode.PP_OK.id) {
            dados.setRespostaDLLAbecs(rspData(resp))
        }
        // Unlike the other handlers, this one logs nothing before setting retorno.
        dados.retorno=ret
        return dados
    }

    //************************** FUNCOES AUXILIARES**********************************

    // monta o comando com o tamanho dos parâmetros em 3 dígitos seguido dos parâmetros
    private fun command(comando: String, msg: CharArray?): ByteArray {
        // Null or empty msg gives the bare code. Otherwise the result is the code, the character
        // count as three digits, and then each char as one byte. A 120-char msg with GCD gives
        // GCD120 followed by those 120 bytes.
        if (msg != null && msg.isNotEmpty()) {
            val temp = comando + BCUtil.complete(msg.size.toString(), 3, '0', true)
            val buffer = ByteArrayOutputStream()
            try {
                buffer.write(temp.toByteArray())
                for (c in msg) {
                    // write(Int) keeps the low 8 bits of each char code, so a character above
                    // U+00FF loses its high byte.
                    buffer.write(c.code)
                }
                return buffer.toByteArray()
            } catch (e: Exception) {
                logger.error("erro ao montar o comando $temp")
                logger.error(e.message)
            }
        }
        return comando.toByteArray()
    }

    private fun rspData(msg: ByteArray): ByteArray {
        // The payload runs from index 7 to the byte before the last, after the status that rspStat
        // reads at 4 to 6. A 10-byte reply yields bytes 7 and 8, and a reply under 8 bytes yields
        // an empty array.
        return if (msg.size >= 8) msg.copyOfRange(7, msg.size - 1) else ByteArray(0)
    }

    private fun checkNTM(msg: ByteArray): Boolean {
        // Bytes 1 to 3 are compared with NTM, ignoring case; a reply under 7 bytes never counts as
        // a notification.
        if (msg.size >= 7) {
            val data = msg.copyOfRange(1, 4)
            return String(data).equals("NTM", ignoreCase = true)
        }
        return false
    }

    private fun getMessageNotify(msg: ByteArray): String? {
        // Drops the first three characters of the payload text; a payload shorter than three
        // characters gives an empty string.
        return String(rspData(msg)).drop(3)
    }
    /**
     * Three-letter ABECS codes that command() places before the length and parameters.
     */
    protected enum class CmdExt(var value: String) {
        CLOSE("CLX"),
        GETINFO("GIX"),
        CHECKEVENT("CEX"),
        GETCARD("GCX"),
        GETCLEARDATA("GCD"),
        GETTRACKS("GTK"),
        GOONCHIP("GOX"),
        FINISHCHIP("FCX"),
        ENCRYPT("EBX"),
        GETEMVDATA("GED");
    }

    /**
     *
     * @param resp - mensagem enviada pelo dispositivo
     * @return
     */
    override fun rspStat(resp: ByteArray): Int {
        // Bytes 4 to 6 are read as decimal text, so 000 gives 0. A reply under 7 bytes is logged
        // and gives -1, and non-digit bytes make toInt throw NumberFormatException.
        return if (resp.size >= 7) {
            String(resp.copyOfRange(4, 7)).toInt()
        } else {
            logger.error("resposta com tamanho insuficiente: [" + resp.size + "]")
            -1
        }
    }

    override fun setVersion(version: CharArray?) {
        // Keeps the caller's array reference itself, so later changes to that array change the
        // result of every version check.
        this.version = version
    }
}
