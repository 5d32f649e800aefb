/*
 * Stand-in for the native library "ProtocoloBibliotecaCompartilhada" (the pinpad shared library that
 * ProtocoloBibliotecaCompartilhadaC binds by JNI), as a Robolectric shadow registered in
 * src/test/resources/robolectric.properties. It stands at the device point: no pinpad is attached to
 * this machine, so opening the port fails with PP_COMMERR and every other command answers PP_NOTOPEN,
 * as the library does when no pinpad is open.
 */
package stubs.shadows;

import com.fensaro.ctfclient.tools.devices.emv.DadosGetInfoRedeEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaCheckEventEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaChipDirectEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaDefineWKPANEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaEncryptBufferEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaFinishChipEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGenericCmdEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetCardEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetCardQualidade;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetClearData;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetDUKPTEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetEMVData;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoRedecardEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoVisanetEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetPinEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetTimeStampEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetTracks;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGoOnChipEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaPromptMenu;
import com.fensaro.ctfclient.tools.devices.emv.SaidaRemoveCardEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloBibliotecaCompartilhadaC;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.function.ObjIntConsumer;

/**
 * Every argument is ignored and every result is fixed: open, openSerial, testSerial and
 * checkPinpad give PP_COMMERR, the other int commands give PP_NOTOPEN, each output object is new
 * with only its return code set to PP_NOTOPEN, and both timeout setters do nothing, so no call
 * here keeps state or changes what a later call returns.
 */
@Implements(ProtocoloBibliotecaCompartilhadaC.class)
public class ShadowProtocoloBibliotecaCompartilhadaC {

    /** Return codes of the library (the PP_* values in the pinpad protocol). */
    static final int PP_NOTOPEN = 15;
    static final int PP_COMMERR = 31;

    /** The command's output, answering PP_NOTOPEN. */
    private static <T> T naoAberto(T saida, ObjIntConsumer<T> retorno) {
        retorno.accept(saida, PP_NOTOPEN);
        return saida;
    }

    @Implementation
    protected int close(char[] version, char[] closeType, int closeType_size) {
        return PP_NOTOPEN;
    }

    @Implementation
    protected SaidaEncryptBufferEMV encryptBuffer(char[] version, char[] type, int type_size) {
        return naoAberto(new SaidaEncryptBufferEMV(), SaidaEncryptBufferEMV::setRetorno);
    }

    @Implementation
    protected SaidaGetInfoEMV getInfo(char[] version, char[] type, int type_size) {
        return naoAberto(new SaidaGetInfoEMV(), SaidaGetInfoEMV::setRetorno);
    }

    @Implementation
    protected int startCheckEvent(char[] version, char[] param, int param_size) {
        return PP_NOTOPEN;
    }

    @Implementation
    protected int startFinishChip(char[] version, char[] bhIcc, int bhIcc_size, char[] param) {
        return PP_NOTOPEN;
    }

    @Implementation
    protected int startGetCard(char[] version, char[] param, int param_size) {
        return PP_NOTOPEN;
    }

    @Implementation
    protected int startGoOnChip(char[] version, char[] param, int param_size, char[] tag_list, char[] optTag_list) {
        return PP_NOTOPEN;
    }

    @Implementation
    protected int abort(char[] version) {
        return PP_NOTOPEN;
    }

    @Implementation
    protected int changeParameter(char[] version, char[] param) {
        return PP_NOTOPEN;
    }

    @Implementation
    protected SaidaCheckEventEMV checkEvent(char[] version) {
        return naoAberto(new SaidaCheckEventEMV(), SaidaCheckEventEMV::setRetorno);
    }

    @Implementation
    protected int checkPinpad(char[] version, char[] timer) {
        return PP_COMMERR;
    }

    @Implementation
    protected SaidaChipDirectEMV chipDirect(char[] version, char[] param) {
        return naoAberto(new SaidaChipDirectEMV(), SaidaChipDirectEMV::setRetorno);
    }

    @Implementation
    protected int closeSerial(char[] version) {
        return PP_NOTOPEN;
    }

    @Implementation
    protected SaidaDefineWKPANEMV defineWKPAN(char[] version, char[] key) {
        return naoAberto(new SaidaDefineWKPANEMV(), SaidaDefineWKPANEMV::setRetorno);
    }

    @Implementation
    protected int display(char[] version, char[] msg) {
        return PP_NOTOPEN;
    }

    @Implementation
    protected int displayEx(char[] version, char[] lines, int lines_size) {
        return PP_NOTOPEN;
    }

    @Implementation
    protected int displayImage(char[] version, char[] pictureName, char[] bitmap, byte[] pictureContent, int pictureContent_size) {
        return PP_NOTOPEN;
    }

    @Implementation
    protected SaidaEncryptBufferEMV encryptBuffer2(char[] version, int isPlainText, int modo, char[] dados, char[] initialVector) {
        return naoAberto(new SaidaEncryptBufferEMV(), SaidaEncryptBufferEMV::setRetorno);
    }

    @Implementation
    protected SaidaFinishChipEMV finishChip(char[] version) {
        return naoAberto(new SaidaFinishChipEMV(), SaidaFinishChipEMV::setRetorno);
    }

