/*
 * Declares the contract for driving a pinpad from Android. Most operations come as pairs: a start
 * method takes the request as a String, and a companion method writes its result into a
 * caller-supplied byte array. The abecs methods build a command from parameters, execute it, and
 * place responses into output objects the caller supplies.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.comum;

import br.com.talrezo.sunmi.bibliotecapinpad.InterfaceUsuarioPinpad;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.abecs.output.AbecsFinishExecOutput;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.abecs.output.AbecsGetRespOutput;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.abecs.output.AbecsLookRespOutput;

public interface PPCompAndroid {

    int PP_Open(InterfaceUsuarioPinpad userInterface);
    int PP_Close();
    int PP_Abort();

    int PP_FinishChip(String BufIn, String TabsLst, byte[] BufOut);
    /**
     * Start methods take only input, and their counterparts take only an output buffer.
     */
    int PP_StartCheckEvent(String BufIn);
    int PP_CheckEvent(byte[] BufOut);
    int PP_ChipDirect(byte[] BufOut);
    int PP_StartChipDirect(String BufIn);
    int PP_GetCard(byte[] BufOut);
    int PP_StartGetCard(String BufIn);
    int PP_GetDUKPT(String BufIn, byte[] BufOut);
    int PP_EncryptBuffer(String BufIn, byte[] BufOut);
    int PP_GetInfo(String BufIn, byte[] BufOut);
    int PP_GetPIN(byte[] BufOut);
    int PP_StartGetPIN(String BufIn);
    int PP_GetTimestamp(String BufIn, byte[] BufOut);
    int PP_GoOnChip(byte[] BufOut);
    int PP_StartGoOnChip(String BufIn);
    int PP_TableLoadEnd();
    /**
     * Table loading is split into an init call, per-record calls and an end call.
     */
    int PP_TableLoadInit(String BufIn);
    int PP_TableLoadRec(String BufIn);
    int PP_RemoveCard(byte[] BufOut);
    int PP_StartRemoveCard(String BufIn);
    int PP_CmdGen(byte[] BufOut);
    int PP_StartCmdGen(String BufIn);
    int PP_ExecSerialization(byte[] BufOut);
    void PP_AbortSerializedCmd();
    int PP_CheckSerialization(byte[] BufIn);

    int abecsSetParam(int identifier, int idx, String valor);
    /**
     * Fills the supplied output object instead of returning a value.
     */
    void abecsGetResp(int idx, AbecsGetRespOutput saida);
    void abecsFinishExec(AbecsFinishExecOutput saida);
    int abecsExecNBlk();
    /**
     * Accepts the same user interface type as PP_Open, but separately from opening.
     */
    void setInterfacePinpad(InterfaceUsuarioPinpad userInterface);
    int abecsStartExec();
    int abecsStartCmd(String buffer);
    void abecsLookResp(int id, AbecsLookRespOutput saida);
}
