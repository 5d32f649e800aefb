/*
 * JNA maps each method to the library function of the same name. The caller allocates every byte
 * array, and the library writes result, resultErr and output in place, so the arrays must have at
 * least the sizes listed above. getTransactionNumberTEF takes no result or output buffer and
 * reports failure only through resultErr.
 */
package com.fensaro.ctfclient.apitef;

import com.sun.jna.Library;

/**
 * Funcoes da biblioteca apiwebctf (Apitef.ARQ_DLL_TEF) chamadas por JNA (ApitefJNA).
 * <p>
 * msg: 256 bytes de mensagem; oper8: identificacao e operacao (ApitefDefault.prepararOper8);
 * result: 2 digitos ASCII + NUL; resultErr: 4 digitos ASCII + NUL; subcampos: registros de entrada
 * (SerializadorEntradaApitef.prepararSubCampo); output: registros de saida, ate MAX_OUTPUT_BUFFER bytes.
 */
public interface LibApitefC extends Library {

	void solicitacaoTEF(byte[] msg, byte[] oper8, byte[] result, byte[] resultErr, byte[] subcampos, byte[] output);

	void confirmacaoTEF(byte[] msg, byte[] oper8, byte[] result, byte[] resultErr, byte[] subcampos, byte[] output);

	void desfazimentoTEF(byte[] msg, byte[] oper8, byte[] result, byte[] resultErr, byte[] subcampos, byte[] output);

	void getCupomTEF(byte[] msg, byte[] oper8, byte[] result, byte[] resultErr, byte[] subcampos, byte[] output);

	/**
	 * @return o numero da ultima transacao do terminal.
	 */
	int getTransactionNumberTEF(byte[] msg, byte[] oper8, byte[] resultErr, byte[] subcampos);
}