    @Implementation
    protected SaidaGenericCmdEMV genericCmd(char[] version) {
        return naoAberto(new SaidaGenericCmdEMV(), SaidaGenericCmdEMV::setRetorno);
    }

    @Implementation
    protected SaidaGetCardEMV getCard(char[] version) {
        return naoAberto(new SaidaGetCardEMV(), SaidaGetCardEMV::setRetorno);
    }

    @Implementation
    protected SaidaGetCardQualidade getCardQualidade(char[] version) {
        return naoAberto(new SaidaGetCardQualidade(), SaidaGetCardQualidade::setRetorno);
    }

    @Implementation
    protected SaidaGetClearData getClearData(char[] version) {
        return naoAberto(new SaidaGetClearData(), SaidaGetClearData::setRetorno);
    }

    @Implementation
    protected SaidaGetDUKPTEMV getDUKPT(char[] key, char[] parameters) {
        return naoAberto(new SaidaGetDUKPTEMV(), SaidaGetDUKPTEMV::setRetorno);
    }

    @Implementation
    protected SaidaGetEMVData getEMVData(char[] version, char[] tagList, int tagList_size) {
        return naoAberto(new SaidaGetEMVData(), SaidaGetEMVData::setRetorno);
    }

    @Implementation
    protected DadosGetInfoRedeEMV getInfoRedeEMV(int redeid, char[] param) {
        return naoAberto(new DadosGetInfoRedeEMV(), DadosGetInfoRedeEMV::setRetorno);
    }

    @Implementation
    protected SaidaGetInfoRedecardEMV getInfoRedecard(char[] version) {
        return naoAberto(new SaidaGetInfoRedecardEMV(), SaidaGetInfoRedecardEMV::setRetorno);
    }

    @Implementation
    protected SaidaGetInfoVisanetEMV getInfoVisanet(char[] version) {
        return naoAberto(new SaidaGetInfoVisanetEMV(), SaidaGetInfoVisanetEMV::setRetorno);
    }

    @Implementation
    protected int getKey(char[] version) {
        return PP_NOTOPEN;
    }

    @Implementation
    protected SaidaGetPinEMV getPin(char[] version) {
        return naoAberto(new SaidaGetPinEMV(), SaidaGetPinEMV::setRetorno);
    }

    @Implementation
    protected SaidaGetTimeStampEMV getTimeStamp(char[] timer, char[] cardType) {
        return naoAberto(new SaidaGetTimeStampEMV(), SaidaGetTimeStampEMV::setRetorno);
    }

    @Implementation
    protected SaidaGetTracks getTracks(char[] version, char[] timer, int timer_size) {
        return naoAberto(new SaidaGetTracks(), SaidaGetTracks::setRetorno);
    }

    @Implementation
    protected SaidaGoOnChipEMV goOnChip(char[] param) {
        return naoAberto(new SaidaGoOnChipEMV(), SaidaGoOnChipEMV::setRetorno);
    }

    @Implementation
    protected int open(char[] version) {
        return PP_COMMERR;
    }

    @Implementation
    protected int openSerial(char[] version, int port, char[] bauds) {
        return PP_COMMERR;
    }

    @Implementation
    protected SaidaPromptMenu promptMenu(char[] param, char[] msg, int msg_size) {
        return naoAberto(new SaidaPromptMenu(), SaidaPromptMenu::setRetorno);
    }

    @Implementation
    protected SaidaRemoveCardEMV removeCard(char[] v) {
        return naoAberto(new SaidaRemoveCardEMV(), SaidaRemoveCardEMV::setRetorno);
    }

    @Implementation
    protected int removeImage(char[] version, char[] pictureName) {
        return PP_NOTOPEN;
    }

    @Implementation
    protected int resumeGetCard(char[] param) {
        return PP_NOTOPEN;
    }

    @Implementation
    protected void setPPTimeout(char[] version, int main, int kb, int disp) {
    }

    @Implementation
    protected void setPPTimeoutExt(char[] version, int main, int kb, int disp, int internal) {
    }

    @Implementation
    protected int startGenericCmd(char[] version, char[] genericCmd) {
        return PP_NOTOPEN;
    }

    @Implementation
    protected int startGetClearData(char[] version, char[] param, int param_size) {
        return PP_NOTOPEN;
    }

    @Implementation
    protected int startGetKey(char[] version) {
        return PP_NOTOPEN;
    }

    @Implementation
    protected int startGetPIN(char[] version, char[] msgPIN) {
        return PP_NOTOPEN;
    }

    @Implementation
    protected int startRemoveCard(char[] version, char[] pportVersion) {
        return PP_NOTOPEN;
    }

    @Implementation
    protected int tableLoadEnd(char[] version) {
        return PP_NOTOPEN;
    }

    @Implementation
    protected int tableLoadInit(char[] version, char[] version_size) {
        return PP_NOTOPEN;
    }

    @Implementation
    protected int tableLoadRec(char[] version, char[] version2) {
        return PP_NOTOPEN;
    }

    @Implementation
    protected int testSerial(char[] version, char[] bauds) {
        return PP_COMMERR;
    }
}
