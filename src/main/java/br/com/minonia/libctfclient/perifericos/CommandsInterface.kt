/*
 * Declares the contract that both pinpad command sets implement, so callers can drive either one
 * through the same calls. Most operations come in pairs. A builder turns optional character-array
 * input into request bytes, and a response handler turns the reply bytes into a typed Saida or
 * Dados result, or null. Opening is the exception: openResponseHandler reduces the reply and an
 * incoming code to an int. A few members work on bytes alone: makePkdataToSend and
 * readPkdataFromPinPad map byte arrays to byte arrays, and rspStat reduces a reply to an int.
 */
package br.com.minonia.libctfclient.perifericos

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
 * Montagem e leitura dos comandos ABECS do pinpad; CmdAbecs (ABECS 2, canal seguro) e CmdObsolete
 * (versões anteriores) são as duas formas, escolhidas por BibliotecaCompartilhada ao abrir o pinpad.
 */
interface CommandsInterface {
    /**
     * Both its input and its output are non-null, so callers need no null check on what it
     * returns.
     */
    fun makePkdataToSend(command: ByteArray): ByteArray
    fun getInfoCommandBuilder(parameters: CharArray?): ByteArray
    fun getInfoRedeCommandBuilder(rede: Int): ByteArray
    /**
     * Every typed handler needs a non-null reply, but readPkdataFromPinPad may return null, so a
     * null read has to be dealt with before it reaches any handler.
     */
    fun getInfoResponseHandler(resp: ByteArray): SaidaGetInfoEMV?
    fun getInfoVisanetResponseHandler(resp: ByteArray): SaidaGetInfoVisanetEMV?
    fun getInfoRedeCardResponseHandler(resp: ByteArray): SaidaGetInfoRedecardEMV?
    fun getInfoRedeEMVResponseHandler(resp: ByteArray): DadosGetInfoRedeEMV?
    fun closeCommandBuilder(parameters: CharArray?): ByteArray
    fun startGetClearData(psInput: CharArray?): ByteArray
    fun getTracksCommandBuilder(psInput: CharArray?): ByteArray
    fun getEMVDataCommandBuilder(psInput: CharArray?): ByteArray
    /**
     * Builders differ in nullability. This one, like most, may return null, while getInfo,
     * getInfoRede, close, encryptBuffer, checkEvent and the clear-data, tracks and EMV-data
     * builders always return bytes.
     */
    fun getTimesTampCommandBuilder(parameters: CharArray?): ByteArray?
    fun defineWKPANCommandBuilder(parameters: CharArray?): ByteArray?
    fun openResponseHandler(resp: ByteArray?, ret: Int): Int
    fun openCommandBuilder(): ByteArray?
    fun readPkdataFromPinPad(response: ByteArray?): ByteArray?
    fun displayCommandBuilder(parameters: CharArray?): ByteArray?
    fun encryptBufferCommandBuilder(parameters: CharArray?): ByteArray
    fun resumeCardCommandBuilder(): ByteArray?
    fun startGenericCmdCommandBuilder(parameters: CharArray?): ByteArray?
    fun getDukptCommandBuilder(parameters: CharArray?): ByteArray?
    fun startGetCardCommandBuilder(parameters: CharArray?): ByteArray?
    fun finishChipCommandBuilder(szInput: CharArray?, szTags: CharArray?): ByteArray?
    fun startGetPinCommandBuilder(psInput: CharArray?): ByteArray?
    fun changeParameterCommandBuilder(psInput: CharArray?): ByteArray?
    fun tableLoadRecCommandBuilder(psInput: CharArray?): ByteArray?
    fun tableLoadInitCommandBuilder(psInput: CharArray?): ByteArray?
    fun tableLoadEndCommandBuilder(): ByteArray?
    fun startCheckeventCommandBuilder(psInput: CharArray?): ByteArray
    fun startGoOnChipCommandBuilder(szInput: CharArray?, szTags: CharArray?, tagsOpt: CharArray?): ByteArray?
    fun startGetKeyCommandBuilder(): ByteArray?
    fun startRemoveCardCommandBuilder(psInput: CharArray?): ByteArray?
    fun defineWKPANResponseHandler(resp: ByteArray): SaidaDefineWKPANEMV?
    fun encryptBufferResponseHandler(resp: ByteArray): SaidaEncryptBufferEMV?
    fun finishChipResponseHandler(resp: ByteArray): SaidaFinishChipEMV?
    fun checkEventResponseHandler(resp: ByteArray): SaidaCheckEventEMV?
    fun removeCardResponseHandler(resp: ByteArray): SaidaRemoveCardEMV?
    fun goOnChipResponseHandler(resp: ByteArray): SaidaGoOnChipEMV?
    fun getTimesTampResponseHandler(resp: ByteArray): SaidaGetTimeStampEMV?
    fun getPinResponseHandler(resp: ByteArray): SaidaGetPinEMV?
    fun getDukptResponseHandler(resp: ByteArray): SaidaGetDUKPTEMV?
    fun getCardResponseHandler(resp: ByteArray): SaidaGetCardEMV?
    fun genericCmdResponseHandler(resp: ByteArray): SaidaGenericCmdEMV?
    fun getClearDataResponseHandler(resp: ByteArray): SaidaGetClearData?
    fun getEMVDataResponseHandler(resp: ByteArray): SaidaGetEMVData?
    fun getTracksResponseHandler(resp: ByteArray): SaidaGetTracks?
    fun rspStat(resp: ByteArray): Int
    fun setVersion(version: CharArray?)
}
