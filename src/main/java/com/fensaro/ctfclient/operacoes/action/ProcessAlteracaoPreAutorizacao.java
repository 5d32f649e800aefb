/*
 * Reuses ProcessPreAutorizacao whole and only changes the operation type recorded in the shared
 * Contexto.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Alteracao de pre-autorizacao: o mesmo fluxo da pre-autorizacao; o 1F e a transacao enviam "GI"
 * (com valor) ou "GJ" (sem valor) por este tipo de operacao.
 */
public class ProcessAlteracaoPreAutorizacao extends ProcessPreAutorizacao {

	public ProcessAlteracaoPreAutorizacao(ProcessConstructorArguments processConstructorArguments, EntradaCTFClientCtrl entradaIntegracao) {
		super(processConstructorArguments, entradaIntegracao);
		// Runs after the superclass constructor, so this value replaces any operation type stored
		// there.
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_ALTERACAO_PRE_AUT.getDescription());
	}
}
