/*
 * Shows the prize description and quantity on the pinpad with a redeem prompt, then waits through
 * a PIN-reading subprocess for a key press. The resulting key and subprocess state decide the
 * outcome. Both cancel outcomes also set the requested prize quantity in the API TEF input to
 * zero.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.EMVResponseCode;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.model.Premio;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.processleituracartao.ProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.model.ControladorModeloPinPad;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Microoperação que trata o subprocesso de confirmação da quantidade e descrição do premio antes da confirmação.
 */
public class MicSubProcessConfirmacaoResgatePremio extends MicAbstractBase {

    public static final String SUCCESS             = "SUCCESS";
    public static final String ERROR               = "ERROR";
    public static final String USER_CANCEL         = "USER_CANCEL";
    public static final String USER_CANCEL_INTERNAL = "USER_CANCEL_INTERNAL";

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {
        EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
        Criptografia criptografia;
        try {
            // No PIN from tryGetPin means no encryption is looked up, and any failure while
            // resolving it also falls back to null.
            if (tryGetPin(process) == null) {
                criptografia = null;
            } else {
                criptografia = ControladorModeloPinPad.getInstance().getCriptografia();
            }
        } catch (Exception e) {
            logger.warn("Erro ao tentar definir o tipo de criptografia: " + e.getMessage());
            criptografia = null;
        }
        Premio premio = entradaApiTefC.getPremio();
        // The description is cut or right-padded to exactly 16 characters and the quantity
        // left-padded to 4. For example, CAFE and 2 give CAFE plus 12 spaces, RESGATAR?, three
        // spaces and "   2", 32 characters in all.
        String premioDescricao = premio.getDescricao().length() > 16 ?
                premio.getDescricao().substring(0, 16) :
                StringUtil.completaString(premio.getDescricao(), 16, ' ', StringUtil.COMPLETAR_DIREITA);
        String premioQuantidade = StringUtil.completaString(String.valueOf(entradaApiTefC.getQuantidadePremios()), 4, ' ', StringUtil.COMPLETAR_ESQUERDA);
        String line1 = premioDescricao + "RESGATAR?" + "   " + premioQuantidade;
        ProcessManager processManager = ProcessManager.getInstance();
        ProcessLeituraPin sub = new ProcessLeituraPin(process.getProcessConstructorArguments(), criptografia, null, false, false);
        sub.setActiveDialogUserCancel(false);
        sub.setTituloAguardaPin(inter.getMessage(MessageEnum.CONRESPRE_TITLE_TELA));
        tryShowMessagePinpad(process, line1);
        sub.setTipoLeituraPin(3);
        processManager.subProcess(process.getIdProcess(), sub);
        // Both cancel kinds reset the prize quantity to zero; an error leaves it untouched.
        if (sub.getState() == Process.STATE_USER_CANCEL) {
            entradaApiTefC.setQuantidadePremios(0);
            return USER_CANCEL;
        } else if (sub.getState() == Process.STATE_USER_CANCEL_INTERNAL) {
            entradaApiTefC.setQuantidadePremios(0);
            return USER_CANCEL_INTERNAL;
        } else if (sub.getState() == Process.STATE_ERROR) {
            return ERROR;
        }
        if (sub.getTeclaFuncaoPressionada() == EMVResponseCode.PP_OK.getId()) {
            return SUCCESS;
        }
        // Any key other than OK is reported as USER_CANCEL, but on this path the quantity is not
        // reset.
        return USER_CANCEL;
    }
}
