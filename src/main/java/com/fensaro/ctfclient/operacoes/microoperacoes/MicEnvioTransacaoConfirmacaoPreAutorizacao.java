/*
 * Sends a pre-authorization confirmation. It chooses the operation code from card entry mode, plan
 * and installment count, fills the shared request entry, and hands sending and response handling
 * to the superclass execute. The waiting message is skipped on a host-denied resend or under web
 * integration. Under web integration, the NSU from the integration input is also copied into the
 * request. The extra-data field carries the original transaction's date and authorization code.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.SimpleDateFormat;

public class MicEnvioTransacaoConfirmacaoPreAutorizacao extends MicAbstractTrataRetornoReenvioNegadaHost{
	
	private static final String PLANO_A_VISTA = "9F";
	private static final String PLANO_A_VISTA_DIGITADO = "A0";
	
	private static final String PLANO_ADMINISTRADORA = "1I";
	private static final String PLANO_ADMINISTRADORA_DIGITADO = "1K"; 
	
	private static final String PLANO_LOJISTA = "1H";
	private static final String PLANO_LOJISTA_DIGITADO = "1J"; 
	
	@Override
	protected String getCodigoTransacao(Process processor) throws IllegalStateException{
		EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
		
		if (OperationEnum.OP_CONFIRMACAO_PRE_AUT.getDescription().equals(contexto.getTipoOperacao())) {
			if (contexto.getCartao() == Cartao.DIGITADO) {
				if (contexto.getPlano() == Plano.AVISTA) {
					return PLANO_A_VISTA_DIGITADO;
				} else if (contexto.getPlano() == Plano.ADMINISTRADORA) {
					if( entradaApiTefC.getNumeroParcelas() == 1 ){
						return PLANO_A_VISTA_DIGITADO;	
					}else{
						return PLANO_ADMINISTRADORA_DIGITADO;
					}
				} else if (contexto.getPlano() == Plano.LOJISTA) {
					if( entradaApiTefC.getNumeroParcelas() == 1 ){
						return PLANO_A_VISTA_DIGITADO;
					}else{
						return PLANO_LOJISTA_DIGITADO;
					}
				} 
			} else if (contexto.isCartaoNaoDigitado()) {
				if (contexto.getPlano() == Plano.AVISTA) {
					return PLANO_A_VISTA;
				} else if (contexto.getPlano() == Plano.ADMINISTRADORA) {
					if( entradaApiTefC.getNumeroParcelas() == 0 || entradaApiTefC.getNumeroParcelas() == 1 ){
						return PLANO_A_VISTA;
					}else {
						return PLANO_ADMINISTRADORA;
					}
				} else if (contexto.getPlano() == Plano.LOJISTA) {
					if( entradaApiTefC.getNumeroParcelas() == 0 || entradaApiTefC.getNumeroParcelas() == 1 ){
						return PLANO_A_VISTA;	
					}else{
						return PLANO_LOJISTA;
					}
				} 
			}
		} 
		throw new IllegalStateException("Codigo da transação não encotrada");
	}

	@Override
	public String execute(Process processor) throws ExcecaoNaoLocal {
		ControladorPerifericos controladorPerifericos = processor.getPerifericos();
		EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
		
		if(! contexto.getSaidaApiTefC().isReenvioNegadaHost() ){
			
			if( ! config.isIntegracaoWeb() ){
				LayoutDisplay linhaDisplay = new LayoutDisplay();
				linhaDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
				linhaDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
				linhaDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
				controladorPerifericos.imprimeDisplay(linhaDisplay);
			}
		}
		
		// The code is chosen before -1 installments are turned into 0. So for a non-typed
		// ADMINISTRADORA card, a count of -1 still yields 1I.
		entradaApiTefC.setOperacao(this.getCodigoTransacao(processor));
		CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());
		
		if(entradaApiTefC.getNumeroParcelas() == -1){
			entradaApiTefC.setNumeroParcelas(0);
		}
		if( entradaIntegracao != null && config.isIntegracaoWeb() ){
			entradaApiTefC.setNsuCtf( entradaIntegracao.getNsuCTF() );
		}
		
		// The layout is ddMM of the transaction date (4 characters) followed by the authorization
		// code left-padded with zeros to 6. The whole is then left-padded to 10, so with no date
		// and code 123 the field is 0000000123.
		String dadosAdicionais = "";
		
		if(entradaApiTefC.getDataTransacao() != null){
			SimpleDateFormat format =  new SimpleDateFormat("ddMM");
			dadosAdicionais = format.format(entradaApiTefC.getDataTransacao());		
		}
		
		if(entradaApiTefC.getCodigoAutorizacao() != null){
			dadosAdicionais += StringUtil.completaString(
					entradaApiTefC.getCodigoAutorizacao(), 6, '0', StringUtil.COMPLETAR_ESQUERDA);		
		}
		entradaApiTefC.setAdicionais(StringUtil.completaString(dadosAdicionais, 10, '0', StringUtil.COMPLETAR_ESQUERDA));
		
		// The request is fully prepared at this point; the superclass takes it from here.
		return super.execute(processor);
	}

}
