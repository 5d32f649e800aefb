/*
 * Builds the ASCII command frames sent to a device and parses its replies, implementing
 * CommandsInterface. Most builders join a three-letter code from Cmd, a three-character length
 * field and the caller's data, then encode the text as UTF-8. makePkdataToSend and
 * readPkdataFromPinPad pass these frames through unchanged. Most response handlers strip the frame
 * with recuperaResp, read a three-digit return code and, on PP_OK, store the text from index 6 in
 * their Saida object. Handlers for multi-step commands also look for "NTM" in the raw frame and
 * report PP_NOTIFY with the notice text. Clear data, tracks and EMV data only log that secure
 * communication is required.
 */
package br.com.minonia.libctfclient.perifericos

import br.com.minonia.libctfclient.config.logger.LogBackContext
import br.com.minonia.libctfclient.perifericos.BCUtil.Companion.complete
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

/**
 * Holds no per-command state beyond logger and timeoutNotify, so each builder and handler works
 * only on its own arguments.
 */
class CmdObsolete : CommandsInterface {
    /**
     * Shared by every method. Most handlers log their return code and any stored output at info
     * level under the "SDK" logger.
     */
    var logger: Logger = LogBackContext.instance.loggerFactory.getLogger("SDK")
    /**
     * Pause in milliseconds taken by the getPin, goOnChip, getCard and genericCmd handlers after a
     * notification. The checkEvent and removeCard handlers do not pause.
     */
    private var timeoutNotify = 300
    /**
     * Logged by the three builders and three response handlers that this class does not support.
     */
    private val onlySecurityCommunication = "este metodo é somente suportado com comunicação segura"

    override fun setVersion(version: CharArray?) {
        // não é usado
    }

    /**
     * Fixed-length frame: "GIN", the constant length "032", then the parameters passed to complete
     * with width 32 and fill ' '. Unlike the other builders, a null array reaches complete as null
     * rather than as text.
     */
    override fun getInfoCommandBuilder(parameters: CharArray?): ByteArray {
        return (Cmd.GETINFO.value + "032" + complete(parameters?.let { String(it) }, 32, ' ', false)).toByteArray()
    }

    /**
     * The network number is passed to complete with width 2 and fill '0', behind the constant
     * length "002".
     */
    override fun getInfoRedeCommandBuilder(rede: Int): ByteArray {
        val sRede = complete(rede.toString(), 2, '0', true)
        return (Cmd.GETINFO.value + "002" + sRede).toByteArray()
    }

    /**
     * Same parse as the WKPAN, encrypt, finishChip, timestamp, Visanet, Redecard, rede and DUKPT
     * handlers. Characters 0 to 2 of the body are the return code, and characters 3 to 5 are a
     * length that only decides whether data is stored. Example: the body "013005ABCDE" gives code
     * 13 and length 5, and "ABCDE" is stored only if 13 equals PP_OK.id. A body shorter than 3
     * characters, a non-numeric code, or a PP_OK body of 4 or 5 characters throws.
     */
    override fun getInfoResponseHandler(resp: ByteArray): SaidaGetInfoEMV {
        val saida = SaidaGetInfoEMV()
        val pp_retorno = String(recuperaResp(resp))
        val ret = pp_retorno.substring(0, 3).toInt()
        if (ret == EMVResponseCode.PP_OK.id) {
            if (pp_retorno.length > 3) {
                // A length of 0 leaves setRespostaDLL uncalled. A declared length shorter than the
                // remaining text does not cut the stored data, which is always everything from
                // index 6.
                val tamanhoResp = pp_retorno.substring(3, 6).toInt()
                if (tamanhoResp > 0) {
                    logger.info("output: [${pp_retorno.substring(6)}]")
                    saida.setRespostaDLL(pp_retorno.substring(6))
                }
            }
        }
        logger.info("ret: [$ret]")
        saida.setRetorno(ret)
        return saida
    }

    override fun closeCommandBuilder(parameters: CharArray?): ByteArray {
        // A null array becomes the text "null" here, because toString is called on the nullable
        // result of let.
        val dados = parameters?.let { String(it) }.toString()
        // Same fixed 32-wide layout as getInfo, with the "CLO" code.
        return (Cmd.CLOSE.value + "032" + complete(dados, 32, ' ', false)).toByteArray(Charsets.UTF_8)
    }

