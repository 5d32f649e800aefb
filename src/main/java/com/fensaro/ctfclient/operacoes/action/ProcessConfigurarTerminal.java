/*
 * Configures the CTF server IP first, then enters a loop in which configTerminal chooses whether
 * to configure the terminal or the pinpad, and each of these reports back to configTerminal until
 * it returns OK, an error or a cancel.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicConfigurarTerminal;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicConfigureIPCTFServer;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicConfigurePinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicConfigureTerminal;

/**
 * Definição das ações para a Configuração do Terminal.
 *
 * @see com.fensaro.ctfclient.operacoes.Process
 */

public class ProcessConfigurarTerminal extends com.fensaro.ctfclient.operacoes.Process {

    public ProcessConfigurarTerminal(ProcessConstructorArguments args) {
        super(args);
    }

    /*
     * Definição das ações do processo de configuração do terminal.
     */
    @Override
    public void initialize() {

        // inicio
        this.setStartKeyAction("ConfigureIPCTFServer");

        // Steps here are built from micro-operation instances, not classes; an IP setup ERROR or
        // USER_CANCEL ends the process before any terminal setting.
        Action configureIPCTFServer = new Action("ConfigureIPCTFServer", new MicConfigureIPCTFServer());
        configureIPCTFServer.addActionForward(new ActionForward("SUCCESS", "configurarTerminal"));
        configureIPCTFServer.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        configureIPCTFServer.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(configureIPCTFServer);

        Action configurarTerminal = new Action("configurarTerminal", new MicConfigureTerminal());
        // Forward names come from the micro-operation's own constants, so they stay in step with
        // the results it returns; failure and cancel use numeric targets 1 and 3 instead of the
        // state constants.
        configurarTerminal.addActionForward(new ActionForward(MicConfigureTerminal.SUCCESS, "configTerminal"));
        configurarTerminal.addActionForward(new ActionForward(MicConfigureTerminal.UNNECESSARY, "configTerminal"));
        configurarTerminal.addActionForward(new ActionForward(MicConfigureTerminal.ERROR, 1));
        configurarTerminal.addActionForward(new ActionForward(MicConfigureTerminal.USER_CANCEL, 3));
        addAction(configurarTerminal);

        // configurarPinpad is reached only when configTerminal returns CONFIGURE_PINPAD.
        Action configurarPinpad = new Action("configurarPinpad", new MicConfigurePinpad());
        configurarPinpad.addActionForward(new ActionForward(MicConfigurePinpad.SUCCESS, "configTerminal"));
        configurarPinpad.addActionForward(new ActionForward(MicConfigurePinpad.ERROR, 1));
        configurarPinpad.addActionForward(new ActionForward(MicConfigurePinpad.USER_CANCEL, 3));
        addAction(configurarPinpad);

        // Hub of the loop: CONFIGURE_TERMINAL and CONFIGURE_PINPAD send control out, and their
        // SUCCESS results come back here. The loop ends only on OK (target 0), ERRO or
        // CANCELADO_USUARIO, or on a failure or cancel in a sub-step.
        Action configTerminal = new Action("configTerminal", new MicConfigurarTerminal());
        configTerminal.addActionForward(new ActionForward(MicConfigurarTerminal.CONFIGURE_TERMINAL, "configurarTerminal"));
        configTerminal.addActionForward(new ActionForward(MicConfigurarTerminal.CONFIGURE_PINPAD, "configurarPinpad"));
        configTerminal.addActionForward(new ActionForward(MicConfigurarTerminal.OK, 0));
        configTerminal.addActionForward(new ActionForward(MicConfigurarTerminal.ERRO, 1));
        configTerminal.addActionForward(new ActionForward(MicConfigurarTerminal.CANCELADO_USUARIO, 3));
        addAction(configTerminal);

    }


}
