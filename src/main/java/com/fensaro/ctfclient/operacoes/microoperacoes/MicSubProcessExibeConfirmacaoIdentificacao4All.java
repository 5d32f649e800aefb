/*
 * Shows the customer's 4all identification, either a mobile phone or a CPF, formatted and followed
 * by a confirmation prompt, then waits for a pinpad key through a PIN-reading subprocess. The
 * identification type on the API input chooses the mask, and any type other than 1 or 2 ends at
 * once with ERROR. A cancel clears the identification and the integration error. An error state
 * returns ERROR, a key other than the OK code returns RERUN, and OK returns SUCCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.EMVResponseCode;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.processleituracartao.ProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.model.ControladorModeloPinPad;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.ParseException;

import javax.swing.text.MaskFormatter;

public class MicSubProcessExibeConfirmacaoIdentificacao4All extends MicAbstractBase {

    private static final String MSG_CONFIRMA_PINPAD = "CONFIRMA?";
    public static final String USER_CANCEL_INTERNAL = "USER_CANCEL_INTERNAL";
    public static final String USER_CANCEL = "USER_CANCEL";
    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {
        EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();

        String dado = null;
        if (entradaApiTefC.getTipoIdentificacao4all() == 1) {
            // A 10-digit number gets a four-digit middle block and any other length gets five, so
            // 1198765432 is shown as (11)9876-5432.
            String mask = entradaApiTefC.getTelefoneMovel().length() == 10 ? "(##)####-####" : "(##)#####-####";  
            dado = this.maskString(entradaApiTefC.getTelefoneMovel(), mask);
        } else if (entradaApiTefC.getTipoIdentificacao4all() == 2) {
            dado = maskString(entradaApiTefC.getCpf(), "###.###.###-##");
        } else {
            return ERROR;
        }

        return confirmaDado(process, entradaApiTefC, dado);
    }

    /**
     * The input holds only digits and the mask inserts the punctuation. If the value does not fit
     * the mask, the ParseException is swallowed and the raw string is returned unchanged.
     */
    private static String maskString(String str, String mask) {
        try {
            MaskFormatter mf = new MaskFormatter(mask);
            mf.setValueContainsLiteralCharacters(false);
            str = mf.valueToString(str);
        } catch (ParseException ignored) {
        }
        return str;
    }
    
    private String confirmaDado(Process process, EntradaApiTefC entradaApiTefC, String dado) throws ExcecaoNaoLocal {
        Criptografia criptografia = null;

        try {
            // The encryption is fetched only when tryGetPin returns non-null. An exception is
            // logged and leaves criptografia null, which is then passed to the PIN subprocess.
            if (tryGetPin(process) != null) {
                criptografia = ControladorModeloPinPad.getInstance().getCriptografia();
            }
        } catch (Exception e) {
            logger.warn("Erro ao tentar definir o tipo de criptografia: " + e.getMessage());
        }

        // Pads the data on the right to 16 characters before the prompt; a 14-character CPF such
        // as 123.456.789-09 gets two spaces and a 13-character phone gets three.
        String dadoConfirmacao = StringUtil.completaString(dado, 16, ' ', StringUtil.COMPLETAR_DIREITA) + MSG_CONFIRMA_PINPAD;

        ProcessManager processManager = ProcessManager.getInstance();

        ProcessLeituraPin processLeituraPin = new ProcessLeituraPin(process.getProcessConstructorArguments(),
                criptografia, null, false, false);
        processLeituraPin.setActiveDialogUserCancel(false);
        processLeituraPin.setTituloAguardaPin(inter.getMessage(MessageEnum.EXICONTEL_MSG_CONFIRMACAO));

        // The message is sent before the subprocess starts reading keys.
        tryShowMessagePinpad(process, dadoConfirmacao);
        processLeituraPin.setTipoLeituraPin(3);
        processManager.subProcess(process.getIdProcess(), processLeituraPin);

        // estados: 3 cancelado pelo usuario, 5 cancelamento interno, 1 erro
        if (processLeituraPin.getState() == Process.STATE_USER_CANCEL || processLeituraPin.getState() == Process.STATE_USER_CANCEL_INTERNAL) {
            // Resets the identification. Type -1 matches neither 1 nor 2, so running execute again
            // before new values are set returns ERROR.
            contexto.setErroIntegracao(null);
            entradaApiTefC.setTipoIdentificacao4all(-1);
            entradaApiTefC.setTelefoneMovel(null);
            entradaApiTefC.setCpf(null);
            return processLeituraPin.getState() == Process.STATE_USER_CANCEL ? USER_CANCEL : USER_CANCEL_INTERNAL;
        } else if(processLeituraPin.getState() == Process.STATE_ERROR) {
            return ERROR;
        } else if(processLeituraPin.getTeclaFuncaoPressionada() != EMVResponseCode.PP_OK.getId()) {
            // A read that finished without error but with a key other than PP_OK asks the caller
            // to run this step again.
            return "RERUN";
        } else {
            return SUCCESS;
        }
    }

}
