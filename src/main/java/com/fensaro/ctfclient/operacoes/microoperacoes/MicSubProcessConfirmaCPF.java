/*
 * Asks for confirmation on the pinpad of the CPF held in the API TEF input. execute formats the
 * CPF. confirmaPinpad shows it with a confirmation prompt, runs a PIN-reading subprocess that
 * waits for a function key, and returns a three-way Boolean. execute turns that Boolean into
 * SUCCESS, CAPTURA_NAO_CONFIRMADA or ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.EMVResponseCode;

import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.processleituracartao.ProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.ControladorModeloPinPad;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicSubProcessConfirmaCPF {

    private static MinoniaLogger         logger                         = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    private static final String         MSG_CONFIRMA_PINPAD            = "CONFIRMA?";

    public static final String          SUCCESS                        = "SUCCESS";
    public static final String          ERROR                          = "ERROR";
    public static final String          CAPTURA_NAO_CONFIRMADA         = "CAPTURA_NAO_CONFIRMADA";

    public String execute(Process process) {
        String cpf = Contexto.getContexto().getEntradaApiTefC().getCpf();
        // Requires a non-null CPF of at least nine characters, or substring throws. For example,
        // 12345678901 becomes 123.456.789-01, with everything from index 9 on placed after the
        // dash.
        String cpfMask = (String.format("%s.%s.%s-%s", cpf.substring(0, 3), cpf.substring(3, 6), cpf.substring(6, 9), cpf.substring(9)));
        Boolean resultado;
        try {
            // Peripheral exceptions escaping confirmaPinpad are reported as ERROR, the same as a
            // null result.
            resultado = confirmaPinpad(process, process.getPerifericos().getPinpad(), cpfMask);
        } catch (ExcecaoPerifericos e) {
            logger.error("Erro ao confirmar dado no pin: " + e.getMessage());
            return ERROR;
        }
        if (resultado == null) {
            return ERROR;
        } else if (resultado) {
            return SUCCESS;
        } else {
            return CAPTURA_NAO_CONFIRMADA;
        }
    }

    /**
     * Returns true when the OK key was pressed and false on a user cancel or any other key.
     * Returns null on a subprocess error or an exception while running it.
     */
    private Boolean confirmaPinpad(Process process, PinEMV pinpad, String cpfMask) throws ExcecaoPerifericos {
        InternacionalizacaoUtil i18n = InternacionalizacaoUtil.getInstance();
        ControladorPerifericos perifericos = process.getPerifericos();
        Criptografia criptografia;
        try {

            // Failing to resolve the encryption type is not fatal; the subprocess is then built
            // with null encryption.
            criptografia = ControladorModeloPinPad.getInstance().getCriptografia(pinpad);
        } catch (Exception e) {
            logger.warn("Erro ao tentar definir o tipo de criptografia: " + e.getMessage());
            criptografia = null;
        }
        // The masked CPF is right-padded to 16 characters before the prompt. For example,
        // 123.456.789-01 (14 characters) gets two spaces, giving a 25-character text.
        String msgDisplay = String.format("%s%s", StringUtil.completaString(cpfMask, 16, ' ', StringUtil.COMPLETAR_DIREITA), MSG_CONFIRMA_PINPAD);
        ProcessManager processManager = ProcessManager.getInstance();
        ProcessLeituraPin sub = new ProcessLeituraPin(process.getProcessConstructorArguments(), criptografia, null, false, false);
        sub.setActiveDialogUserCancel(false);
        sub.setTituloAguardaPin(i18n.getMessage(MessageEnum.EXICONTEL_MSG_CONFIRMACAO));
        // The display text is set on the pinpad before the subprocess is started.
        perifericos.getPinpad().setMsgDisplay(msgDisplay);
        sub.setTipoLeituraPin(3);
        try {
            processManager.subProcess(process.getIdProcess(), sub);
            // After the read, a BibliotecaPinpad is disabled with desabilita(true); other pinpad
            // types are left as they are.
            if (process.getPerifericos().getPinpad() instanceof BibliotecaPinpad) {
                ((BibliotecaPinpad) process.getPerifericos().getPinpad()).desabilita(true);
            }
            // Both the regular and the internal user cancel count as not confirmed rather than as
            // an error.
            if (sub.getState() == Process.STATE_USER_CANCEL || sub.getState() == Process.STATE_USER_CANCEL_INTERNAL) {
                logger.info("confirmacao cancelada pelo usuario.");
                return false;
            } else if (sub.getState() == Process.STATE_ERROR) {
                logger.error("erro na confirmacao do dado capturado.");
                return null;
            }
            if (sub.getTeclaFuncaoPressionada() == EMVResponseCode.PP_OK.getId()) {
                return true;
            } else {
                logger.info("usuario nao confirmou o dado capturado.");
                return false;
            }
        } catch (Exception e) {
            logger.error("Erro no subprocesso de leitura do pin: " + e.getMessage());
            return null;
        }
    }
}
