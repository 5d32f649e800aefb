/*
 * Builds and sends a request for the SAA family of operations. execute fills the context's request
 * from fixed values, configuration, integration input and the context's previous reply, shows a
 * sending message on the display and pinpad, then sends it with a new identification built from
 * configuration. The reply is stored in the context, and a non-zero retorno gives ERROR. Each
 * protected helper fills one part of the request, so subclasses can override them one at a time;
 * the transaction code comes from MicTransacoesSAAUtil.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;

public class MicSolicitacaoTransacoesSAA extends MicAbstractBase {

	public static final String ERROR = "ERROR";
	public static final String SUCCESS = "SUCCESS";

	public MicSolicitacaoTransacoesSAA() {
	}

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {
		// Read before the request is filled, because the PIN type depends on whether a PIN was
		// obtained.
		PinEMV pinEMV = tryGetPin(process);
		EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
		// Product code, promotional-platform flags, code and entry value are set unconditionally,
		// before the optional fields.
		entradaApiTefC.setCodigoProduto( 0 );
		entradaApiTefC.setAcSuportaPlataformaPromocional( config.isAcSuportaPlataformaPromocional() );
		entradaApiTefC.setClientSuportaPlataformaPromocional( true );
		entradaApiTefC.setOperacao( MicTransacoesSAAUtil.getCodigoTransacao() );
		entradaApiTefC.setValorEntrada( BigDecimal.ZERO);
		setDadosEntradaApiTefCFromEntradaIntegracao(process, entradaApiTefC);
		setInfoEntradaApiTefC(entradaApiTefC);
		setTipoPinEntradaApiTefC(pinEMV, entradaApiTefC);
		setTimeoutCtfEntradaApiTefC(entradaApiTefC);
		// Only some operation types get a value here; for the others the request keeps whatever
		// transaction value it already had.
		setValorTransacaoEntradaApiTefC(entradaApiTefC);
		//solicita ao apitef
		process.getPerifericos().imprimeDisplay( createLayoutDisplay() );
		tryShowMessagePinpad(process, inter.getMessage( MessageEnum.PROCESS_PINPAD_TITLE ));
		// The identification is built fresh from configuration on each call, not taken from the
		// context.
		SaidaApiTefC acSaidaApiTefC = process.getApitef().solicitacao( createIdentApiTefC(), entradaApiTefC );
		contexto.setSaidaApiTefC(acSaidaApiTefC);
		
		//tratamento da saida
		if ( acSaidaApiTefC.getRetorno() != 0)
		{
			logger.info( "Resposta autorizadora: " + acSaidaApiTefC.getCodigoRespostaAutorizadora() );
			return ERROR;
		}
		return SUCCESS;
	}

	/**
	 * For the six listed consultation, reprint and coupon types, sets the transaction value to
	 * 0.01, that is 1 with the decimal point moved two places left. For any other type the value
	 * is left unchanged.
	 */
	protected void setValorTransacaoEntradaApiTefC(
			EntradaApiTefC entradaApiTefC) {
		String tipoOperacao = contexto.getTipoOperacao();
		boolean consultaReimpValeTroca = OperationEnum.OP_CONSULTA_REIMPRESSAO_VALE_TROCA.getDescription().equals(tipoOperacao);
		boolean reimpValeTroca = OperationEnum.OP_REIMPRESSAO_VALE_TROCA.getDescription().equals(tipoOperacao);
		boolean consultaCartaoPresente = OperationEnum.OP_CONSULTA_CARTAO_PRESENTE_SAA.getDescription().equals(tipoOperacao);
		boolean cargaHabilitacaoCupom = OperationEnum.OP_CARGA_HABILITACAO_CUPONAGEM.getDescription().equals(tipoOperacao);
		boolean consultaCupom = OperationEnum.OP_CONSULTA_CUPONAGEM.getDescription().equals(tipoOperacao);
		boolean resgateCupom = OperationEnum.OP_RESGATE_CUPONAGEM.getDescription().equals(tipoOperacao);
		if(consultaReimpValeTroca || reimpValeTroca || consultaCartaoPresente || cargaHabilitacaoCupom || consultaCupom || resgateCupom){
			entradaApiTefC.setValorTransacao( BigDecimal.ONE.movePointLeft(2) );
		}
	}

	/**
	 * Uses the timeout of the context's previous reply when there is one and it is positive;
	 * otherwise, including a first request with no reply yet, it uses 30.
	 */
	protected void setTimeoutCtfEntradaApiTefC(EntradaApiTefC entradaApiTefC) {
		SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();
		if(saidaApiTefC != null && saidaApiTefC.getTimeOutCTF() > 0){
			entradaApiTefC.setTimeoutCtf( saidaApiTefC.getTimeOutCTF() );
		}else{
			entradaApiTefC.setTimeoutCtf( 30 );
		}
	}

	protected void setTipoPinEntradaApiTefC(PinEMV pinEMV,
			EntradaApiTefC entradaApiTefC) {
		// Example: a PIN read from the pinpad gives type 16, and without one the type is two
		// asterisks.
		if(pinEMV != null){
			entradaApiTefC.setTipoPin("16");
		}else{
			entradaApiTefC.setTipoPin("**");
		}
	}

	/**
	 * The integration input's additional info is formatted as a card number and set as info only
	 * when the result is non-empty. With no integration input, null is passed to the formatter.
	 */
	protected void setInfoEntradaApiTefC(EntradaApiTefC entradaApiTefC) {
		String bit62 = getBit62();
		String infoEntradaApiTefC = MicTransacoesSAAUtil.formataNumeroCartao( bit62 );
		if(infoEntradaApiTefC != null && !infoEntradaApiTefC.isEmpty()){
			entradaApiTefC.setInfo( infoEntradaApiTefC );			
		}
	}

	private String getBit62() {
		String bit62 = null;
		if(contexto.getEntradaIntegracao() != null){
			 bit62 = contexto.getEntradaIntegracao().getInfoAdicionais();
		}
		return bit62;
	}

	/**
	 * Same three sending-message lines the other solicitation steps show.
	 */
	protected LayoutDisplay createLayoutDisplay() {
		LayoutDisplay layout = new LayoutDisplay();
		layout.addLinha( new Linha( inter.getMessage( MessageEnum.ENVTRA_SOLICITACAO1 ) ) );
		layout.addLinha( new Linha( inter.getMessage( MessageEnum.ENVTRA_SOLICITACAO2 ) ));
		layout.addLinha( new Linha( inter.getMessage( MessageEnum.ENVTRA_SOLICITACAO3 ) ));
		return layout;
	}

	protected IdentApiTefC createIdentApiTefC() {
		IdentApiTefC identApiTefC = new IdentApiTefC();
		identApiTefC.setNumeroEstabelecimento( config.getEstabelecimento() );
		identApiTefC.setNumeroLoja( config.getLoja() );
		identApiTefC.setNumeroPdv( config.getTerminal() );
		identApiTefC.setNumeroSites( String.valueOf( config.getNumeroSites() ) );
		identApiTefC.setQuantidadeVias( config.getQuantidadeVias() );
		return identApiTefC;
	}

	/**
	 * Copies the opening date, plus entry mode only when the integration marks it as controlled.
	 * Additional info and product type are copied only when non-null, so the same additional info
	 * also appears, formatted, as info. Without integration input, the process start time becomes
	 * the client date.
	 */
	protected void setDadosEntradaApiTefCFromEntradaIntegracao(Process process, EntradaApiTefC entradaApiTefC) {
		if(entradaIntegracao != null){
			entradaApiTefC.setDataCliente(entradaIntegracao.getDataAbertura());
			if(entradaIntegracao.getInfoAdicionais() != null){
				entradaApiTefC.setAdicionais(entradaIntegracao.getInfoAdicionais());	
			}
			if(entradaIntegracao.isModoEntradaCartaoCtrl()){
				entradaApiTefC.setModoEntrada(entradaIntegracao.getModoEntradaCartao());
			}
			if(entradaIntegracao.getTipoProduto() != null){
				entradaApiTefC.setTipoProduto(entradaIntegracao.getTipoProduto());
			}
		}else{
			entradaApiTefC.setDataCliente( process.getStartProcess() );
		}
	}
}