    /**
     * Returns an empty frame, so callers get no bytes to send for commands that need secure
     * communication.
     */
    private fun onlySecurityFunction(): ByteArray {
        logger.error(onlySecurityCommunication)
        return ByteArray(0)
    }

    override fun startGetClearData(psInput: CharArray?): ByteArray {
        return onlySecurityFunction()
    }

    override fun getTracksCommandBuilder(psInput: CharArray?): ByteArray {
        return onlySecurityFunction()
    }

    override fun getEMVDataCommandBuilder(psInput: CharArray?): ByteArray {
        return onlySecurityFunction()
    }

    override fun getTimesTampCommandBuilder(parameters: CharArray?): ByteArray {
        val dados = parameters?.let { String(it) }.toString()
        // The length field counts characters, while toByteArray encodes UTF-8. Non-ASCII data
        // therefore makes the byte count larger than the field. For example, the data "ABC" gives
        // the length "3", passed to complete with width 3 and fill '0'.
        val StrTam = complete(dados.length.toString(), 3, '0', true)
        return (Cmd.GETTIMESTAMP.value + StrTam + dados).toByteArray()
    }

    override fun defineWKPANCommandBuilder(parameters: CharArray?): ByteArray {
        val dados = parameters?.let { String(it) }.toString()
        val StrTam = complete(dados.length.toString(), 3, '0', true)
        return (Cmd.DEFINEWKPAN.value + StrTam + dados).toByteArray()
    }

    /**
     * resp is not read. Only the return code from the caller decides the result. Both PP_OK and
     * PP_ALREADYOPEN map to PPEMV.OK, so opening an already open device counts as success, and any
     * other code maps to NOTOPEN.
     */
    override fun openResponseHandler(resp: ByteArray?, ret: Int): Int {
        if (ret == EMVResponseCode.PP_OK.id || ret == EMVResponseCode.PP_ALREADYOPEN.id) {
            return BCUtil.PPEMV.OK.value
        }
        return BCUtil.PPEMV.NOTOPEN.value
    }

    override fun openCommandBuilder(): ByteArray {
        // Only the three-letter code, with no length field.
        return Cmd.OPEN.value.toByteArray()
    }

    override fun displayCommandBuilder(parameters: CharArray?): ByteArray {
        var szMsg = parameters?.let { String(it) }.toString()
        // Longer messages are cut to 32 characters, so the text handed to complete never exceeds
        // the width 32 declared by the fixed "032".
        if (szMsg.length > 32) {
            szMsg = szMsg.substring(0, 32)
        }
        val msgCompleta = complete(szMsg, 32, ' ', false)
        val data = "032$msgCompleta"
        return (Cmd.DISPLAY.value + data).toByteArray(Charsets.UTF_8)
    }

    override fun encryptBufferCommandBuilder(parameters: CharArray?): ByteArray {
        val dados = parameters?.let { String(it) }.toString()
        val StrTam = complete(dados.length.toString(), 3, '0', true)
        return (Cmd.ENCRYPTBUFFER.value + StrTam + dados).toByteArray()
    }

    override fun resumeCardCommandBuilder(): ByteArray {
        // RESUMECARD shares the "GCR" code with STARTGETCARD, but this frame carries no length
        // field or data.
        return Cmd.RESUMECARD.value.toByteArray()
    }

    override fun startGenericCmdCommandBuilder(parameters: CharArray?): ByteArray {
        val dados = parameters?.let { String(it) }.toString()
        val StrTam = complete(dados.length.toString(), 3, '0', true)
        return (Cmd.STARTGENERICCMD.value + StrTam + dados).toByteArray()
    }

    override fun getDukptCommandBuilder(parameters: CharArray?): ByteArray {
        val dados = parameters?.let { String(it) }.toString()
        val StrTam = complete(dados.length.toString(), 3, '0', true)
        return (Cmd.GETDUKPT.value + StrTam + dados).toByteArray()
    }

    override fun startGetCardCommandBuilder(parameters: CharArray?): ByteArray {
        val dados = parameters?.let { String(it) }.toString()
        val StrTam = complete(dados.length.toString(), 3, '0', true)
        return (Cmd.STARTGETCARD.value + StrTam + dados).toByteArray()
    }

