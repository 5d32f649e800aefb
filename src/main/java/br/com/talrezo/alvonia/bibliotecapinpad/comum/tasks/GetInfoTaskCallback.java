/*
 * Bridges GetInfoEx back to GetInfo. When the GetInfoEx run ends, the general-information part of
 * its output is pulled out as a SaidaComandoGetInfo and passed to the waiting GetInfoTask's
 * encerra.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum.tasks;

import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoGetInfoEx;
import br.com.talrezo.sunmi.bibliotecapinpad.saidas.SaidaComandoGetInfo;
import br.com.talrezo.sunmi.bibliotecapinpad.saidas.SaidaComandoGetInfoEx;

/**
 * Turns the general information of a GetInfoEx result into the GetInfo output of its GetInfoTask.
 */
public class GetInfoTaskCallback implements EntradaComandoGetInfoEx.GetInfoExCallback {

    private final GetInfoTask getInfoTask;

    public GetInfoTaskCallback(GetInfoTask getInfoTask) {
        this.getInfoTask = getInfoTask;
    }

    @Override
    public void comandoGetInfoExEncerrado(SaidaComandoGetInfoEx saida) {
        getInfoTask.encerra(saida.obtemInformacoes(SaidaComandoGetInfo.class));
    }
}
