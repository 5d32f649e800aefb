/*
 * Android binding whose native methods take the same buffers as LibApitefC. Each operation
 * rebuilds oper8 and the input records on the instance, calls the library, and parses the status
 * and output through ApitefDefault. Because the buffers are instance fields that every call
 * overwrites, two operations running at once on one instance would overwrite each other's buffers.
 */
package com.fensaro.ctfclient.apitef;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;

import java.util.Arrays;

/**
 * Ligacao JNI com a biblioteca apiwebctf (Apitef.ARQ_DLL_TEF), usada na integracao Android.
 * Os metodos nativos tem os mesmos parametros das funcoes de LibApitefC (ApitefJNA).
 * oper8, subcampos e output sao da instancia e cada chamada os sobrescreve.
 */
public class ApitefJNI extends ApitefDefault {

	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(ApitefJNI.class);

	static {
		// Runs once, when the class loads. A failure is only logged, so the class still loads and
		// the later native calls throw UnsatisfiedLinkError.
		try {
			System.loadLibrary(ARQ_DLL_TEF);
		} catch (final Throwable e) {
			logger.error(e);
			logger.error(String.format("Biblioteca %s não carregada", ARQ_DLL_TEF));
		}
	}

	private native void solicitacaoTEF(byte[] msg, byte[] oper8, byte[] result, byte[] resultErr, byte[] subcampos, byte[] output);

	private native void confirmacaoTEF(byte[] msg, byte[] oper8, byte[] result, byte[] resultErr, byte[] subcampos, byte[] output);

	private native void desfazimentoTEF(byte[] msg, byte[] oper8, byte[] result, byte[] resultErr, byte[] subcampos, byte[] output);

	private native void getCupomTEF(byte[] msg, byte[] oper8, byte[] result, byte[] resultErr, byte[] subcampos, byte[] output);

	private native int getTransactionNumberTEF(byte[] msg, byte[] oper8, byte[] resultErr, byte[] subcampos);

	public ApitefJNI(String versoesCTFClient, int timeOutDefault, boolean habilitaLog, int diasLog, String path) {
		super(versoesCTFClient, timeOutDefault, habilitaLog, diasLog, path);
	}

	@Override
	protected int getCupomTEF(IdentApiTefC identApiTefC, EntradaApiTefC entradaApiTefC, SaidaApiTefC saidaApiTefC) {
		// Each status buffer holds its digits plus the library's terminating zero: 2+1 bytes for
		// result and 4+1 for resultErr. Only the digits are parsed.
		byte[] result = new byte[3];
		// output is kept: it holds the last response and the subfields inserted since by
		// insereSubcampoSaida.
		oper8 = prepararOper8(identApiTefC, entradaApiTefC);
		subcampos = serializadorEntradaApitef.prepararSubCampo(entradaApiTefC);
		// The 256-byte msg buffer is new on each call and is never read back.
		getCupomTEF(new byte[256], oper8, result, new byte[5], subcampos, output);
		// "00" yields 0. Bytes that are not digits throw NumberFormatException to the caller.
		return Integer.parseInt(new String(Arrays.copyOfRange(result, 0, 2)));
	}

	@Override
	protected SaidaApiTefC solicitacaoTEF(IdentApiTefC identApiTefC, EntradaApiTefC entradaApiTefC) {
		byte[] result = new byte[3];
		byte[] resultErr = new byte[5];
		prepararBuffers(identApiTefC, entradaApiTefC);
		solicitacaoTEF(new byte[256], oper8, result, resultErr, subcampos, output);
		return preparaSaidaApiteC(entradaApiTefC.getOperacao(), Arrays.copyOfRange(result, 0, 2), Arrays.copyOfRange(resultErr, 0, 4), output);
	}

	@Override
	protected SaidaApiTefC confirmacaoTEF(IdentApiTefC identApiTefC, EntradaApiTefC entradaApiTefC) {
		byte[] result = new byte[3];
		byte[] resultErr = new byte[5];
		prepararBuffers(getIdentApiTefC(), entradaApiTefC);
		confirmacaoTEF(new byte[256], oper8, result, resultErr, subcampos, output);
		return preparaSaidaApiteC(entradaApiTefC.getOperacao(), Arrays.copyOfRange(result, 0, 2), Arrays.copyOfRange(resultErr, 0, 4), output);
	}

	@Override
	protected SaidaApiTefC desfazimentoTEF(IdentApiTefC identApiTefC, EntradaApiTefC entradaApiTefC) {
		byte[] result = new byte[3];
		byte[] resultErr = new byte[5];
		prepararBuffers(identApiTefC, entradaApiTefC);
		desfazimentoTEF(new byte[256], oper8, result, resultErr, subcampos, output);
		return preparaSaidaApiteC(entradaApiTefC.getOperacao(), Arrays.copyOfRange(result, 0, 2), Arrays.copyOfRange(resultErr, 0, 4), output);
	}

	@Override
	protected SaidaApiTefC getTransactionNumberTEF(IdentApiTefC identApiTefC, EntradaApiTefC entradaApiTefC) {
		oper8 = prepararOper8(identApiTefC, entradaApiTefC);
		subcampos = serializadorEntradaApitef.prepararSubCampo(entradaApiTefC);
		byte[] resultErr = new byte[5];
		// This call returns the number directly and writes only resultErr, so there is no output
		// to parse.
		int numeroTransacao = getTransactionNumberTEF(new byte[256], oper8, resultErr, subcampos);
		SaidaApiTefC saidaApiTefC = new SaidaApiTefC();
		saidaApiTefC.num_trans(numeroTransacao);
		saidaApiTefC.setCodigoErro(Integer.parseInt(new String(Arrays.copyOfRange(resultErr, 0, 4))));
		// retorno is derived here: 0 when the stored error code equals "0000", otherwise 1.
		saidaApiTefC.setRetorno(saidaApiTefC.getCodigoErro().equals("0000") ? 0 : 1);
		return saidaApiTefC;
	}

	/**
	 * Unlike getCupomTEF, the other operations start from a fresh output buffer, which drops the
	 * previous response and any records added by insereSubcampoSaida.
	 */
	private void prepararBuffers(IdentApiTefC identApiTefC, EntradaApiTefC entradaApiTefC) {
		oper8 = prepararOper8(identApiTefC, entradaApiTefC);
		subcampos = serializadorEntradaApitef.prepararSubCampo(entradaApiTefC);
		output = new byte[MAX_OUTPUT_BUFFER];
	}
}