    override fun finishChipCommandBuilder(szInput: CharArray?, szTags: CharArray?): ByteArray {
        val input = szInput?.let { String(it) }.toString()
        val tags = szTags?.let { String(it) }.toString()
        // Two length-prefixed fields in a row, input and then tags, each with its own
        // three-character count. For example, input "AB" and tags "" give "FNC", the count for 2,
        // "AB", then the count for 0.
        val output = (Cmd.FINISHCHIP.value + complete(input.length.toString(), 3, '0', true) + input
                + complete(tags.length.toString(), 3, '0', true) + tags)
        return output.toByteArray()
    }

    override fun startGetPinCommandBuilder(psInput: CharArray?): ByteArray {
        val dados = psInput?.let { String(it) }.toString()
        val StrTam = complete(dados.length.toString(), 3, '0', true)
        return (Cmd.STARTGETPIN.value + StrTam + dados).toByteArray()
    }

    override fun changeParameterCommandBuilder(psInput: CharArray?): ByteArray {
        val dados = psInput?.let { String(it) }.toString()
        val StrTam = complete(dados.length.toString(), 3, '0', true)
        return (Cmd.CHANGEPARAMETER.value + StrTam + dados).toByteArray()
    }

    override fun tableLoadRecCommandBuilder(psInput: CharArray?): ByteArray {
        val dados = psInput?.let { String(it) }.toString()
        val StrTam = complete(dados.length.toString(), 3, '0', true)
        return (Cmd.TABLELOADREC.value + StrTam + dados).toByteArray()
    }

    override fun tableLoadInitCommandBuilder(psInput: CharArray?): ByteArray {
        val dados = psInput?.let { String(it) }.toString()
        val StrTam = complete(dados.length.toString(), 3, '0', true)
        return (Cmd.TABLELOADINIT.value + StrTam + dados).toByteArray()
    }

    override fun tableLoadEndCommandBuilder(): ByteArray {
        // The end frame carries only "TLE", while the init and record frames carry length-prefixed
        // data.
        return Cmd.TABLELOADEND.value.toByteArray()
    }

    override fun startCheckeventCommandBuilder(psInput: CharArray?): ByteArray {
        val dados = psInput?.let { String(it) }.toString()
        // Uses %03d for the length field, so a length of 1000 or more prints four digits and
        // shifts the data.
        return String.format("%s%03d%s", Cmd.STARTCHECKEVENT.value, dados.length, dados).toByteArray()
    }

    override fun startGoOnChipCommandBuilder(szInput: CharArray?, szTags: CharArray?, tagsOpt: CharArray?): ByteArray {
        val input = szInput?.let { String(it) }.toString()
        val tags = szTags?.let { String(it) }.toString()
        val Tagsopt = tagsOpt?.let { String(it) }.toString()
        logger.info("szTags : [" + tags + "]")
        logger.info("TagsOpt: [" + Tagsopt + "]")
        // Three length-prefixed fields in this order: input, tags and optional tags.
        return (Cmd.STARTGOONCHIP.value + complete(input.length.toString(), 3, '0', true) + input + complete(tags.length.toString(), 3, '0', true) + tags + complete(Tagsopt.length.toString(), 3, '0', true) + Tagsopt).toByteArray()
    }

    override fun startGetKeyCommandBuilder(): ByteArray {
        // The fixed length "000" means the frame carries no data.
        return (Cmd.STARTGETKEY.value + "000").toByteArray()
    }

    override fun startRemoveCardCommandBuilder(psInput: CharArray?): ByteArray {
        var szMsg = psInput?.let { String(it) }.toString()
        val data: String
        // Text over 32 characters is cut and sent without complete. Shorter text goes through
        // complete with width 32 and fill ' '. Both branches declare the length "032".
        if (szMsg.length > 32) {
            szMsg = szMsg.substring(0, 32)
            data = "032$szMsg"
        } else {
            val msgCompleta = complete(szMsg, 32, ' ', false)
            data = "032$msgCompleta"
        }
        return (Cmd.STARTREMOVECARD.value + data).toByteArray()
    }

    override fun defineWKPANResponseHandler(resp: ByteArray): SaidaDefineWKPANEMV {
        val saida = SaidaDefineWKPANEMV()
        val pp_retorno = String(recuperaResp(resp))
        val ret = pp_retorno.substring(0, 3).toInt()
        if (ret == EMVResponseCode.PP_OK.id) {
            if (pp_retorno.length > 3) {
                val tamanhoResp = pp_retorno.substring(3, 6).toInt()
                if (tamanhoResp > 0) {
                    logger.info("output: [${pp_retorno.substring(6)}]")
                    saida.setRespostaDLL(pp_retorno.substring(6))
                }
            }
        }
        logger.info("ret: [$ret]")
        saida.setRetorno(ret)
        return saida
    }

