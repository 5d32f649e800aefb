package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface que padronizar a entrada do processo.
 */
public interface IProcessGoOnChip extends IProcess, IDevices {

}
