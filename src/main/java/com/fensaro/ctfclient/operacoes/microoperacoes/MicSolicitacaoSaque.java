/*
 * Selects the transaction code for credit and debit cash withdrawals and for the credit withdrawal
 * simulation. The request, the reply handling and the result stay with the inherited execute.
 * Before choosing a code, getCodigoTransacao refreshes the request's encryption data from the
 * controller's table.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;

/**
 * 
 * Mic para executar a transação de saque crédito ou saque débito (á vista) .
 */
public class MicSolicitacaoSaque extends MicAbstractTrataRetornoRespostaAutorizadora{
	

	public MicSolicitacaoSaque() {
	}
	
	/**
	 * 
	 * Operação principal para execução de comandos para transação de saque crédito/débito.
	 *
	 */
	@Override
	public String execute( Process process ) throws ExcecaoNaoLocal
	{
		return super.execute(process);
	}
	@Override
	protected String getCodigoTransacao(Process process) {
		// Runs on every call, even when the operation type then turns out to be unknown and an
		// exception is thrown.
		CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());
		
		String tipoOperacao = contexto.getTipoOperacao();
		String codigoTransacao = "";
		if(OperationEnum.OP_SAQUE_CREDITO.getDescription().equals(tipoOperacao)){
			// For a credit withdrawal the plan decides: AVISTA gives 3J, ADMINISTRADORA gives 3P,
			// and any other plan throws.
			if(contexto.getPlano() == Plano.AVISTA){
				codigoTransacao = "3J";
			}else if(contexto.getPlano() == Plano.ADMINISTRADORA){
				codigoTransacao = "3P";
			}else{
				throw new IllegalStateException("Codigo da transação não encotrado. Verificar o tipo de financiamento de saque com cartão de crédito");
			}
		}else if(OperationEnum.OP_SAQUE_DEBITO.getDescription().equals(tipoOperacao)){
			// Debit withdrawal ignores the plan.
			codigoTransacao = "15";
		}else if(OperationEnum.OP_SIMULACAO_SAQUE_CREDITO.getDescription().equals(tipoOperacao)){
			codigoTransacao = "3L";
		}else{
			// Any other operation type throws IllegalStateException.
			throw new IllegalStateException("Codigo da transação não encotrada");
		}
		return codigoTransacao;
	}
}