    override fun encryptBufferResponseHandler(resp: ByteArray): SaidaEncryptBufferEMV {
        val saida = SaidaEncryptBufferEMV()
        val pp_retorno = String(recuperaResp(resp))
        val ret = pp_retorno.substring(0, 3).toInt()
        if (ret == EMVResponseCode.PP_OK.id) {
            if (pp_retorno.length > 3) {
                val tamanhoResp = pp_retorno.substring(3, 6).toInt()
                if (tamanhoResp > 0) {
                    logger.info("output: [${pp_retorno.substring(6)}]")
                    saida.setRespostaDLL(pp_retorno.substring(6))
                }
            }
        }
        logger.info("ret: [$ret]")
        saida.setRetorno(ret)
        return saida
    }

    override fun finishChipResponseHandler(resp: ByteArray): SaidaFinishChipEMV {
        val saida = SaidaFinishChipEMV()
        val pp_retorno = String(recuperaResp(resp))
        val ret = pp_retorno.substring(0, 3).toInt()
        if (ret == EMVResponseCode.PP_OK.id) {
            if (pp_retorno.length > 3) {
                val tamanhoResp = pp_retorno.substring(3, 6).toInt()
                if (tamanhoResp > 0) {
                    logger.info("output: [${pp_retorno.substring(6)}]")
                    saida.setRespostaDLL(pp_retorno.substring(6))
                }
            }
        }
        logger.info("ret: [$ret]")
        saida.setRetorno(ret)
        return saida
    }

    override fun checkEventResponseHandler(resp: ByteArray): SaidaCheckEventEMV {
        var ret: Int
        var respDLL: String? = ""
        var saida = SaidaCheckEventEMV()
        // The type is read from raw bytes 1 to 3 before stripping, so the raw frame needs at least
        // 4 bytes. "NTM" matches in any letter case.
        val tipoMsg = String(resp.copyOfRange(1, 4))
        val msgm = String(recuperaResp(resp))
        if (tipoMsg.equals("NTM", ignoreCase = true)) {
            ret = EMVResponseCode.PP_NOTIFY.id
            // Skips the 3-character code and the 3-character length. For example, the body
            // "000004WAIT" yields "WAIT". A body shorter than 6 characters throws.
            val out = msgm.substring(3).substring(3)
            saida = SaidaCheckEventEMV(ret, out.toCharArray())
        } else {
            respDLL = msgm.substring(0, 3)
            ret = respDLL.toInt()
            // The buffer is taken from index 6 whatever the return code is. A non-notify reply
            // shorter than six characters leaves the buffer empty.
            respDLL = if (msgm.length >= 6) msgm.substring(6) else ""
        }
        logger.info("ret: [$ret]")
        saida.setRetorno(ret)
        // In the notify path respDLL is still the empty string when it reaches setBufferResposta,
        // after the constructor has already received the notice text.
        saida.setBufferResposta(respDLL)
        return saida
    }

    /**
     * Same split as checkEvent. The non-notify path keeps only the return code and stores no data.
     */
    override fun removeCardResponseHandler(resp: ByteArray): SaidaRemoveCardEMV {
        var ret: Int
        var saida = SaidaRemoveCardEMV()
        val tipoMsg = String(resp.copyOfRange(1, 4))
        val msgm = String(recuperaResp(resp))
        if (tipoMsg.equals("NTM", ignoreCase = true)) {
            ret = EMVResponseCode.PP_NOTIFY.id
            val out = msgm.substring(3).substring(3)
            saida = SaidaRemoveCardEMV(ret, out.toCharArray())
        } else {
            val respDLL = msgm.substring(0, 3)
            ret = respDLL.toInt()
        }
        logger.info("ret: [$ret]")
        saida.setRetorno(ret)
        return saida
    }

    /**
     * An interrupt during the pause is logged and the method returns early. The calling handler
     * carries on and returns its result.
     */
    private fun sleep(time: Long) {
        try {
            Thread.sleep(time)
        } catch (e: InterruptedException) {
            logger.error(e.message)
        }
    }

