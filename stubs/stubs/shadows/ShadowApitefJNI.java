/*
 * Stand-in for the native methods of ApitefJNI (the library "apiwebctf"): a Robolectric shadow that hands each call to
 * the stand-in server stubs.apiwebctf.ServidorCTF.
 */
package stubs.shadows;

import com.fensaro.ctfclient.apitef.ApitefJNI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import stubs.apiwebctf.ServidorCTF;

@Implements(ApitefJNI.class)
public class ShadowApitefJNI {

    @RealObject
    private ApitefJNI real;

    @Implementation
    protected void solicitacaoTEF(byte[] msg, byte[] oper8, byte[] result, byte[] resultErr, byte[] subcampos, byte[] output) {
        ServidorCTF.escreve(ServidorCTF.solicitacao(oper8, subcampos), result, resultErr, output);
    }

    @Implementation
    protected void confirmacaoTEF(byte[] msg, byte[] oper8, byte[] result, byte[] resultErr, byte[] subcampos, byte[] output) {
        ServidorCTF.escreve(ServidorCTF.confirmacao(oper8, subcampos), result, resultErr, output);
    }

    @Implementation
    protected void desfazimentoTEF(byte[] msg, byte[] oper8, byte[] result, byte[] resultErr, byte[] subcampos, byte[] output) {
        ServidorCTF.escreve(ServidorCTF.desfazimento(oper8, subcampos), result, resultErr, output);
    }

    @Implementation
    protected void getCupomTEF(byte[] msg, byte[] oper8, byte[] result, byte[] resultErr, byte[] subcampos, byte[] output) {
        ServidorCTF.Resposta resposta = new ServidorCTF.Resposta();
        resposta.retorno = ServidorCTF.cupom(oper8, subcampos, real.getPath());
        ServidorCTF.escreve(resposta, result, resultErr, null);
    }

    @Implementation
    protected int getTransactionNumberTEF(byte[] msg, byte[] oper8, byte[] resultErr, byte[] subcampos) {
        ServidorCTF.escreve(new ServidorCTF.Resposta(), null, resultErr, null);
        return ServidorCTF.numeroTransacao(oper8);
    }
}
