/*
 * Carries out the high-level operations over the single PinpadConnection given at construction.
 * Most operations wrap the input, the callback and that connection in a task object and pass it to
 * a newly created executor. open, close, chipDirect, getPin and removeCard use PinpadExecutor;
 * getInfo, getInfoEx, checkEvent, getCard, goOnChip and finishChip use PinpadInfoExecutor.
 * encryptBuffer and tableLoad run their tasks directly, and abort and InformaTecladoPINVirtual
 * call the connection themselves. This class enforces no order among these calls.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum;

import br.com.talrezo.alvonia.bibliotecapinpad.AcessoFuncoesPinpad;
import br.com.talrezo.alvonia.bibliotecapinpad.TecladoPINVirtual;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.tasks.CheckEventTask;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.tasks.ChipDirectTask;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.tasks.CloseTask;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.tasks.EncryptBufferTask;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.tasks.FinishChipTask;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.tasks.GetCardTask;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.tasks.GetInfoExTask;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.tasks.GetInfoTask;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.tasks.GetInfoTaskCallback;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.tasks.GetPinTask;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.tasks.GoOnChipTask;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.tasks.OpenTask;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.tasks.PinpadExecutor;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.tasks.PinpadInfoExecutor;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.tasks.PinpadInfoTask;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.tasks.PinpadTask;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.tasks.RemoveCardTask;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.tasks.TableLoadTask;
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

public final class PinpadFunctionsImpl extends AcessoFuncoesPinpad {
    /**
     * Passed to every task this object creates; it is assigned once, in the constructor.
     */
    private PinpadConnection service;

    public PinpadFunctionsImpl(PinpadConnection pinpadConnection) {
        this.service = pinpadConnection;
    }

    @Override
    public final void open(EntradaComandoOpen entrada, EntradaComandoOpen.OpenCallback openCallback) {
        // The task holds the connection, the input and the callback; this method returns as soon
        // as execution has been requested.
        OpenTask openTask = new OpenTask(service, entrada, openCallback);
        // Each call makes its own executor with a one-element task array, so this class keeps no
        // queue of its own between operations.
        new PinpadExecutor().execute(new PinpadTask[]{openTask});
    }

    @Override
    public final void close(EntradaComandoClose entrada) {
        CloseTask closeTask = new CloseTask(service, entrada);
        new PinpadExecutor().execute(new PinpadTask[]{closeTask});
    }

    @Override
    public final void abort() {
        // Not queued: the connection's abort runs synchronously on the caller's thread.
        this.service.abort();
    }

    @Override
    public final void getInfo(EntradaComandoGetInfo entrada) {
        // This GetInfoTask is never executed itself; it serves as the connection source and the
        // target of the callback below.
        GetInfoTask getInfoTask = new GetInfoTask(service, entrada);
        // getInfo has no extended parameters of its own, so it requests the general information
        // type with a 0 argument.
        EntradaComandoGetInfoEx entradaComandoGetInfoEx = new EntradaComandoGetInfoEx(EntradaComandoGetInfoEx.TipoInfo.INFO_GERAL, 0);
        // The request uses the connection held by getInfoTask, and GetInfoTaskCallback wraps
        // getInfoTask so the extended result is routed back into that task.
        GetInfoExTask getInfoExTask = new GetInfoExTask(getInfoTask.connection, entradaComandoGetInfoEx, new GetInfoTaskCallback(getInfoTask));
        // Only the extended-info task goes to the executor, so this one-slot array carries the
        // whole getInfo operation.
        new PinpadInfoExecutor().execute(new PinpadInfoTask[]{getInfoExTask});
    }

    @Override
    public final void getInfoEx(EntradaComandoGetInfoEx entrada, EntradaComandoGetInfoEx.GetInfoExCallback getInfoExCallback) {
        // Same path as getInfo but with the caller's own input and callback, without the
        // GetInfoTask wrapper.
        GetInfoExTask getInfoExTask = new GetInfoExTask(service, entrada, getInfoExCallback);
        new PinpadInfoExecutor().execute(new PinpadInfoTask[]{getInfoExTask});
    }

    @Override
    public final void checkEvent(EntradaComandoCheckEvent entrada, EntradaComandoCheckEvent.CheckEventCallback checkEventCallback) {
        CheckEventTask checkEventTask = new CheckEventTask(service, entrada, checkEventCallback);
        new PinpadInfoExecutor().execute(new PinpadInfoTask[]{checkEventTask});
    }

    @Override
    public final void chipDirect(EntradaComandoChipDirect entrada, EntradaComandoChipDirect.ChipDirectCallback chipDirectCallback) {
        ChipDirectTask chipDirectTask = new ChipDirectTask(service, entrada, chipDirectCallback);
        new PinpadExecutor().execute(new PinpadTask[]{chipDirectTask});
    }

    @Override
    public final void encryptBuffer(EntradaComandoEncryptBuffer entrada, EntradaComandoEncryptBuffer.EncryptBufferCallback encryptBufferCallback) {
        // Unlike the executor-based operations, the input goes to execute rather than to the
        // constructor, and the task runs itself with no separate executor.
        new EncryptBufferTask(service, encryptBufferCallback).execute(new EntradaComandoEncryptBuffer[]{entrada});
    }

    @Override
    public final void getPin(EntradaComandoGetPin entrada, EntradaComandoGetPin.GetPinCallback getPinCallback) {
        GetPinTask getPinTask = new GetPinTask(service, entrada, getPinCallback);
        new PinpadExecutor().execute(new PinpadTask[]{getPinTask});
    }

    @Override
    public final void removeCard(EntradaComandoRemoveCard entrada, EntradaComandoRemoveCard.RemoveCardCallback removeCardCallback) {
        // The task is built from the connection and the callback only.
        RemoveCardTask removeCardTask = new RemoveCardTask(service, removeCardCallback);
        new PinpadExecutor().execute(new PinpadTask[]{removeCardTask});
    }

    @Override
    public final void tableLoad(EntradaComandoTableLoad entrada, EntradaComandoTableLoad.TableLoadCallback populateCallback) {
        // Also runs itself; the input travels in the constructor, so execute gets an empty Void
        // array.
        new TableLoadTask(service, entrada, populateCallback).execute(new Void[0]);
    }

    @Override
    public final void getCard(EntradaComandoGetCard entrada, EntradaComandoGetCard.GetCardCallback getCardCallback) {
        GetCardTask getCardTask = new GetCardTask(service, entrada, getCardCallback);
        // Card reading goes to PinpadInfoExecutor, as goOnChip and finishChip below do, not to
        // PinpadExecutor.
        new PinpadInfoExecutor().execute(new PinpadInfoTask[]{getCardTask});
    }

    @Override
    public final void goOnChip(EntradaComandoGoOnChip entrada, EntradaComandoGoOnChip.GoOnChipCallback goOnChipCallback) {
        GoOnChipTask goOnChipTask = new GoOnChipTask(service, entrada, goOnChipCallback);
        new PinpadInfoExecutor().execute(new PinpadInfoTask[]{goOnChipTask});
    }

    @Override
    public final void finishChip(EntradaComandoFinishChip entrada, EntradaComandoFinishChip.FinishChipCallback finishChipCallback) {
        FinishChipTask finishChipTask = new FinishChipTask(service, entrada, finishChipCallback);
        new PinpadInfoExecutor().execute(new PinpadInfoTask[]{finishChipTask});
    }

    @Override
    public final boolean InformaTecladoPINVirtual(TecladoPINVirtual tecladoVirtual) {
        // Handing over the keypad is immediate; the boolean is the connection's answer, unchanged.
        return this.service.setVirtualKeyboard(tecladoVirtual);
    }
}