    /**
     * On notify it pauses timeoutNotify ms and returns an empty buff with the notice text from
     * index 6. Non-notify replies go through the usual return-code parse.
     */
    override fun goOnChipResponseHandler(resp: ByteArray): SaidaGoOnChipEMV {
        var ret: Int
        val buff: CharArray
        val respDLL: CharArray
        var saida = SaidaGoOnChipEMV()
        val tipoMsg = String(resp.copyOfRange(1, 4))
        val msgm = String(recuperaResp(resp))
        if (tipoMsg.equals("NTM", ignoreCase = true)) {
            sleep(timeoutNotify.toLong())
            ret = EMVResponseCode.PP_NOTIFY.id
            val msgm2 = msgm.substring(3)
            buff = "".toCharArray()
            val out = msgm2.substring(3)
            respDLL = out.toCharArray()
            saida = SaidaGoOnChipEMV(ret, buff, respDLL)
        } else {
            val codRetorno = msgm.substring(0, 3)
            ret = codRetorno.toInt()
            if (ret == EMVResponseCode.PP_OK.id) {
                // A PP_OK body of at most 3 characters carries no data and is reported as
                // PP_PROCESSING. A longer body stores its data and pauses 150 ms before returning.
                if (msgm.length <= 3) {
                    ret = EMVResponseCode.PP_PROCESSING.id
                } else {
                    val tamanhoResp = msgm.substring(3, 6).toInt()
                    if (tamanhoResp > 0) {
                        logger.info("output: [${msgm.substring(6)}]")
                        saida.setRespostaDLL(msgm.substring(6))
                    }
                    sleep(150)
                }
            }
        }
        logger.info("ret: [$ret]")
        saida.setRetorno(ret)
        return saida
    }

    override fun getTimesTampResponseHandler(resp: ByteArray): SaidaGetTimeStampEMV {
        val pp_retorno = String(recuperaResp(resp))
        val saida = SaidaGetTimeStampEMV()
        val ret = pp_retorno.substring(0, 3).toInt()
        if (ret == EMVResponseCode.PP_OK.id) {
            if (pp_retorno.length > 3) {
                val tamanhoResp = pp_retorno.substring(3, 6).toInt()
                if (tamanhoResp > 0) {
                    logger.info("output: [${pp_retorno.substring(6)}]")
                    saida.setRespostaDLL(pp_retorno.substring(6))
                }
            }
        }
        logger.info("ret: [$ret]")
        saida.setRetorno(ret)
        return saida
    }

    /**
     * The notify path matches goOnChip's. A PP_OK reply without data stays PP_OK here instead of
     * becoming PP_PROCESSING.
     */
    override fun getPinResponseHandler(resp: ByteArray): SaidaGetPinEMV {
        var ret: Int
        val buff: CharArray
        val respDLL: CharArray
        var saida = SaidaGetPinEMV()
        val tipoMsg = String(resp.copyOfRange(1, 4))
        val msgm = String(recuperaResp(resp))
        if (tipoMsg.equals("NTM", ignoreCase = true)) {
            sleep(timeoutNotify.toLong())
            ret = EMVResponseCode.PP_NOTIFY.id
            val out = msgm.substring(3)
            buff = "".toCharArray()
            val out2 = out.substring(3)
            respDLL = out2.toCharArray()
            saida = SaidaGetPinEMV(ret, buff, respDLL)
        } else {
            val codRetorno = msgm.substring(0, 3)
            ret = codRetorno.toInt()
            if (ret == EMVResponseCode.PP_OK.id && msgm.length > 3) {
                val tamanhoResp = msgm.substring(3, 6).toInt()
                if (tamanhoResp > 0) {
                    logger.info("output: [${msgm.substring(6)}]")
                    saida.setRespostaDLL(msgm.substring(6))
                }
            }
        }
        logger.info("ret: [$ret]")
        saida.setRetorno(ret)
        return saida
    }

    override fun getInfoVisanetResponseHandler(resp: ByteArray): SaidaGetInfoVisanetEMV {
        val saida = SaidaGetInfoVisanetEMV()
        val pp_retorno = String(recuperaResp(resp))
        var ret: Int
        ret = pp_retorno.substring(0, 3).toInt()
        if (ret == EMVResponseCode.PP_OK.id) {
            if (pp_retorno.length > 3) {
                val tamanhoResp = pp_retorno.substring(3, 6).toInt()
                if (tamanhoResp > 0) {
                    logger.info("output: [${pp_retorno.substring(6)}]")
                    saida.setRespostaDLL(pp_retorno.substring(6))
                }
            }
        }
        logger.info("ret: [$ret]")
        saida.setRetorno(ret)
        return saida
    }

