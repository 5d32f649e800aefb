/*
 * Common contract for the two EMV message tables, exposing the response code and the two localized
 * texts. The static getEnumByKey chooses which table resolves a key based on the integration type.
 */
package br.com.minonia.model.constants;

import com.fensaro.ctfclient.servicos.TipoIntegracaoEnum;

public interface IEMVMessageErrorCode {

    /**
     * Only TAP_ON_PHONE selects the override table; every other value, including null, uses the
     * general table because equals on the constant returns false for it.
     */
    static IEMVMessageErrorCode getEnumByKey (int key, TipoIntegracaoEnum tie) {
        if (TipoIntegracaoEnum.TAP_ON_PHONE.equals(tie)) {
            return EMVTopMessageErrorCode.getEnumByKey(key);
        }
        return EMVMessageErrorCode.getEnumByKey(key);
    }

    String getMsgDisplay();

    String getMsgPinPad();

    EMVResponseCode getEmvResponseCode();

}
