/*
 * Decides which payment methods are offered for an operation. Only OP_COMPRA_CREDITO_DIGITAL can
 * have managed payment methods, enabled by a preference. For any other operation, or a null
 * context, every method here returns false.
 */
package br.com.minonia.libctfclient.util;

import android.content.Context;

import br.com.minonia.model.constants.OperationEnum;

public class FormaPagtoUtil {

    public static boolean isGerenciarFormaPagto(Context context, int operacao) {

        if (context == null) {
            return false;
        }

        boolean configurado = false;

        // The only operation that consults preferences; every other key keeps configurado false.
        if (operacao == OperationEnum.OP_COMPRA_CREDITO_DIGITAL.getKey()) {
            configurado = PrefsUtil.isGerenciaPagtoRecarga(context);
        }

        return configurado;
    }

    public static boolean isExisteFormaPagto(Context context, int operacao) {
        // True when payment is managed and at least one of cash, debit or credit is enabled. Each
        // helper checks the management flag again before reading its own preference.
        return isGerenciarFormaPagto(context, operacao) && (isFormaPagtoDinheiro(context, operacao)
               || isFormaPagtoDebito(context, operacao) || isFormaPagtoCredito(context, operacao));
    }


    public static boolean isFormaPagtoDinheiro(Context context, int operacao) {

        // The per-method preference is read only when management is on, so a stale cash flag is
        // ignored when it is off.
        if (isGerenciarFormaPagto(context, operacao)) {
            return PrefsUtil.isRecargaPagtoDinheiro(context);
        }

        return false;
    }

    public static boolean isFormaPagtoDebito(Context context, int operacao) {

        if (isGerenciarFormaPagto(context, operacao)) {
            return PrefsUtil.isRecargaPagtoDebito(context);
        }

        return false;
    }

    public static boolean isFormaPagtoCredito(Context context, int operacao) {

        if (isGerenciarFormaPagto(context, operacao)) {
            return PrefsUtil.isRecargaPagtoCredito(context);
        }

        return false;
    }
}