    override fun getInfoRedeCardResponseHandler(resp: ByteArray): SaidaGetInfoRedecardEMV {
        val saida = SaidaGetInfoRedecardEMV()
        val pp_retorno = String(recuperaResp(resp))
        var ret: Int
        ret = pp_retorno.substring(0, 3).toInt()
        if (ret == EMVResponseCode.PP_OK.id) {
            if (pp_retorno.length > 3) {
                val tamanhoResp = pp_retorno.substring(3, 6).toInt()
                if (tamanhoResp > 0) {
                    logger.info("output: [${pp_retorno.substring(6)}]")
                    saida.setRespostaDLL(pp_retorno.substring(6))
                }
            }
        }
        logger.info("ret: [$ret]")
        saida.setRetorno(ret)
        return saida
    }

    override fun getInfoRedeEMVResponseHandler(resp: ByteArray): DadosGetInfoRedeEMV {
        val saida = DadosGetInfoRedeEMV()
        val pp_retorno = String(recuperaResp(resp))
        var ret: Int
        ret = pp_retorno.substring(0, 3).toInt()
        if (ret == EMVResponseCode.PP_OK.id) {
            if (pp_retorno.length > 3) {
                val tamanhoResp = pp_retorno.substring(3, 6).toInt()
                if (tamanhoResp > 0) {
                    logger.info("output: [${pp_retorno.substring(6)}]")
                    saida.setRespostaDLL(pp_retorno.substring(6))
                }
            }
        }
        logger.info("ret: [$ret]")
        saida.setRetorno(ret)
        return saida
    }

    /**
     * Same parse as getInfo, but the return code is not logged.
     */
    override fun getDukptResponseHandler(resp: ByteArray): SaidaGetDUKPTEMV {
        val saida = SaidaGetDUKPTEMV()
        val pp_retorno = String(recuperaResp(resp))
        var ret: Int
        ret = pp_retorno.substring(0, 3).toInt()
        if (ret == EMVResponseCode.PP_OK.id) {
            if (pp_retorno.length > 3) {
                val tamanhoResp = pp_retorno.substring(3, 6).toInt()
                if (tamanhoResp > 0) {
                    logger.info("output: [${pp_retorno.substring(6)}]")
                    saida.setRespostaDLL(pp_retorno.substring(6))
                }
            }
        }
        saida.setRetorno(ret)
        return saida
    }

    override fun getCardResponseHandler(resp: ByteArray): SaidaGetCardEMV {
        var ret: Int
        val saida = SaidaGetCardEMV()
        val tipoMsg = String(resp.copyOfRange(1, 4))
        val msgm = String(recuperaResp(resp))
        // On notify, the text after the first six characters goes to setMsgNotify, not
        // setRespostaDLL, and is logged in place of a code.
        if (tipoMsg.equals("NTM", ignoreCase = true)) {
            sleep(timeoutNotify.toLong())
            ret = EMVResponseCode.PP_NOTIFY.id
            val msgm2 = msgm.substring(3)
            saida.setMsgNotify(msgm2.substring(3))
            logger.info("ret: [" + saida.getMsgNotify() + "]")
        } else {
            var respDLL: String?
            respDLL = msgm.substring(0, 3)
            ret = respDLL.toInt()
            // The declared length is not read. The data from index 6 is stored with "0" in front,
            // so the body "000003XYZ" stores "0XYZ" when its code is PP_OK. A PP_OK body of 4 or 5
            // characters throws at substring(6).
            if (ret == EMVResponseCode.PP_OK.id && msgm.length > 3) {
                respDLL = msgm.substring(6)
                saida.setRespostaDLL("0$respDLL")
            }
        }
        logger.info("ret: [$ret]")
        saida.setRetorno(ret)
        return saida
    }

