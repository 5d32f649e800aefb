/*
 * Abstract set of high-level pinpad operations, each taking an input object from the entradas
 * package. Most also take a callback type nested in that input's class and return void, so their
 * results come back through the callback rather than a return value. In PinpadFunctionsImpl each
 * such call only queues a task and returns. The only operation with a direct result is the boolean
 * virtual keypad registration.
 */
package br.com.talrezo.alvonia.bibliotecapinpad;

import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoCheckEvent;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoChipDirect;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoClose;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoEncryptBuffer;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoFinishChip;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoGetCard;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoGetInfo;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoGetInfoEx;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoGetPin;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoGoOnChip;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoOpen;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoRemoveCard;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoTableLoad;

public abstract class AcessoFuncoesPinpad {
    /**
     * Takes no input and no callback; in PinpadFunctionsImpl it goes straight to the connection on
     * the caller's thread instead of being queued as a task.
     */
    public abstract void abort();

    public abstract void checkEvent(EntradaComandoCheckEvent entradaComandoCheckEvent,
            EntradaComandoCheckEvent.CheckEventCallback checkEventCallback);

    public abstract void chipDirect(EntradaComandoChipDirect entradaComandoChipDirect,
            EntradaComandoChipDirect.ChipDirectCallback chipDirectCallback);

    /**
     * Has no callback, so a caller of this signature gets no completion or status notice from
     * close itself.
     */
    public abstract void close(EntradaComandoClose entradaComandoClose);

    public abstract void encryptBuffer(EntradaComandoEncryptBuffer entradaComandoEncryptBuffer,
            EntradaComandoEncryptBuffer.EncryptBufferCallback encryptBufferCallback);

    public abstract void finishChip(EntradaComandoFinishChip entradaComandoFinishChip,
            EntradaComandoFinishChip.FinishChipCallback finishChipCallback);

    public abstract void getCard(EntradaComandoGetCard entradaComandoGetCard,
            EntradaComandoGetCard.GetCardCallback getCardCallback);

    /**
     * Has no callback either; PinpadFunctionsImpl serves it by running a general-info getInfoEx
     * request that reports into a GetInfoTask.
     */
    public abstract void getInfo(EntradaComandoGetInfo entradaComandoGetInfo);

    public abstract void getInfoEx(EntradaComandoGetInfoEx entradaComandoGetInfoEx,
            EntradaComandoGetInfoEx.GetInfoExCallback getInfoExCallback);

    public abstract void getPin(EntradaComandoGetPin entradaComandoGetPin,
            EntradaComandoGetPin.GetPinCallback getPinCallback);

    public abstract void goOnChip(EntradaComandoGoOnChip entradaComandoGoOnChip,
            EntradaComandoGoOnChip.GoOnChipCallback goOnChipCallback);

    /**
     * The one operation with a synchronous result; PinpadFunctionsImpl returns whatever the
     * connection's setVirtualKeyboard reports.
     */
    public abstract boolean InformaTecladoPINVirtual(TecladoPINVirtual tecladoVirtual);

    public abstract void open(EntradaComandoOpen entradaComandoOpen,
            EntradaComandoOpen.OpenCallback openCallback);

    public abstract void removeCard(EntradaComandoRemoveCard entradaComandoRemoveCard,
            EntradaComandoRemoveCard.RemoveCardCallback removeCardCallback);

    public abstract void tableLoad(EntradaComandoTableLoad entradaComandoTableLoad,
            EntradaComandoTableLoad.TableLoadCallback tableLoadCallback);
}
