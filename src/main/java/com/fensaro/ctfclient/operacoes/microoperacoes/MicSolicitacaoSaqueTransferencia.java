/*
 * Selects the transaction code for a cash withdrawal with credit transfer and for its simulation;
 * everything else runs in the inherited execute. The request's encryption data is refreshed from
 * the controller's table before the code is chosen.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;

/**
 * MIC utilizada para solicitar uma transação de saque com transferência de crédito.  
 *
 */
public class MicSolicitacaoSaqueTransferencia extends MicAbstractTrataRetornoRespostaAutorizadora{
	

	public MicSolicitacaoSaqueTransferencia() {
	}
	
	@Override
	public String execute( Process process ) throws ExcecaoNaoLocal
	{
		return super.execute(process);
	}
	@Override
	protected String getCodigoTransacao(Process process) {
		CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());
		String tipoOperacao = contexto.getTipoOperacao();
		String codigoTransacao = "";

		if(OperationEnum.OP_SAQUE_TRANSFERENCIA_CREDITO.getDescription().equals(tipoOperacao)){
			// AVISTA gives 3K and ADMINISTRADORA gives 3Q; any other plan throws. The simulation
			// (3M) does not look at the plan.
			if(contexto.getPlano() == Plano.AVISTA){
				codigoTransacao = "3K";
			}else if(contexto.getPlano() == Plano.ADMINISTRADORA){
				codigoTransacao = "3Q";
			}else{
				throw new IllegalStateException("Codigo da transação não encotrado. Verificar o tipo de financiamento - saque transferencia de crédito");
			}
		}else if(OperationEnum.OP_SIMULACAO_SAQUE_TRANSFERENCIA_CREDITO.getDescription().equals(tipoOperacao)){
			codigoTransacao = "3M";
		}else{
			// Any other operation type throws IllegalStateException.
			throw new IllegalStateException("Codigo da transação não encotrada");
		}
		return codigoTransacao;
	}
}
