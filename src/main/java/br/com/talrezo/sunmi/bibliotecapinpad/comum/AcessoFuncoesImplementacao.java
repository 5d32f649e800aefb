/*
 * Implements each pinpad operation by wrapping the PPCompAndroid held by this object, the caller's
 * input and, where there is one, the callback into a task object, then starting that task; every
 * method returns void without waiting for a result. Most operations go through one of two
 * executors: StartGetTask takes StartGetCommand tasks, and StartGetTaskAbecs takes
 * StartGetCommandAbecs tasks. getInfo, encryptBuffer and tableLoad start their task directly
 * instead. abort is the only method that calls PPCompAndroid itself, with no task. close and
 * getInfo take no callback.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.comum;

import br.com.talrezo.sunmi.bibliotecapinpad.AcessoFuncoesPinpad;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks.StartGetCommand;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks.StartGetCommandAbecs;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks.StartGetTask;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks.StartGetTaskAbecs;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks.TaskCheckEvent;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks.TaskChipDirect;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks.TaskClose;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks.TaskEncryptBufferAbecs;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks.TaskFinishChipAbecs;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks.TaskGetCardAbecs;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks.TaskGetInfoAbecs;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks.TaskGetInfoExAbecs;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks.TaskGetPIN;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks.TaskGoOnChipAbecs;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks.TaskOpen;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks.TaskRemoveCard;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks.TaskTablesLoad;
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

public class AcessoFuncoesImplementacao extends AcessoFuncoesPinpad {

    /**
     * Shared by every task this object creates. GestaoBibliotecaPinpad passes in its static field,
     * which stays null until RegistroBibliotecaPinpad.informaClassesBiblioteca has been called, so
     * registration must happen before any instance is built.
     */
    private PPCompAndroid ppCompAndroid;

    /**
     * Stores the reference without checking it, so a null PPCompAndroid is accepted here and only
     * shows up once a task or abort uses it.
     */
    public AcessoFuncoesImplementacao(PPCompAndroid ppCompAndroid) {

        this.ppCompAndroid = ppCompAndroid;
    }

    @Override
    public void open(EntradaComandoOpen entradaComandoOpen, EntradaComandoOpen.OpenCallback callback) {

        TaskOpen taskOpen = new TaskOpen(ppCompAndroid, entradaComandoOpen, callback);

        // A new StartGetTask is built on every call, and the single command is passed to it as a
        // one-element array.
        new StartGetTask().execute(new StartGetCommand[]{taskOpen});
    }

    @Override
    public void close(EntradaComandoClose entradaComandoClose) {

        TaskClose taskClose = new TaskClose(ppCompAndroid, entradaComandoClose);

        new StartGetTask().execute(new StartGetCommand[]{taskClose});
    }

    @Override
    public void abort() {

        // Calls PP_Abort on the caller's thread rather than through a task, so it returns only
        // when that call does. Any task already running keeps its own reference to the same
        // PPCompAndroid.
        ppCompAndroid.PP_Abort();
    }

    @Override
    public void getInfo(EntradaComandoGetInfo entradaComandoGetInfo) {

        TaskGetInfoAbecs taskGetInfoAbecs = new TaskGetInfoAbecs(ppCompAndroid, entradaComandoGetInfo);

        // The task is started with no arguments because the input was already given to its
        // constructor. This path uses neither executor and takes no callback.
        taskGetInfoAbecs.execute();
    }

    @Override
    public void getInfoEx(EntradaComandoGetInfoEx entradaComandoGetInfoEx,
                          EntradaComandoGetInfoEx.GetInfoExCallback callback) {

        // Abecs commands need the StartGetTaskAbecs executor; a StartGetCommand executor cannot
        // take them because the array types differ.
        TaskGetInfoExAbecs taskGetInfoExAbecs = new TaskGetInfoExAbecs(ppCompAndroid, entradaComandoGetInfoEx,
                callback);

        new StartGetTaskAbecs().execute(new StartGetCommandAbecs[]{taskGetInfoExAbecs});
    }

    @Override
    public void checkEvent(EntradaComandoCheckEvent entradaComandoCheckEvent, EntradaComandoCheckEvent.CheckEventCallback callback) {

        TaskCheckEvent taskCheckEvent = new TaskCheckEvent(ppCompAndroid, entradaComandoCheckEvent, callback);

        new StartGetTask().execute(new StartGetCommand[]{taskCheckEvent});
    }

    @Override
    public void chipDirect(EntradaComandoChipDirect entradaComandoChipDirect, EntradaComandoChipDirect.ChipDirectCallback callback) {

        TaskChipDirect taskChipDirect = new TaskChipDirect(ppCompAndroid, entradaComandoChipDirect, callback);

        new StartGetTask().execute(new StartGetCommand[]{taskChipDirect});
    }

    @Override
    public void encryptBuffer(EntradaComandoEncryptBuffer entradaComandoEncryptBuffer, EntradaComandoEncryptBuffer.EncryptBufferCallback callback) {

        // Unlike the other tasks, this one gets the input through execute and not through its
        // constructor, so the constructor receives only the PPCompAndroid and the callback.
        TaskEncryptBufferAbecs taskEncryptBufferAbecs = new TaskEncryptBufferAbecs(ppCompAndroid, callback);

        taskEncryptBufferAbecs.execute(new EntradaComandoEncryptBuffer[]{entradaComandoEncryptBuffer});
    }

    @Override
    public void getPin(EntradaComandoGetPin entradaComandoGetPin, EntradaComandoGetPin.GetPinCallback callback) {

        TaskGetPIN taskGetPIN = new TaskGetPIN(ppCompAndroid, entradaComandoGetPin, callback);

        new StartGetTask().execute(new StartGetCommand[]{taskGetPIN});
    }

    @Override
    public void removeCard(EntradaComandoRemoveCard entradaComandoRemoveCard, EntradaComandoRemoveCard.RemoveCardCallback callback) {

        // Keep the argument order: this constructor takes the callback before the input, the
        // reverse of the other task constructors.
        TaskRemoveCard taskRemoveCard = new TaskRemoveCard(ppCompAndroid, callback, entradaComandoRemoveCard);

        new StartGetTask().execute(new StartGetCommand[]{taskRemoveCard});
    }

    @Override
    public void tableLoad(EntradaComandoTableLoad entradaComandoTableLoad, EntradaComandoTableLoad.TableLoadCallback callback) {

        TaskTablesLoad taskTablesLoad = new TaskTablesLoad(ppCompAndroid, entradaComandoTableLoad, callback);

        // Passes an empty Void array, so the task gets everything it needs from its constructor.
        taskTablesLoad.execute(new Void[0]);
    }

    @Override
    public void getCard(EntradaComandoGetCard entradaComandoGetCard, EntradaComandoGetCard.GetCardCallback callback) {

        // getCard, goOnChip and finishChip all go through the Abecs executor, each with a new
        // executor and a one-element array.
        TaskGetCardAbecs taskGetCardAbecs = new TaskGetCardAbecs(ppCompAndroid, entradaComandoGetCard, callback);

        new StartGetTaskAbecs().execute(new StartGetCommandAbecs[]{taskGetCardAbecs});
    }

    @Override
    public void goOnChip(EntradaComandoGoOnChip entradaComandoGoOnChip, EntradaComandoGoOnChip.GoOnChipCallback callback) {

        TaskGoOnChipAbecs taskGoOnChipAbecs = new TaskGoOnChipAbecs(ppCompAndroid, entradaComandoGoOnChip,
                callback);

        new StartGetTaskAbecs().execute(new StartGetCommandAbecs[]{taskGoOnChipAbecs});
    }

    @Override
    public void finishChip(EntradaComandoFinishChip entradaComandoFinishChip, EntradaComandoFinishChip.FinishChipCallback callback) {

        // Like the other chip operations, this only starts the task; the outcome can reach the
        // caller only through the callback handed to the task.
        TaskFinishChipAbecs taskFinishChipAbecs = new TaskFinishChipAbecs(ppCompAndroid, entradaComandoFinishChip,
                callback);

        new StartGetTaskAbecs().execute(new StartGetCommandAbecs[]{taskFinishChipAbecs});
    }
}
