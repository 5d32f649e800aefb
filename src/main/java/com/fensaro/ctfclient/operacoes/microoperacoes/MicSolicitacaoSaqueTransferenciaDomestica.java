/*
 * Sends the domestic transfer withdrawal request through the TEF API with the fixed code G9,
 * outside the shared authorizer-response handling. execute sets the code and a fixed timeout on
 * the context's request and always shows the three-line sending message. It then sends the request
 * with the context's identification and stores the reply in the context. A non-zero retorno yields
 * ERROR; otherwise the output data is filled and SUCCESS is returned.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicSolicitacaoSaqueTransferenciaDomestica
{
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";

	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger( CTFClientCore.class );

	public String execute( Process process ) throws ExcecaoNaoLocal
	{
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		ControladorPerifericos perifericos = process.getPerifericos();
		entradaApiTefC.setOperacao( getCodigoTransacao( process ) );
		// Fixed at 60, instead of reusing the previous reply's timeout.
		entradaApiTefC.setTimeoutCtf( 60 );
		
		LayoutDisplay layout = new LayoutDisplay();
		layout.addLinha( new Linha( inter.getMessage( MessageEnum.ENVTRA_SOLICITACAO1 ) ) );
		layout.addLinha( new Linha( inter.getMessage( MessageEnum.ENVTRA_SOLICITACAO2 ) ) );
		layout.addLinha( new Linha( inter.getMessage( MessageEnum.ENVTRA_SOLICITACAO3 ) ) );

		perifericos.imprimeDisplay( layout );

		IdentApiTefC identApiTefC = Contexto.getContexto().getIdentApiTefC();


		SaidaApiTefC acSaidaApiTefC = process.getApitef().solicitacao( identApiTefC, entradaApiTefC );
		// Saved before the check, so the failed reply is still available to later steps.
		Contexto.getContexto().setSaidaApiTefC( acSaidaApiTefC );

		if ( acSaidaApiTefC.getRetorno() != 0 )
		{
			logger.info( "Resposta autorizadora: " + acSaidaApiTefC.getCodigoRespostaAutorizadora() );
			return ERROR;
		}
		
		// Output data is filled only on success.
		VerifyContentUtil.preencheDadosSaida( acSaidaApiTefC );

		return SUCCESS;
	}

	/**
	 * Returns G9 for every operation type, with no type check.
	 */
	protected String getCodigoTransacao( Process process )
	{
		return "G9";
	}
}
