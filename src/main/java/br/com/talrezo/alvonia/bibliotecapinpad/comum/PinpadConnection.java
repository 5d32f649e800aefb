/*
 * Contract of the terminal's command library: most calls return an int status, take input as a
 * String and give output in a caller-supplied byte array. Several operations come as a start
 * method that takes the input and a companion that takes the output array; the two ABECS result
 * methods return nothing and fill a passed result object instead.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum;

import br.com.talrezo.alvonia.bibliotecapinpad.TecladoPINVirtual;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.abecs.response.FinishExecResult;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.abecs.response.ResponseResult;
import br.com.talrezo.sunmi.bibliotecapinpad.InterfaceUsuarioPinpad;

/**
 * Connection to the terminal's pinpad command library, registered through RegistroBibliotecaPinpad.
 */
public interface PinpadConnection {

    void setPinpadInterface(InterfaceUsuarioPinpad interfaceUsuarioPinpad);

    boolean setVirtualKeyboard(TecladoPINVirtual tecladoPINVirtual);

    int open(InterfaceUsuarioPinpad iup);

    int close();

    int abort();

    int tableLoadInit(String dadosEntrada);

    int tableLoadRec(String dadosEntrada);

    int tableLoadEnd();

    int startGetPIN(String dadosEntrada);

    int getPIN(byte[] dadosSaida);

    int startChipDirect(String dadosEntrada);

    int chipDirect(byte[] dadosSaida);

    int startRemoveCard(String dadosEntrada);

    int removeCard(byte[] dadosSaida);

    int getTimestamp(String dadosEntrada, byte[] dadosSaida);

    int checkSerialization(byte[] dadosEntrada);

    /**
     * One array carries both the input and the output.
     */
    int execSerialization(byte[] dadosEntradaSaida);

    void abortSerializedCmd();

    int abecsStartCmd(String comando);

    int abecsSetParam(int param, int length, String input);

    int abecsExecNBlk();

    int abecsStartExec();

    void abecsFinishExec(FinishExecResult result);

    void abecsGetResp(int commandCode, ResponseResult response);
}
