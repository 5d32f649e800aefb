package br.com.talrezo.alvonia.bibliotecapinpad.comum.tasks;

import br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks.StartGetTaskAbecs;

/**
 * Runs a PinpadInfoTask in the background; its result comes back on the main thread.
 */
public class PinpadInfoExecutor extends StartGetTaskAbecs {
}
