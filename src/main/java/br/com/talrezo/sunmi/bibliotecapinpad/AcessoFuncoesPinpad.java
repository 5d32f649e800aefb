package br.com.talrezo.sunmi.bibliotecapinpad;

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

/**
 * Funções de acesso ao Pinpad.
 *
 */
public abstract class AcessoFuncoesPinpad {
    /**
     * Each operation takes an input object and, for most, a callback defined inside that input
     * class; results arrive through the callback rather than a return value.
     */
    public abstract void open(EntradaComandoOpen entradaComandoOpen, EntradaComandoOpen.OpenCallback callback);

    /**
     * Close and getInfo take no callback, so the caller gets no completion or result through this
     * interface.
     */
    public abstract void close(EntradaComandoClose entradaComandoClose);

    /**
     * Abort takes no input and returns nothing; it is meant to interrupt an operation already
     * running.
     */
    public abstract void abort();

    public abstract void getInfo(EntradaComandoGetInfo entradaComandoGetInfo);

    /**
     * The callback type is nested in the matching input class, so each command's input and result
     * contract stay paired.
     */
    public abstract void getInfoEx(EntradaComandoGetInfoEx entradaComandoGetInfoEx, EntradaComandoGetInfoEx.GetInfoExCallback callback);

    public abstract void checkEvent(EntradaComandoCheckEvent entradaComandoCheckEvent, EntradaComandoCheckEvent.CheckEventCallback callback);

    public abstract void chipDirect(EntradaComandoChipDirect entradaComandoChipDirect, EntradaComandoChipDirect.ChipDirectCallback callback);

    public abstract void encryptBuffer(EntradaComandoEncryptBuffer entradaComandoEncryptBuffer, EntradaComandoEncryptBuffer.EncryptBufferCallback callback);

    public abstract void getPin(EntradaComandoGetPin entradaComandoGetPin, EntradaComandoGetPin.GetPinCallback callback);

    public abstract void removeCard(EntradaComandoRemoveCard entradaComandoRemoveCard, EntradaComandoRemoveCard.RemoveCardCallback callback);

    /**
     * Table load follows the same pattern: the input object describes what to load and the
     * callback receives the outcome.
     */
    public abstract void tableLoad(EntradaComandoTableLoad entradaComandoTableLoad, EntradaComandoTableLoad.TableLoadCallback callback);

    /**
     * Inicia a funcionalidade de vários tipos de cartões através da interface serial.
     *
     * @param entradaComandoGetCard Parâmetros de entrada.
     */
    public abstract void getCard(EntradaComandoGetCard entradaComandoGetCard, EntradaComandoGetCard.GetCardCallback callback);

    /**
     * Inicia a comunicação com chip cartão embutido através de APDU, que encaminha comandos APDU ao chip de cartão conectado
     * via interface serial ao Pinpad.
     *
     * @param entradaComandoGoOnChip {@link EntradaComandoGoOnChip} com parâmetros de entrada.
     */
    public abstract void goOnChip(EntradaComandoGoOnChip entradaComandoGoOnChip, EntradaComandoGoOnChip.GoOnChipCallback callback);

    /**
     * Finaliza a conversa com o chip conectado.
     *
     * @param entradaComandoFinishChip {@link EntradaComandoFinishChip} com parâmetros de entrada.
     */
    public abstract void finishChip(EntradaComandoFinishChip entradaComandoFinishChip, EntradaComandoFinishChip.FinishChipCallback callback);
}