    /**
     * Follows getPin's pattern. On notify the constructor gets only the code and the notice text,
     * with no buff.
     */
    override fun genericCmdResponseHandler(resp: ByteArray): SaidaGenericCmdEMV {
        var ret: Int
        val respDLL: CharArray
        var saida = SaidaGenericCmdEMV()
        val tipoMsg = String(resp.copyOfRange(1, 4))
        val msgm = String(recuperaResp(resp))
        if (tipoMsg.equals("NTM", ignoreCase = true)) {
            sleep(timeoutNotify.toLong())
            ret = EMVResponseCode.PP_NOTIFY.id
            val out = msgm.substring(3)
            val out2 = out.substring(3)
            respDLL = out2.toCharArray()
            saida = SaidaGenericCmdEMV(ret, respDLL)
        } else {
            val codRetorno = msgm.substring(0, 3)
            ret = codRetorno.toInt()
            if (ret == EMVResponseCode.PP_OK.id && msgm.length > 3) {
                val tamanhoResp = msgm.substring(3, 6).toInt()
                if (tamanhoResp > 0) {
                    logger.info("output: [${msgm.substring(6)}]")
                    saida.setRespostaDLL(msgm.substring(6))
                }
            }
        }
        logger.info("ret: [$ret]")
        saida.setRetorno(ret)
        return saida
    }

    /**
     * resp is ignored. The result is always PP_INVCALL, matching the empty frame from
     * startGetClearData.
     */
    override fun getClearDataResponseHandler(resp: ByteArray): SaidaGetClearData {
        logger.error(onlySecurityCommunication)
        var ret: Int
        val saida = SaidaGetClearData()
        ret = EMVResponseCode.PP_INVCALL.id
        saida.setRetorno(ret)
        return saida
    }

    /**
     * resp is ignored. The result is always PP_INVCALL, matching the empty frame from
     * getEMVDataCommandBuilder.
     */
    override fun getEMVDataResponseHandler(resp: ByteArray): SaidaGetEMVData {
        logger.error(onlySecurityCommunication)
        val saida = SaidaGetEMVData()
        val ret: Int = EMVResponseCode.PP_INVCALL.id
        saida.setRetorno(ret)
        return saida
    }

    /**
     * resp is ignored. The result is always PP_INVCALL, matching the empty frame from
     * getTracksCommandBuilder.
     */
    override fun getTracksResponseHandler(resp: ByteArray): SaidaGetTracks {
        logger.error(onlySecurityCommunication)
        var ret: Int
        val saida = SaidaGetTracks()
        ret = EMVResponseCode.PP_INVCALL.id
        saida.setRetorno(ret)
        return saida
    }

    // descarta os 4 bytes iniciais e o último byte da mensagem
    private fun recuperaResp(msg: ByteArray): ByteArray {
        // Needs at least 5 bytes, otherwise copyOfRange throws. For example, a 12-byte frame
        // yields bytes 4 to 10, which is seven bytes.
        return msg.copyOfRange(4, msg.size - 1)
    }

    /**
     * Returns only the leading return code, parsed as in the handlers. No "NTM" check is made, so
     * a notify frame is parsed the same way.
     */
    override fun rspStat(resp: ByteArray): Int {
        val pp_retorno = String(recuperaResp(resp))
        return pp_retorno.substring(0, 3).toInt()
    }

    /**
     * Frames go out exactly as the builders made them, with no extra wrapping on this path.
     */
    override fun makePkdataToSend(command: ByteArray): ByteArray {
        return command
    }

    /**
     * Replies are returned as received, so the handlers see the raw frame that recuperaResp
     * expects.
     */
    override fun readPkdataFromPinPad(response: ByteArray?): ByteArray? {
        return response
    }

    /**
     * Three-letter codes that begin every frame. STARTGETCARD and RESUMECARD share "GCR".
     */
    enum class Cmd(var value: String) {
        OPEN("OPN"), CLOSE("CLO"), DISPLAY("DSP"), STARTGETKEY("GKY"), STARTGETPIN("GPN"), STARTREMOVECARD("RMC"), STARTGENERICCMD("GEN"), STARTCHECKEVENT("CKE"), STARTGETCARD("GCR"), RESUMECARD("GCR"), STARTGOONCHIP("GOC"), FINISHCHIP("FNC"), GETINFO("GIN"), ENCRYPTBUFFER("ENB"), TABLELOADINIT("TLI"), TABLELOADREC("TLR"), TABLELOADEND("TLE"), GETDUKPT("GDU"), GETTIMESTAMP("GTS"), DEFINEWKPAN("DWK"), CHANGEPARAMETER("CNG")
    }
}
