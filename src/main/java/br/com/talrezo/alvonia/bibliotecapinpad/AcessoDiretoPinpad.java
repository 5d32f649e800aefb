/*
 * Abstract base for raw pinpad access: it keeps the user-interface object passed at construction
 * for subclasses, and declares raw command sending, response receiving, the cancelled-return
 * switch and virtual keypad registration.
 */
package br.com.talrezo.alvonia.bibliotecapinpad;

import br.com.talrezo.sunmi.bibliotecapinpad.InterfaceUsuarioPinpad;

public abstract class AcessoDiretoPinpad {
    protected InterfaceUsuarioPinpad userInterface;

    protected AcessoDiretoPinpad(InterfaceUsuarioPinpad pinpadUserInterface) {
        this.userInterface = pinpadUserInterface;
    }

    public abstract void HabilitaRetornoCancelado(boolean retornaCancelado);

    public abstract boolean InformaTecladoPINVirtual(TecladoPINVirtual tecladoVirtual);

    public abstract int enviaComando(byte[] inputBuffer, int timeout);

    public abstract int recebeResposta(byte[] answerBuffer, long timeout);
}
