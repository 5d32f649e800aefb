/*
 * Records in the shared context how the payment is made, as payment type 1 or 4, and then derives
 * the operation type from the process. When a card is already in the context, the menu is skipped
 * and option 1 is taken. Otherwise the operator picks from a two-item menu, and cancelling returns
 * USER_CANCEL before anything is written to the context.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.TrataLegadoUtil;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaTipoPagamento {
	
	public static final String SUCESS = "SUCESS";
	public static final String USER_CANCEL = "USER_CANCEL";
	
	public String execute(Process processo) throws ExcecaoNaoLocal {
		
		int retorno;
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		if(Contexto.getContexto().getCartao() == null){	
			ControladorPerifericos controladorPerifericos = processo.getPerifericos();
			LayoutMenu layoutMenu = new LayoutMenu(inter.getMessage(MessageEnum.CAPTIPPAG_TITLE),true);
				layoutMenu.addItem(new ItemMenu(inter.getMessage(MessageEnum.CAPTIPPAG_PAGAMENTO_DINHEIRO),"1"));
				layoutMenu.addItem(new ItemMenu(inter.getMessage(MessageEnum.CAPTIPPAG_PAGAMENTO_DEBITO),"2"));
				
			retorno = controladorPerifericos.imprimeMenu(layoutMenu);
			if(retorno == -1){
				return USER_CANCEL;
			}
		}else{
			// With a card already read, option 1 is forced, so the payment type always becomes 1
			// in that case.
			retorno =1;
		}
		
		// A menu value other than 1 or 2 matches no case and leaves the payment type as it was.
		switch (retorno) {
			case 1:	
					Contexto.getContexto().setTipoPagamento(1);
				break;
			case 2: 
				// The operation is chosen here only when there is no integration input, and it
				// follows the account type. Type 2 gives OP_PGTO_CONVENIO, type 1 gives
				// OP_PGTO_FICHA_COMPENSACAO, and any other value throws.
				if(Contexto.getContexto().getEntradaIntegracao()==null){
					if(Contexto.getContexto().getTipoConta()==2){
						Contexto.getContexto().setOperacao(OperationEnum.OP_PGTO_CONVENIO.getKey());
					}else if(Contexto.getContexto().getTipoConta()==1){
						Contexto.getContexto().setOperacao(OperationEnum.OP_PGTO_FICHA_COMPENSACAO.getKey());
					}else{
						throw new IllegalArgumentException("Tipo da conta necessário não preenchido em uma transação genérica.");
					}
				}
				// Option 2 is stored as payment type 4, which is the code the dynamic capture
				// lists under its debit message.
				Contexto.getContexto().setTipoPagamento(4);
				break;
		}
		// The steps that read the card take the payment's operation type from the context.
		Contexto.getContexto().setTipoOperacao(TrataLegadoUtil.getTipoOperacao(processo));
		
		return SUCESS;
	}

}
