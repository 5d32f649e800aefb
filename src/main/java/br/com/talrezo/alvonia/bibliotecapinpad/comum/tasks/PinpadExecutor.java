package br.com.talrezo.alvonia.bibliotecapinpad.comum.tasks;

import br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks.StartGetTask;

/**
 * Runs a PinpadTask in the background: start, then polling until the pinpad has answered.
 */
public class PinpadExecutor extends StartGetTask {
}
