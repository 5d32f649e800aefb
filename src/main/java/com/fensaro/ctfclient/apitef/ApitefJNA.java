/*
 * Implements the TEF hooks by calling the native library through JNA. Each hook builds oper8 and
 * subcampos from the identification and entry, gives the native function fixed-size byte buffers,
 * and reads result codes back from them. The operation result is taken from the first two bytes of
 * a 3-byte buffer and the error from the first four bytes of a 5-byte one. Those trimmed codes and
 * the output buffer go to preparaSaidaApiteC to build the response.
 */
package com.fensaro.ctfclient.apitef;

import com.sun.jna.Native;

import java.util.Arrays;

public class ApitefJNA extends ApitefDefault {
	
    /**
     * Loaded once for each instance when it is constructed; JNA maps the base name to the
     * platform's library file.
     */
    private final LibApitefC libApitefC = Native.loadLibrary(ARQ_DLL_TEF, LibApitefC.class);

	public ApitefJNA(String versoesCTFClient, int timeOutDefault, boolean habilitaLog, int diasLog, String path) {
		super(versoesCTFClient, timeOutDefault, habilitaLog, diasLog, path);
	}

	@Override
    protected int getCupomTEF (IdentApiTefC identApiTefC, EntradaApiTefC entradaApiTefC, SaidaApiTefC saidaApiTefC) {
		// oper8 and subcampos are built from the identification and entry passed in. output is
		// kept: it holds the last response and the subfields inserted since by insereSubcampoSaida.
		byte[] result = new byte[3];
		byte[] resultErr = new byte[5];
		final byte[] msg  = new byte[256];
		oper8 = prepararOper8(identApiTefC, entradaApiTefC);
		subcampos = serializadorEntradaApitef.prepararSubCampo(entradaApiTefC);
		libApitefC.getCupomTEF(msg, oper8, result, resultErr, subcampos, output);
		// The first two bytes are parsed as a decimal number, e.g. "07" gives 7. Non-digit bytes
		// make Integer.parseInt throw NumberFormatException.
		byte[] resulCupomT =  Arrays.copyOfRange(result, 0, 2);
    	return Integer.parseInt(new String(resulCupomT));
	}
	
	protected SaidaApiTefC solicitacaoTEF(IdentApiTefC identApiTefC, EntradaApiTefC entradaApiTefC) {
		byte[] result = new byte[3];
		byte[] resultErr = new byte[5];
		oper8 = prepararOper8(identApiTefC, entradaApiTefC);
		subcampos = serializadorEntradaApitef.prepararSubCampo(entradaApiTefC);
		// Each request allocates a new output buffer, replacing the one that getCupomTEF later
		// passes back to the library.
		output = new byte[MAX_OUTPUT_BUFFER];
		final byte[] msg  = new byte[256];
		libApitefC.solicitacaoTEF(msg, oper8, result, resultErr, subcampos, output);

		byte[] resultOper =  Arrays.copyOfRange(result, 0, 2);
		byte[] resultErrDec =  Arrays.copyOfRange(resultErr, 0, 4);

		SaidaApiTefC saidaApiTefC = preparaSaidaApiteC(entradaApiTefC.getOperacao(), resultOper, resultErrDec, output);
		// Applies the same Visanet flag rule that solicitacao applies to the stored entry.
		if ( saidaApiTefC.getFlagBaixaTecnica() == '0' ) {
			entradaApiTefC.setFlagBaixaTecnicaVisanet('0');
		}
		return saidaApiTefC;
	}

	protected SaidaApiTefC confirmacaoTEF(IdentApiTefC identApiTefC, EntradaApiTefC entradaApiTefC) {
		byte[] result = new byte[3];
		byte[] resultErr = new byte[5];
		// Uses the stored identification; when reached through confirmacao this is the same object
		// as the parameter, because confirmacao stores it first.
		oper8 =  prepararOper8(getIdentApiTefC(), entradaApiTefC);
		subcampos = serializadorEntradaApitef.prepararSubCampo(entradaApiTefC);
		output = new byte[MAX_OUTPUT_BUFFER];
		final byte[] msg  = new byte[256];
		libApitefC.confirmacaoTEF(msg, oper8, result, resultErr, subcampos, output);
		byte[] resultOper =  Arrays.copyOfRange(result, 0, 2);
		byte[] resultErrDec  =  Arrays.copyOfRange(resultErr, 0, 4);
		return preparaSaidaApiteC(entradaApiTefC.getOperacao(), resultOper, resultErrDec, output);
	}
	
	protected SaidaApiTefC desfazimentoTEF(IdentApiTefC identApiTefC, EntradaApiTefC entradaApiTefC) {
		byte[] result = new byte[3];
		byte[] resultErr = new byte[5];
		oper8 = prepararOper8(identApiTefC, entradaApiTefC);
		subcampos = serializadorEntradaApitef.prepararSubCampo(entradaApiTefC);
		output = new byte[MAX_OUTPUT_BUFFER];
		final byte[] msg  = new byte[256];
		libApitefC.desfazimentoTEF(msg, oper8, result, resultErr, subcampos, output);
		byte[] resultOper  =  Arrays.copyOfRange(result, 0, 2);
		byte[] resultErrDec  =  Arrays.copyOfRange(resultErr, 0, 4);
		return preparaSaidaApiteC(entradaApiTefC.getOperacao(), resultOper, resultErrDec, output);
	}	
		
	/**
	 * The native call returns the transaction number directly and writes only an error buffer, so
	 * no output buffer is allocated here.
	 */
	protected SaidaApiTefC getTransactionNumberTEF(IdentApiTefC identApiTefC, EntradaApiTefC entradaApiTefC) {
		oper8 = prepararOper8(identApiTefC, entradaApiTefC);
		subcampos = serializadorEntradaApitef.prepararSubCampo(entradaApiTefC);
		byte[] resultErr = new byte[5];
		final byte[] msg  = new byte[256];
		int resultOper = libApitefC.getTransactionNumberTEF(msg, oper8, resultErr, subcampos);
		SaidaApiTefC saidaApiTefC = new SaidaApiTefC();
		saidaApiTefC.num_trans(resultOper);
		saidaApiTefC.setCodigoErro(Integer.parseInt(new String(Arrays.copyOfRange(resultErr, 0, 4))));
		// retorno is 1 whenever the error code read back is not "0000", otherwise 0.
		if(!saidaApiTefC.getCodigoErro().equals("0000")) {
			saidaApiTefC.setRetorno(1);
		}else {
			saidaApiTefC.setRetorno(0);
		}
		return saidaApiTefC;
	}	
}
